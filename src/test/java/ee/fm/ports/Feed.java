package ee.fm.ports;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import ee.fm.ports.utils.JSONParser;
import ee.fm.ports.utils.PreferencesPort;

import stubs.FeedServer;

/**
 * Test helper: builds feeds with dates relative to now, serves them on the port that ports.url
 * names, and waits for the app's background work.
 */
public class Feed {
  static final long HOUR = 3600 * 1000L;
  static final int PORT = URI.create(System.getProperty("ports.url")).getPort();
  /** The If-None-Match header of each request the server got ("" when absent). */
  static final List<String> requests = new ArrayList<String>();
  static HttpServer serving;

  final JSONArray ships = new JSONArray();
  final JSONArray lines = new JSONArray();
  final JSONArray ports = new JSONArray();

  static String at(long millisFromNow) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + millisFromNow));
  }

  static String today(String time) {
    return new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
  }

  Feed ship(String imo, String name, String type, String terminal, String lat, String lon, String picture) throws Exception {
    ships.put(new JSONObject().put("IMO", imo).put("MMSI", "1").put("ShipName", name).put("Status", "x")
        .put("ShipType", type).put("PortOfArrival", "Helsinki").put("PortOfDeparture", "Stockholm")
        .put("OperationalPort", "Tallinn").put("Terminal", terminal).put("ArrivalQuay", "24")
        .put("ShipOperator", "o").put("TravelOperator", "o").put("PAX", "2000").put("Lat", lat).put("Lon", lon)
        .put("GT", "1").put("Breadth", "30").put("Length", "null").put("Picture", picture).put("Thumbnail", picture));
    return this;
  }

  Feed line(String imo, String from, String to, String arrival, String departure) throws Exception {
    lines.put(new JSONObject().put("id", "" + lines.length()).put("PortOfArrival", from).put("PortOfDeparture", to)
        .put("ArrivalDateTime", arrival).put("DepartureDateTime", departure).put("IMO", imo)
        .put("TravelOperator", "o").put("ArrivalQuay", "24"));
    return this;
  }

  Feed port(String name, String type, String lat, String lon) throws Exception {
    ports.put(new JSONObject().put("id", name).put("type", type).put("name", name).put("latitude", lat).put("longitude", lon));
    return this;
  }

  @Override
  public String toString() {
    return "{\"Ships\":" + ships + ",\"Lines\":" + lines + ",\"Ports\":" + ports + "}";
  }

  /** Serves the feed as api.json, and any file put beside it, through the feed stand-in. */
  static HttpServer serve(String json, File dir) throws IOException {
    Files.write(new File(dir, "api.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    final FeedServer files = new FeedServer(dir);
    return serve(new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
        requests.add(etag == null ? "" : etag);
        files.handle(exchange);
      }
    });
  }

  static HttpServer serve(HttpHandler handler) throws IOException {
    requests.clear();
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
    server.createContext("/", handler);
    server.start();
    return serving = server;
  }

  /** Stops the server that serve started last, if any. */
  static void stop() {
    if (serving != null)
      serving.stop(0);
    serving = null;
  }

  static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Starts MainActivity as a new process would, with this feed served, and waits for the fetch. */
  MainActivity start(File dir) throws Exception {
    JSONParser.parseData(new Feed().toString());
    serve(toString(), dir);
    final MainActivity activity = start();
    waitFor(() -> !PreferencesPort.getEtag(activity).isEmpty());
    settle();
    return activity;
  }

  /** Taps a row of the side menu. */
  static void tab(MainActivity activity, int position) throws Exception {
    ListView menu = (ListView) activity.findViewById(R.id.menu_list);
    menu.performItemClick(menu.getChildAt(position), position, position);
    settle();
  }

  /** Taps a row of the open lines list. */
  static void tapRow(MainActivity activity, int position) throws Exception {
    ListView list = list(activity);
    list.performItemClick(list.getChildAt(position), position, position);
    settle();
  }

  /** Runs the main looper until the condition holds, for up to ten seconds. */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    if (!condition.call())
      throw new AssertionError("timed out");
  }

  static void settle() throws Exception {
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The map of the open map screen, once its delayed set-up has run. */
  static GoogleMap map(MainActivity activity) throws Exception {
    settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map")).getMap();
  }

  static ListView list(MainActivity activity) {
    return (ListView) activity.findViewById(R.id.lines_list);
  }
}
