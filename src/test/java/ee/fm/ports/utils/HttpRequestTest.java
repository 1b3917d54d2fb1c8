/*
 * Tests both forms of HttpRequest.post against an HttpServer in the test process that answers 201
 * with what it received. The first form sends name-value pairs as a URL-encoded body; the second
 * sends them as headers with a JSON body. When the connection is refused, each form returns null
 * and calls connectionError once. Every OnConnectionError callback appends a word to errors, so a
 * test can check which callbacks fired and how often.
 */
package ee.fm.ports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ee.fm.ports.interfaces.OnConnectionError;
import ee.fm.ports.tasks.GetDataTask;
import ee.fm.ports.tasks.RequestTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both forms of HttpRequest.post against a local server that echoes what it got. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
  /**
   * Gets "error", "offline" or "timeout", one entry per callback in call order.
   */
  private final List<String> errors = new ArrayList<String>();
  private final OnConnectionError onError = new OnConnectionError() {
    public void connectionError(Class<? extends RequestTask> c, String message) { errors.add("error"); }
    public void connectionOfflineToast(Class<? extends RequestTask> c) { errors.add("offline"); }
    public void connectionTimeout(Class<? extends RequestTask> c) { errors.add("timeout"); }
  };

  private static HttpServer echo() throws IOException {
    // Port 0 lets the system pick a free port; the test reads it back from getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        // Echoes the X-Token header and a space, if that header came, then the body decoded as
        // UTF-8. For example, token t1 and body {} give "t1 {}".
        String token = exchange.getRequestHeaders().getFirst("X-Token");
        byte[] body = ((token == null ? "" : token + " ") + new String(exchange.getRequestBody().readAllBytes(),
            StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        // The length is known up front, and 201 shows that the status passes through unchanged.
        exchange.sendResponseHeaders(201, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        exchange.close();
      }
    });
    server.start();
    return server;
  }

  @Test
  public void postSendsFormOrHeadersWithJsonAndReturnsResponse() throws Exception {
    HttpServer server = echo();
    String url = "http://localhost:" + server.getAddress().getPort() + "/api";
    try {
      HttpRequest request = new HttpRequest(null, onError);
      List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y"));
      HttpResponse response = request.post(url, form, GetDataTask.class);
      assertEquals(201, response.getStatusLine().getStatusCode());
      // Pairs are joined with & and a space is encoded as +.
      assertEquals("a=1&b=x+y", EntityUtils.toString(response.getEntity()));

      List<NameValuePair> headers = Arrays.<NameValuePair>asList(new BasicNameValuePair("X-Token", "t1"));
      // The header list becomes request headers, and the non-ASCII ä survives the round trip when
      // the body is read back as UTF-8.
      response = request.post(url, headers, "{\"k\":\"ä\"}", GetDataTask.class);
      assertEquals("t1 {\"k\":\"ä\"}", EntityUtils.toString(response.getEntity(), "UTF-8"));
      // No callback fires on success.
      assertEquals(0, errors.size());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void refusedConnectionReportsErrorAndGivesNull() throws Exception {
    // Binds a free port and closes it at once, so nothing listens there and the connection is
    // refused.
    ServerSocket socket = new ServerSocket(0);
    String url = "http://localhost:" + socket.getLocalPort() + "/api";
    socket.close();
    HttpRequest request = new HttpRequest(null, onError);
    assertNull(request.post(url, new ArrayList<NameValuePair>(), GetDataTask.class));
    // The JSON form also accepts a null header list.
    assertNull(request.post(url, null, "{}", GetDataTask.class));
    // Each failed call reports one "error", not "offline" or "timeout".
    assertEquals(Arrays.asList("error", "error"), errors);
  }
}
