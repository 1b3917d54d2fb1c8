/*
 * Runs as a background AsyncTask that requests C.URL_DATA with a conditional GET and reports the
 * outcome to an OnLoadingData listener. The inherited online check runs first. HttpRequest then
 * performs the GET, and parseResponse from RequestTask fills mStatusCode and mEntryStr, which
 * choose the callback. A 200 passes on the body and the ETag, a 304 gives a not-modified call, and
 * any other status gives a failure call.
 */
package ee.fm.ports.tasks;

import android.content.Context;

import ee.fm.ports.interfaces.OnConnectionError;
import ee.fm.ports.interfaces.OnLoadingData;
import ee.fm.ports.utils.C;
import ee.fm.ports.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDataTask extends RequestTask{

  /**
   * @category Fields
   */
  private OnLoadingData mOnLoadingData;
  /**
   * ETag from an earlier response; when it is null or empty, the request goes out without
   * If-None-Match.
   */
  private String mEtag;
  private Context mContext;
  
  /**
   * @category Constructor
   */
  public GetDataTask(Context cx, String eTag, OnConnectionError onConnectionError, OnLoadingData onLoadingData) {
    super(cx, onConnectionError);
    mContext = cx;
    mOnLoadingData = onLoadingData;
    mEtag = eTag;
  }

  /**
   * @category AsyncTask
   */
  @Override
  protected Boolean doInBackground(String... params){
    // Request data from the data URL.
    if(!super.doInBackground(params))
      return false;

    HttpResponse response = null;
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // Sending the stored ETag lets the server answer 304 with no body when the data has not
    // changed.
    if(mEtag != null && !mEtag.equals(""))
      nameValuePairs.add(new BasicNameValuePair("If-None-Match",mEtag));
    
    response = new HttpRequest(mContext, mOnConnectionError).get(C.URL_DATA, nameValuePairs, getClass());

    // Parse response, Status, Entry.
    if(parseResponse(response, mOnConnectionError)){
      // OK, NOT_MODIFIED or another error
      if(mStatusCode == HttpStatus.SC_OK){
        // Get Etag
        String eTag = "";
        // The header name is matched case-insensitively and the first match wins; with no ETag
        // header an empty string is passed on.
        Header[] h = response.getAllHeaders();
        for(int i = 0; i < h.length; i++)      
          if(h[i].getName().equalsIgnoreCase("Etag")){
            eTag = h[i].getValue();
            break;
          }
        mOnLoadingData.dataLoadingSucceed(mEntryStr, eTag);
        return true;
      }
      else if(mStatusCode == HttpStatus.SC_NOT_MODIFIED){
        mOnLoadingData.dataNotModified();
        return true;
      } else{
        // After this call the method falls through to return false. A null response or an
        // unreadable entity reaches that return with no OnLoadingData call at all; HttpRequest or
        // parseResponse report those cases through OnConnectionError instead.
        mOnLoadingData.dataLoadingFailed("none");
      }
    }
    // Error while parsing response.
    return false;
  }
  
  @Override
  protected void onProgressUpdate(Void... values) {
    super.onProgressUpdate(values);
  }

}
