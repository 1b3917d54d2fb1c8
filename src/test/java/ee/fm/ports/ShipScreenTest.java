/*
 * Tests the ship screen that a row of the lines list opens. It checks the times, port names,
 * terminal or quay, passenger count and picture that screen shows, and that back returns to the
 * list. It also checks that the screen opens without a terminal, a ship type or a ship at all.
 * Each test builds its own feed in a temporary folder, and Feed.stop() closes it afterwards. City
 * names are shown translated: Helsinki as Helsingi and Mariehamn as Maarianhamina.
 */
package ee.fm.ports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import ee.fm.ports.fragments.LinesFragment;
import ee.fm.ports.models.Line;
import ee.fm.ports.models.Ship;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list row opens the ship screen; its picture comes through ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class ShipScreenTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  /**
   * Base URL for ship pictures; the picture test copies its file into the temporary folder and
   * expects it to be served from here.
   */
  private final String pictures = "http://localhost:" + Feed.PORT + "/";

  @After
  public void stop() {
    Feed.stop();
  }

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void rowTapOpensShipScreenWithLineValuesAndBackReturns() throws Exception {
    // Times a few minutes after midnight today.
    String arrival = Feed.today("00:05:00"), departure = Feed.today("00:06:00");
    MainActivity activity = new Feed()
        .ship("1", "Star", "Ferry", "D", "1", "1", "null").ship("2", "Voyager", "Cruise", "null", "1", "1", "null")
        .line("1", "Helsinki", "Helsinki", arrival, departure)
        .line("2", "Kiel", "Kiel", Feed.today("00:07:00"), Feed.today("00:08:00")).start(dir.getRoot());
    Feed.tapRow(activity, 0);
    SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), date = new SimpleDateFormat("dd/MM/yy");
    // The departure-side fields show the line's arrival time with Tallinn, although both of the
    // line's ports are Helsinki.
    assertEquals(date.format(in.parse(arrival)) + " 00:05 Tallinn", text(activity, R.id.ship_dep_date) + " "
        + text(activity, R.id.ship_dep_time) + " " + text(activity, R.id.ship_dep));
    // The destination fields show the line's departure time and Stockholm.
    assertEquals(date.format(in.parse(departure)) + " 00:06 Stockholm", text(activity, R.id.ship_dest_date) + " "
        + text(activity, R.id.ship_dest_time) + " " + text(activity, R.id.ship_dest));
    // The start shows Helsinki translated as Helsingi.
    assertEquals("Helsingi Stockholm 2000", text(activity, R.id.line_start_val) + " " + text(activity, R.id.line_end_val)
        + " " + text(activity, R.id.ship_pax_val));
    // For a ship with a terminal, the label reads Terminal and line_port repeats the letter.
    // Length shows "-" and the port of registry shows Tallinn.
    assertEquals("Terminal D D - Tallinn", text(activity, R.id.ship_kai) + " " + text(activity, R.id.ship_kai_val) + " "
        + text(activity, R.id.line_port) + " " + text(activity, R.id.ship_lenght_val) + " " + text(activity, R.id.ship_port_of_registry_val));

    activity.onBackPressed();
    Feed.settle();
    // Back from the ship screen lands on the lines list again.
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LinesFragment);
    Feed.tapRow(activity, 1);
    // The cruise ship has no terminal, so the label switches to Kai, the value is 24 and line_port
    // shows "-".
    assertEquals("Kai 24 -", text(activity, R.id.ship_kai) + " " + text(activity, R.id.ship_kai_val) + " " + text(activity, R.id.line_port));
  }

  @Test
  public void mariehamnAndStockholmShowTheirOwnNames() throws Exception {
    Feed feed = new Feed()
        .ship("1", "Aland", "Ferry", "D", "1", "1", "null").ship("2", "Star", "Ferry", "D", "1", "1", "null")
        .line("1", "Helsinki", "Helsinki", Feed.today("00:05:00"), Feed.today("00:06:00"))
        .line("2", "Helsinki", "Helsinki", Feed.today("00:07:00"), Feed.today("00:08:00"));
    // The ship JSON can be edited before start(); here only the first ship's PortOfDeparture
    // changes.
    feed.ships.getJSONObject(0).put("PortOfDeparture", "Mariehamn");
    MainActivity activity = feed.start(dir.getRoot());
    Feed.tapRow(activity, 0);
    // Mariehamn becomes Maarianhamina in both destination fields, while the unchanged second ship
    // still shows Stockholm.
    assertEquals("Maarianhamina Maarianhamina", text(activity, R.id.ship_dest) + " " + text(activity, R.id.line_end_val));
    activity.onBackPressed();
    Feed.tapRow(activity, 1);
    assertEquals("Stockholm Stockholm", text(activity, R.id.ship_dest) + " " + text(activity, R.id.line_end_val));
  }

  @Test
  public void shipScreenOpensWithoutTerminalShipTypeOrShip() throws Exception {
    // A Java null terminal, not the text "null".
    MainActivity activity = new Feed().ship("1", "Voyager", "Cruise", null, "1", "1", "null")
        .line("1", "Kiel", "Kiel", Feed.today("00:05:00"), Feed.today("00:06:00")).start(dir.getRoot());
    Feed.tapRow(activity, 0);
    assertEquals("Kai - Tallinn", text(activity, R.id.ship_kai) + " " + text(activity, R.id.ship_kai_val) + " " + text(activity, R.id.ship_dep));
    // With no terminal known, the map opened from the quay value gets no markers.
    activity.findViewById(R.id.ship_kai_val).performClick();
    assertTrue(Feed.map(activity).getMarkers().isEmpty());

    // A ship with no type, terminal or IMO, joined to a hand-built line.
    Ship untyped = new Ship();
    untyped.setPortOfArrival("Helsinki");
    untyped.setPortOfDeparture("Helsinki");
    Line line = new Line();
    line.setShip(untyped);
    // setShipFragment is static and shows the screen for the given line once the main looper runs.
    MainActivity.setShipFragment(line);
    Feed.settle();
    // With no ship type, the label stays Terminal and the value is "-".
    assertEquals("Terminal - Helsingi", text(activity, R.id.ship_kai) + " " + text(activity, R.id.ship_kai_val) + " " + text(activity, R.id.line_end_val));
    // A line with no ship still opens the screen; only the label is checked.
    MainActivity.setShipFragment(new Line());
    Feed.settle();
    assertEquals("Terminal", text(activity, R.id.ship_kai));
  }

  @Test
  public void pictureIsFetchedAndSetOrImgNoneStays() throws Exception {
    // Only star.png exists in the served folder, so the fetch of missing.png fails.
    Files.copy(Paths.get("stubs/feed/ship_star.png"), new File(dir.getRoot(), "star.png").toPath());
    MainActivity activity = new Feed()
        .ship("1", "Star", "Ferry", "D", "1", "1", pictures + "star.png")
        .ship("2", "Lost", "Ferry", "D", "1", "1", pictures + "missing.png")
        .line("1", "Helsinki", "Helsinki", Feed.today("00:05:00"), Feed.today("00:06:00"))
        .line("2", "Helsinki", "Helsinki", Feed.today("00:07:00"), Feed.today("00:08:00")).start(dir.getRoot());
    Feed.tapRow(activity, 0);
    final ImageView pic = (ImageView) activity.findViewById(R.id.ship_pic);
    // The picture is set later than the screen opens, so the test polls until the drawable is no
    // longer the img_none placeholder.
    Feed.waitFor(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.img_none);
    // 96 is the width of the copied picture file.
    assertEquals(96, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

    activity.onBackPressed();
    Feed.tapRow(activity, 1);
    Feed.settle();
    ImageView none = (ImageView) activity.findViewById(R.id.ship_pic);
    // After a failed fetch the placeholder stays.
    assertEquals(R.drawable.img_none, shadowOf(none.getDrawable()).getCreatedFromResId());
  }
}
