/*
 * Loads a map from phrase codes to translated text out of an XML resource chosen by the language
 * saved in shared preferences. getLang reads the saved code, with Estonian as the default,
 * getLangFileId turns it into a resource id, and parseLangXml walks that resource and collects
 * phrase and translation attributes. setLang writes a code that getLang later sees only when it is
 * called with PREFS_LANGUAGE on the preferences named PREFS_NAME.
 */
package ee.fm.ports.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.Log;

import ee.fm.ports.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LangUtil {
	public static final String PREFS_NAME = "utPrefrences";
	public static final String PREFS_LANGUAGE = "savedLanguage";
	public static final int PREFS_LANG_EST = 1;
	public static final int PREFS_LANG_ENG = 2;
	public static final int PREFS_LANG_RUS = 3;

	// stores the given language code under the given preference key
	public static void setLang(String field, int value, SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(field, value);
		// commit writes synchronously and reports success, but the result is not checked.
		editor.commit();
	}

	/**
	 * Every start tag whose phraseCode and translation attributes are both present and non-empty
	 * becomes an entry; a repeated code overwrites the earlier translation. The parser is closed
	 * in finally even when reading fails.
	 */
	private static HashMap<String, String> parseLangXml(int lang, final Context ctx) throws XmlPullParserException, IOException {
		HashMap<String, String> langCache = new HashMap<String, String>();
		XmlResourceParser xpp = ctx.getResources().getXml(getLangFileId(lang));
		try {
			for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String phraseCode = xpp.getAttributeValue(null, "phraseCode");
						String translation = xpp.getAttributeValue(null, "translation");
						if (phraseCode != null && translation != null && phraseCode.length() > 0 && translation.length() > 0) {
							langCache.put(phraseCode, translation);
						}
						break;
				}
			}
		} finally {
			xpp.close();
		}
		return langCache;
	}

	private static int getLangFileId(int lang) {
		// Any value other than the English or Russian code, including unknown numbers, selects the
		// Estonian file.
		return PREFS_LANG_ENG == lang ? R.xml.translations_en : PREFS_LANG_RUS == lang ? R.xml.translations_rus : R.xml.translations_est;
	}

	/**
	 * Returns null when the XML cannot be read, so callers get no map instead of an empty one.
	 */
	public static HashMap<String, String> getLang(Context ctx) {
		HashMap<String, String> langCache = null;
		SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int lang = preferences.getInt(PREFS_LANGUAGE, PREFS_LANG_EST);
		try {
			langCache = parseLangXml(lang, ctx);
		} catch (XmlPullParserException e) {
			Log.e("INITIATING LANGUAGE FAILED - XmlPullParserException", e.getLocalizedMessage());
		} catch (IOException e) {
			Log.e("INITIATING LANGUAGE FAILED - IOException", e.getLocalizedMessage());
		}
		return langCache;
	}


}
