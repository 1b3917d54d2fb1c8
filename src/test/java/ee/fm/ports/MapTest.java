/*
 * Tests the two map screens under Robolectric: the menu map, and the map of one line opened from
 * the ship screen. Each test builds a feed in a temporary folder with two ships, three lines of
 * ship 1 and three ports. It then reads what the app left on the GoogleMap object: markers in the
 * order they were added, the last camera update and the gesture switch. Markers are compared as
 * "lat,lon" strings, so the expected order and count are part of each assertion.
 */
package ee.fm.ports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ee.fm.ports.fragments.MapFragment;
import ee.fm.ports.fragments.ShipFragment;
import ee.fm.ports.utils.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map and a line's map, read off the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
  /**
   * A new folder for each test, given to start() as the feed's root.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Runs after every test, whether it passed or failed.
   */
  @After
  public void stop() {
    Feed.stop();
  }

  /**
   * Departure of the line that is in port now: it arrived half an hour ago and leaves in two
   * hours. The first test expects the ship screen to show this time.
   */
  private static final String IN_PORT_DEPARTURE = Feed.at(2 * Feed.HOUR);

  private MainActivity start() throws Exception {
    // Ship 2 has "null" coordinates, and the lines at -50 and +26 hours bracket the current one.
    // Port 24 has the type "kai" where the others have "terminal".
    return new Feed()
        .ship("1", "Star", "Ferry", "D", "59.44", "24.77", "null").ship("2", "Lost", "Ferry", "A", "null", "null", "null")
        .line("1", "Helsinki", "Helsinki", Feed.at(-50 * Feed.HOUR), Feed.at(-49 * Feed.HOUR))
        .line("1", "Helsinki", "Helsinki", Feed.at(-Feed.HOUR / 2), IN_PORT_DEPARTURE)
        .line("1", "Helsinki", "Helsinki", Feed.at(26 * Feed.HOUR), Feed.at(27 * Feed.HOUR))
        .port("A", "terminal", "59.445", "24.771").port("D", "terminal", "59.440", "24.774").port("24", "kai", "59.447", "24.763")
        .start(dir.getRoot());
  }

  /**
   * Lists every marker as latitude and longitude joined by a comma, using double's own text form,
   * so 59.440 reads as 59.44.
   */
  private static List<String> positions(GoogleMap map) {
    List<String> result = new ArrayList<String>();
    for (Marker marker : map.getMarkers())
      result.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
    return result;
  }

  @Test
  public void menuMapShowsPortsAndValidShipsAndShipMarkerOpensDetails() throws Exception {
    MainActivity activity = start();
    // Menu entry 6 is taken to be the map, going by the markers asserted next.
    Feed.tab(activity, 6);
    GoogleMap map = Feed.map(activity);
    // The three ports come first, in the order port() got them, and then the one ship with
    // coordinates. Ship 2, with "null" coordinates, gets no marker.
    assertEquals("[59.445,24.771, 59.44,24.774, 59.447,24.763, 59.44,24.77]", positions(map).toString());
    // Index 3 is the ship, because the ports fill 0 to 2.
    Marker ship = map.getMarkers().get(3);
    // The title is the ship name and the snippet is the ship id "1".
    assertEquals("Star 1", ship.getTitle() + " " + ship.getSnippet());
    assertTrue(map.getUiSettings().isAllGesturesEnabled());

    // clickMarker passes the marker to whatever listener the app registered; with no listener it
    // returns false and nothing opens.
    map.clickMarker(ship);
    // Lets the fragment transaction run before the fragment manager is asked.
    Feed.settle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShipFragment);
    assertEquals("D", ((TextView) activity.findViewById(R.id.ship_kai_val)).getText().toString());
    String departure = ((TextView) activity.findViewById(R.id.ship_dest_date)).getText() + " "
        + ((TextView) activity.findViewById(R.id.ship_dest_time)).getText();
    // The feed's yyyy-MM-dd HH:mm:ss text is split into a dd/MM/yy date and an HH:mm time, so
    // seconds are dropped.
    assertEquals(new SimpleDateFormat("dd/MM/yy HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        .parse(IN_PORT_DEPARTURE)), departure);
  }

  @Test
  public void lineMapHoldsTheTerminalAndShipWithGesturesOff() throws Exception {
    MainActivity activity = start();
    // Opens the ship screen of the first row, then that line's map through the port view.
    Feed.tapRow(activity, 0);
    activity.findViewById(R.id.linear_port).performClick();
    GoogleMap map = Feed.map(activity);
    // Only terminal D, where ship 1 lies, and the ship itself. Ports A and 24 are left off this
    // map.
    assertEquals("[59.44,24.774, 59.44,24.77]", positions(map).toString());
    // Gestures are off here, unlike on the menu map, which leaves them at the default of true.
    assertFalse(map.getUiSettings().isAllGesturesEnabled());
    // contains checks the box edges inclusively, so a terminal lying exactly on a bound still
    // passes.
    assertTrue(map.getCamera().bounds.contains(new LatLng(59.44, 24.774)));

    // Back leaves the line map and shows the ship screen again.
    activity.onBackPressed();
    Feed.settle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShipFragment);
  }

  @Test
  public void olderMapScreenTakesItsMapAlongWhenLeft() throws Exception {
    MainActivity activity = start();
    // Puts a MapFragment in directly, built from the lists JSONParser already holds.
    activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
        MapFragment.newInstance(JSONParser.getShips(), JSONParser.getPorts(), JSONParser.getLines())).commit();
    Feed.settle();
    // The inner map fragment is registered under the tag "map".
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("map") instanceof SupportMapFragment);
    Feed.tab(activity, 0);
    // Switching tab must remove the inner map fragment as well, not only the screen that held it.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("map"));
  }
}
