package ee.fm.ports;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import ee.fm.ports.interfaces.OnConnectionError;
import ee.fm.ports.tasks.RequestTask;
import ee.fm.ports.utils.LangUtil;

/**
 * Base of the app's activities: RequestTask asks it whether the device is online, and it shows
 * the connection errors of the tasks as translated toasts.
 */
public class BaseActivity extends FragmentActivity implements OnConnectionError {

  public boolean isOnline() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null && netInfo.isConnected();
  }

  /**
   * Shows the translation of the given key. Tasks call this from their own thread.
   */
  protected void showToast(final String phraseCode) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(BaseActivity.this, LangUtil.getLang(BaseActivity.this).get(phraseCode), Toast.LENGTH_LONG).show();
      }
    });
  }

  @Override
  public void connectionError(Class<? extends RequestTask> requestTaskClass, String errorMessage) {
    showToast("msg_connection_error");
  }

  @Override
  public void connectionOfflineToast(Class<? extends RequestTask> requestTaskClass) {
    showToast("msg_offline");
  }

  @Override
  public void connectionTimeout(Class<? extends RequestTask> requestTaskClass) {
    showToast("msg_connection_error");
  }
}
