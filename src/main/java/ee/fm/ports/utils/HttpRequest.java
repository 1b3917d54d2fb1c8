/*
 * Sends HTTP GET and POST requests through an Apache DefaultHttpClient and returns the raw
 * HttpResponse. On failure it returns null after reporting the error to the OnConnectionError
 * listener, tagged with the caller's task class. One POST form-encodes name/value pairs as the
 * body, while the other sends its pairs as headers with a JSON string body. GET also sends its
 * pairs as headers. Request and response headers are printed to standard output whenever
 * C.SHOW_LOGS is true.
 */
package ee.fm.ports.utils;

import android.content.Context;
import android.util.Log;

import ee.fm.ports.interfaces.OnConnectionError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest {

  /**
   * @category Fields
   */
  private HttpClient mHttpsClient;
  private OnConnectionError mOnConnectionError;
  
  private static String TAG = "HttpRequest";
  
  /**
   * Each instance creates its own DefaultHttpClient; the Context argument is not stored.
   */
  public HttpRequest(Context cx, OnConnectionError onConnectionError){
    mOnConnectionError = onConnectionError;
    mHttpsClient = new DefaultHttpClient();
  }
  
  /**
   * The pairs become a form-urlencoded body. SocketTimeoutException is caught before its
   * superclass IOException, so timeouts reach connectionTimeout while other IO failures reach
   * connectionError.
   */
  public HttpResponse post(String URL, List<NameValuePair> entryNameValuePairs, Class taskClass){
    Log.v(TAG, "POST: " + URL);
    
    // Set HTTP POST UrlEncodedFormEntity.
    HttpPost httpPost = new HttpPost(URL);
    HttpResponse response = null;
    try {
      httpPost.setEntity(new UrlEncodedFormEntity(entryNameValuePairs));

      if(C.SHOW_LOGS) printRequestHeaderPOST(httpPost); // http header
      
      // Retrieve Ports Data.
      response = mHttpsClient.execute(httpPost);

      if(C.SHOW_LOGS) printResponseHeader(response); // http header
      
    } catch(ClientProtocolException e){
      Log.e(TAG, "POST Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    } catch(SocketTimeoutException e){
      Log.e(TAG, "POST Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionTimeout(taskClass);
    } catch(IOException e){
      Log.e(TAG, "POST Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    }
    // A null here means an exception was caught and already reported; callers must check for it.
    return response;    
  }

  /**
   * Post a JSON string entity with the given headers.
   * 
   * @param URL
   * @param headerNameValuePairs
   * @param jsonEntry
   * @param taskClass
   * 
   * @return HttpResponse, or null on error
   */
  public HttpResponse post(String URL, List<NameValuePair> headerNameValuePairs, String jsonEntry, Class taskClass){
    Log.v(TAG, "POST: " + URL);
  
    // Set HTTP POST StringEntity.
    HttpPost httpPost = new HttpPost(URL);
    HttpResponse response = null;
    try{
      // Set post header.
      if(headerNameValuePairs != null && headerNameValuePairs.size() > 0){
        // Each pair becomes a request header; a null or empty list sends none. The body is the
        // JSON string encoded as UTF-8.
        for(NameValuePair nvp : headerNameValuePairs){
            httpPost.addHeader(nvp.getName(), nvp.getValue());
        }
      }
      // Post data.
      httpPost.setEntity(new StringEntity(jsonEntry, "UTF8"));
      
      if(C.SHOW_LOGS) printRequestHeaderPOST(httpPost); // http header
      
      // Retrieve Ports Data.
      response = mHttpsClient.execute(httpPost);
      
      if(C.SHOW_LOGS) printResponseHeader(response); // http header
      
    } catch(ClientProtocolException e){
      Log.e(TAG, "POST Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    } catch(SocketTimeoutException e){
      Log.e(TAG, "POST Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionTimeout(taskClass);
    } catch(IOException e){
      Log.e(TAG, "POST Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    }
    return response;    
  }

  /**
   * Headers are added before the request runs; GetDataTask passes If-None-Match this way. GET has
   * no separate timeout catch, so a SocketTimeoutException lands in the IOException branch and is
   * reported through connectionError, not connectionTimeout.
   */
  public HttpResponse get(String URL, List<NameValuePair> headerNameValuePairs, Class taskClass){
    Log.v(TAG, "GET: " + URL);
    
    HttpGet httpGet = new HttpGet(URL);
    
    if(headerNameValuePairs != null && headerNameValuePairs.size() > 0){
      for(NameValuePair nvp : headerNameValuePairs){
        httpGet.addHeader(nvp.getName(), nvp.getValue());
      }
    }

    // Show http header
    if(C.SHOW_LOGS) printRequestHeaderGET(httpGet);

    HttpResponse response = null;
    try{
      response = mHttpsClient.execute(httpGet);
      
      // Show http header
      if(C.SHOW_LOGS) printResponseHeader(response);

    } catch (ClientProtocolException e) {
      Log.e(TAG, "GET Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    } catch (IOException e) {
      Log.e(TAG, "GET Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    } catch (IllegalStateException e){
      Log.e(TAG, "GET Error (" + e.getMessage() + ") URL: " + URL);
      mOnConnectionError.connectionError(taskClass, e.getMessage());
    }
    return response;
  }

  /**
   * FOR LOG
   * @param get
   */
  private void printRequestHeaderGET(HttpGet get){
    // Prints the URI and then each header on its own line as name: value.
    System.out.println("Request header. GET: " + get.getURI());
    Header[] h = get.getAllHeaders();
    for(int i = 0; i < h.length; i++)      
      System.out.println(h[i].getName() + ": " + h[i].getValue());
  }
  
  /**
   * FOR LOG
   * @param post
   */
  private void printRequestHeaderPOST(HttpPost post){
    System.out.println("Request header. POST: " + post.getURI());
    Header[] h = post.getAllHeaders();
    for(int i = 0; i < h.length; i++)      
      System.out.println(h[i].getName() + ": " + h[i].getValue());
  }
  
  /**
   * FOR LOG
   * @param response
   */
  private void printResponseHeader(HttpResponse response){
    // Called only after execute has returned, so response is non-null here.
    System.out.println("Responce header:");
    Header[] h = response.getAllHeaders();
    for(int i = 0; i < h.length; i++)      
      System.out.println(h[i].getName()+": "+h[i].getValue());
  }
}
