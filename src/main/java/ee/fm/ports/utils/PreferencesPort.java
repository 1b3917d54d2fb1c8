/*
 * Stores and reads two strings, a data JSON and an ETag, in one private shared-preferences file;
 * saves run on a background AsyncTask, while reads run on the calling thread.
 */
package ee.fm.ports.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;

public class PreferencesPort {
	
	private static final String TAG = "PreferencesPort";

	private static Editor getEditor(Context cx) {
		return cx.getSharedPreferences(C.SHARED_PREFS, Context.MODE_PRIVATE).edit();
	}

	public static void saveData(final Context cx, final String dataJSON) {
		// commit() blocks, so it runs in doInBackground; because the save is asynchronous, a
		// getData right after saveData may still return the previous value.
		class Commit extends AsyncTask<String, Void, Void> {
			@Override
			protected Void doInBackground(String... params) {
				Editor prefsEditor = getEditor(cx);
				prefsEditor.putString(C.PREFS_DATA, dataJSON);
				Log.v(TAG,"Saving Data: " + dataJSON);
				prefsEditor.commit();
				return null;
			}
		}

		new Commit().execute("");
	}

	public static String getData(Context cx) {
		// Returns an empty string when no data has been saved yet.
		return cx.getSharedPreferences(C.SHARED_PREFS,
				Context.MODE_PRIVATE).getString(C.PREFS_DATA, "");
	}
		
	public static void saveEtag(final Context cx, final String etag) {
		class Commit extends AsyncTask<String, Void, Void> {
			@Override
			protected Void doInBackground(String... params) {
				Editor prefsEditor = getEditor(cx);
				prefsEditor.putString(C.PREFS_ETAG, etag);
				Log.v(TAG,"Saving Etag: " + etag);
				prefsEditor.commit();
				return null;
			}
		}

		new Commit().execute("");
	}

	public static String getEtag(Context cx) {
		return cx.getSharedPreferences(C.SHARED_PREFS,
				Context.MODE_PRIVATE).getString(C.PREFS_ETAG, "");
	}
}
