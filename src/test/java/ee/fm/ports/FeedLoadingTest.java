/*
 * Starts MainActivity against a localhost feed server from Feed and checks what reaches the list,
 * SharedPreferences, the server and the toasts. Before each test the parsed feed is reset to an
 * empty one, as in a new process, while saved preferences stay within the test. After each test
 * the server is stopped so the next one can bind the same port again.
 */
package ee.fm.ports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import ee.fm.ports.utils.JSONParser;
import ee.fm.ports.utils.PreferencesPort;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, ETag refresh and feed errors: MainActivity against a local feed server. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoadingTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  @Before
  public void newProcess() {
    JSONParser.parseData(new Feed().toString());
  }

  @After
  public void stop() {
    Feed.stop();
  }

  /**
   * Both lines fall on today's date, at 00:10 and 23:40, so the start screen's today filter keeps
   * both at any hour and the list has two rows.
   */
  private static Feed feed() throws Exception {
    return new Feed().ship("1", "Star", "Ferry", "D", "59.44", "24.77", "null")
        .line("1", "Helsinki", "Helsinki", Feed.today("00:10:00"), Feed.today("00:20:00"))
        .line("1", "Helsinki", "Helsinki", Feed.today("23:40:00"), Feed.today("23:50:00"));
  }

  /**
   * Puts a saved feed in place without making a request, for the start that cannot go online.
   */
  private static void saveFeed(String json) {
    RuntimeEnvironment.getApplication().getSharedPreferences("ee.fm.ports", 0).edit().putString("data", json).commit();
  }

  @Test
  public void firstStartShowsFetchedLinesAndSavesFeedAndEtag() throws Exception {
    String json = feed().toString();
    Feed.serve(json, dir.getRoot());
    final MainActivity activity = Feed.start();
    Feed.waitFor(() -> !PreferencesPort.getEtag(activity).isEmpty());
    // The list is first built from the empty feed; two rows show the fetched feed was parsed and
    // the screen rebuilt.
    Feed.waitFor(() -> Feed.list(activity).getAdapter() != null && Feed.list(activity).getAdapter().getCount() == 2);
    assertEquals(json, PreferencesPort.getData(activity));
    // No ETag was saved yet, so the first request carries no If-None-Match header.
    assertEquals("", Feed.requests.get(0));
  }

  @Test
  public void nextStartSendsEtagAndKeepsSavedLinesOn304() throws Exception {
    MainActivity first = feed().start(dir.getRoot());
    String etag = PreferencesPort.getEtag(first);
    // Only the parsed feed is reset; the saved feed and ETag stay for the next start.
    newProcess();

    final MainActivity next = Feed.start();
    Feed.waitFor(() -> Feed.requests.size() == 2);
    Feed.settle();
    assertEquals(etag, Feed.requests.get(1));
    // The two rows come from the saved feed that onCreate parses, and the missing toast shows the
    // reply took no error path.
    assertEquals(2, Feed.list(next).getAdapter().getCount());
    assertEquals(null, ShadowToast.getLatestToast());
  }

  @Test
  public void offlineStartMakesNoRequestAndKeepsSavedLines() throws Exception {
    Feed.serve(feed().toString(), dir.getRoot());
    saveFeed(feed().toString());
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, BaseActivity.isOnline returns false.
    shadowOf(cm).setActiveNetworkInfo(null);
    final MainActivity activity = Feed.start();
    Feed.waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Internetiühendus puudub", ShadowToast.getTextOfLatestToast());
    assertTrue(Feed.requests.isEmpty());
    assertEquals(2, Feed.list(activity).getAdapter().getCount());
  }

  @Test
  public void serverErrorShowsLoadingFailedToast() throws Exception {
    Feed.serve(new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        // A 500 status with no body.
        exchange.sendResponseHeaders(500, -1);
        exchange.close();
      }
    });
    Feed.start();
    Feed.waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Andmete laadimine ebaõnnestus", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void serverDownShowsConnectionErrorToast() throws Exception {
    // No server listens on the port, since the last one was stopped; connectionError and
    // connectionTimeout show the same key, so either path passes.
    Feed.start();
    Feed.waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Ühenduse viga", ShadowToast.getTextOfLatestToast());
  }
}
