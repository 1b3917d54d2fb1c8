package ee.fm.ports.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ee.fm.ports.BaseActivity;
import ee.fm.ports.interfaces.OnConnectionError;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

/**
 * Base for HTTP tasks. Subclasses call super.doInBackground first, so nothing is requested while
 * offline.
 */
public abstract class RequestTask extends AsyncTask<String, Void, Boolean>{

	/**
	 * @category Fields
	 */
  protected int mStatusCode = -1;
  protected String mEntryStr = null;
  protected OnConnectionError mOnConnectionError;
  protected Context mContext;
  
  /**
   * @category Constructor
   */
  public RequestTask(Context cx, OnConnectionError onConnectionError){
    mOnConnectionError = onConnectionError;
    mContext = cx;
  }
  
  /**
   * @category AsyncTask
   */
  @Override
  protected Boolean doInBackground(String... string){
    // mContext must be a BaseActivity, or this cast throws ClassCastException.
    if(!((BaseActivity)mContext).isOnline()){
      mOnConnectionError.connectionOfflineToast(getClass());
      return false;
    }
    
    return true;
  }
  
  /**
   * This method reads the status code and entry of the response,
   * checking that response and its entity are not null.
   * 
   * @category Parser
   * @param response
   * @param onConnectionError
   * 
   * @return boolean - false if response is null or its entry could not be read.
   */
  protected boolean parseResponse(HttpResponse response, OnConnectionError onConnectionError){
    if(response != null){
      // The status is stored before the body is read, so it stays set even if reading the body
      // fails.
      mStatusCode = response.getStatusLine().getStatusCode();
      Log.v("RequestTask", "Status Code: " + mStatusCode);

      HttpEntity entity = response.getEntity();
      if(entity != null){
        String charSet = EntityUtils.getContentCharSet(entity);
        try {
          mEntryStr = EntityUtils.toString(entity, charSet);
          
          // Log entry in chunks of 3000 characters.
          int len = mEntryStr.length();
          // The body is split so each log call stays under logcat's per-message length limit. For
          // example, 7000 characters log as 0–3000, 3000–6000 and 6000–7000.
          for(int i = 0; i < len; i+=3000)
            if(i+3000 < len)
          	  Log.v("RequestTask", mEntryStr.substring(i, i+3000));
            else
              Log.v("RequestTask", mEntryStr.substring(i, len));

          
          if(mEntryStr != null)
            return true;
          else
            return false;
        } catch (ParseException e) {
          // On a read or parse error the listener is notified and the method returns false.
          // mEntryStr keeps whatever value it had before.
          Log.e(getClass().toString(), "Error parsing response entry: " + e.getMessage());
          onConnectionError.connectionError(getClass(), e.getMessage());
        } catch (IOException e) {
          Log.e(getClass().toString(), "Error parsing response entry: " + e.getMessage());
          onConnectionError.connectionError(getClass(), e.getMessage());
        }
      } else
        return true; // OK, no entry.
    }
    return false;
  }

  /**
   * Get response http status code. 
   * 
   * @category Utils
   * @param response
   * 
   * @return integer - The http status code.
   */
  protected int getStatus(HttpResponse response){
    // Stays -1 when response is null.
    int statusCode = -1;
    
    if(response != null){
      StatusLine statusLine = response.getStatusLine();
      Log.v(getClass().toString(), getClass() + " Response Status Code: " + statusLine.getStatusCode());
      statusCode = statusLine.getStatusCode();
    }
    // Return status
    return statusCode;
  }
  
  /**
   * Get response entity (message). 
   * 
   * @category Utils
   * @param response
   * 
   * @return string - The entity (message) of http response.
   */
  protected String getEntry(HttpResponse response){
    String entryStr = null;
    
    // response must be non-null. Returns null when the body cannot be read.
    HttpEntity entity = response.getEntity();
    String charSet = EntityUtils.getContentCharSet(entity);
    try {
      entryStr = EntityUtils.toString(entity, charSet);
    } catch (ParseException e) {
      Log.e(getClass().toString(), "Error parsing response entry: " + e.getMessage());
    } catch (IOException e) {
      Log.e(getClass().toString(), "Error parsing response entry: " + e.getMessage());
    }
    // Return entry
    return entryStr;
  }

}
