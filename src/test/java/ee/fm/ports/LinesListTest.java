/*
 * Builds feeds whose times are relative to now, starts MainActivity on them through Feed and reads
 * the lines list by rendering each adapter position into a fresh row. The tests cover the menu
 * filters and highlight, the arrival and departure buttons, sorting by the real arrival time, and
 * which lines are dropped and how the kept rows look.
 */
package ee.fm.ports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lines list and the menu tabs, through the menu of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LinesListTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @After
  public void stop() {
    Feed.stop();
  }

  /** Each shown row's texts: name, port, date, time and terminal. */
  private static List<String> rows(MainActivity activity, int... ids) {
    ListView list = Feed.list(activity);
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // A null convertView builds a new row for each position, so rows off screen are read too.
      View row = list.getAdapter().getView(i, null, list);
      StringBuilder sb = new StringBuilder();
      for (int id : ids)
        sb.append(id == ids[0] ? "" : " ").append(((TextView) row.findViewById(id)).getText());
      rows.add(sb.toString());
    }
    return rows;
  }

  private static String names(MainActivity activity) {
    return rows(activity, R.id.line_name).toString();
  }

  @Test
  public void menuTabsFilterTheLinesAndHighlightTheTappedRow() throws Exception {
    // Thirty hours ahead never falls on today's date, so these lines stay out of the today tab.
    String later = Feed.at(30 * Feed.HOUR), later2 = Feed.at(31 * Feed.HOUR);
    MainActivity activity = new Feed()
        .ship("1", "H", "Ferry", "D", "1", "1", "null").ship("2", "S", "Ferry", "A", "1", "1", "null")
        .ship("3", "P", "Ferry", "A", "1", "1", "null").ship("4", "C", "CRUISE", "null", "1", "1", "null")
        .ship("5", "O", "Ferry", "Paldiski", "1", "1", "null")
        .line("1", "Helsinki", "Helsinki", Feed.today("00:01:00"), Feed.today("00:02:00"))
        .line("2", "Mariehamn", "Stockholm", later, later2)
        .line("3", "St. Petersburg", "St. Petersburg", later, later2)
        .line("4", "Kiel", "Riga", later, later2)
        .line("5", "Kapellskar", "Kapellskar", Feed.today("00:03:00"), Feed.today("00:04:00")).start(dir.getRoot());
    // Rows come in arrival order: tab 5 lists O, arriving today, before C, arriving in thirty
    // hours; tab 1 matches the ship type CRUISE without regard to case.
    String[] expected = {"[H, O]", "[C]", "[H]", "[S]", "[P]", "[O, C]"};
    // Counting down ends on tab 0, so the highlight checks below find row 0 selected and row 5
    // not.
    for (int i = 5; i >= 0; i--) {
      Feed.tab(activity, i);
      assertEquals("tab " + i, expected[i], names(activity));
    }
    ListView menu = (ListView) activity.findViewById(R.id.menu_list);
    int selected = activity.getResources().getColor(R.color.menuTextSelected);
    assertEquals(selected, ((TextView) menu.getChildAt(0).findViewById(R.id.menu_name)).getCurrentTextColor());
    assertEquals(activity.getResources().getColor(R.color.menuText),
        ((TextView) menu.getChildAt(5).findViewById(R.id.menu_name)).getCurrentTextColor());
  }

  @Test
  public void departureButtonSortsByDepartureAndShowsDepartureColumns() throws Exception {
    // X arrives first but departs last (1 and 10 hours ahead), and Y arrives second but departs
    // first (2 and 3 hours), so the two buttons give opposite orders.
    String xDeparture = Feed.at(10 * Feed.HOUR), yDeparture = Feed.at(3 * Feed.HOUR);
    MainActivity activity = new Feed()
        .ship("1", "X", "Ferry", "D", "1", "1", "null").ship("2", "Y", "Ferry", "A", "1", "1", "null")
        .line("1", "Helsinki", "Stockholm", Feed.at(Feed.HOUR), xDeparture)
        .line("2", "Stockholm", "Helsinki", Feed.at(2 * Feed.HOUR), yDeparture).start(dir.getRoot());
    Feed.tab(activity, 2);
    assertEquals("[X Helsingi, Y Stockholm]", rows(activity, R.id.line_name, R.id.line_dep).toString());

    touch(activity, R.id.departure_btn);
    // Characters 11 to 16 of yyyy-MM-dd HH:mm:ss are the HH:mm that the row shows.
    String departures = "[Y Helsingi " + yDeparture.substring(11, 16) + ", X Stockholm " + xDeparture.substring(11, 16) + "]";
    assertEquals(departures, rows(activity, R.id.line_name, R.id.line_dep, R.id.line_dep_time).toString());

    // Opening a ship and coming Back must keep the departure order and columns.
    Feed.tapRow(activity, 0);
    activity.onBackPressed();
    Feed.settle();
    assertEquals(departures, rows(activity, R.id.line_name, R.id.line_dep, R.id.line_dep_time).toString());

    touch(activity, R.id.arrival_btn);
    assertEquals("[X, Y]", names(activity));
  }

  @Test
  public void arrivalsSortByTheShownArrivalTime() throws Exception {
    Feed feed = new Feed().ship("1", "A", "Ferry", "D", "1", "1", "null").ship("2", "B", "Ferry", "D", "1", "1", "null")
        .ship("3", "C", "Ferry", "D", "1", "1", "null")
        .line("1", "Helsinki", "Helsinki", Feed.today("10:00:00"), Feed.today("23:00:00"))
        .line("2", "Helsinki", "Helsinki", Feed.today("11:00:00"), Feed.today("23:00:00"))
        .line("3", "Helsinki", "Helsinki", Feed.today("12:00:00"), Feed.today("23:00:00"));
    // A and C get real arrival times of 12:30 and 12:15; B keeps its planned 11:00.
    feed.lines.getJSONObject(0).put("RealArrivalDateTime", Feed.today("12:30:00"));
    feed.lines.getJSONObject(2).put("RealArrivalDateTime", Feed.today("12:15:00"));
    MainActivity activity = feed.start(dir.getRoot());
    // Rows sort by and show the real time where there is one, so the order is B, C, A, though the
    // plan was A, B, C.
    assertEquals("[B 11:00, C 12:15, A 12:30]", rows(activity, R.id.line_name, R.id.line_dep_time).toString());
  }

  private static void touch(MainActivity activity, int button) throws Exception {
    // Only an ACTION_UP at the view's origin is sent, and that is enough for these buttons to
    // switch.
    activity.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    Feed.settle();
  }

  @Test
  public void oldAndShiplessLinesAreDroppedAndRowsShowTheirState() throws Exception {
    Feed feed = new Feed()
        .ship("1", "Past", "Ferry", "D", "1", "1", "null").ship("2", "InPort", "Ferry", "Paldiski South", "1", "1", "null")
        .ship("3", "Next", "Ferry", "A", "1", "1", "null")
        .line("1", "Helsinki", "Helsinki", Feed.at(-50 * Feed.HOUR), Feed.at(-49 * Feed.HOUR))
        .line("1", "Helsinki", "Helsinki", Feed.today("00:00:10"), Feed.today("00:00:20"))
        .line("2", "Helsinki", "Helsinki", Feed.today("00:00:30"), Feed.at(Feed.HOUR))
        .line("9", "Helsinki", "Helsinki", Feed.at(Feed.HOUR), Feed.at(2 * Feed.HOUR))
        .line("1", "Kiel", "Kiel", Feed.at(-50 * Feed.HOUR), Feed.at(-49 * Feed.HOUR));
    // Six future lines of ship 3, arriving two to seven hours ahead.
    for (int i = 2; i < 8; i++)
      feed.line("3", "Helsinki", "Helsinki", Feed.at(i * Feed.HOUR), Feed.at((i + 1) * Feed.HOUR));
    MainActivity activity = feed.start(dir.getRoot());
    Feed.tab(activity, 2);
    // The terminal column shows PA for the terminal Paldiski South.
    assertEquals("[Past D, InPort PA, Next A, Next A]", rows(activity, R.id.line_name, R.id.line_kai).subList(0, 4).toString());
    // Eight rows: the Helsinki line that departed 49 hours ago and the one whose IMO 9 has no ship
    // are dropped, and the Kiel line is outside this tab, leaving Past, InPort and six Next lines.
    assertEquals(8, rows(activity, R.id.line_name).size());
    ListView list = Feed.list(activity);
    View past = list.getAdapter().getView(0, null, list), inPort = list.getAdapter().getView(1, null, list);
    View next = list.getAdapter().getView(2, null, list);
    assertEquals(R.drawable.cruise_list_bg_past, shadowOf(past.findViewById(R.id.line_graphic).getBackground()).getCreatedFromResId());
    assertEquals(R.drawable.cruise_list_bg, shadowOf(next.findViewById(R.id.line_graphic).getBackground()).getCreatedFromResId());
    assertEquals(View.GONE, past.findViewById(R.id.in_the_port).getVisibility());
    assertEquals(View.VISIBLE, inPort.findViewById(R.id.in_the_port).getVisibility());
    // The list opens scrolled to row 2, the first line here still to arrive, past the departed and
    // in-port rows.
    assertEquals(2, list.getFirstVisiblePosition());

    // Tab 5 has no rows because its only candidate, the Kiel line, is 49 hours old, so the empty
    // label replaces the list.
    Feed.tab(activity, 5);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.lines_center_lable).getVisibility());
    assertEquals(View.GONE, Feed.list(activity).getVisibility());
    assertEquals("Laevu ei leitud", ((TextView) activity.findViewById(R.id.lines_center_lable)).getText().toString());
  }
}
