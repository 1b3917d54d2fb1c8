/*
 * Starts MainActivity against the feed named by ports.url and prints each menu entry and each row
 * of today's list. It waits until PreferencesPort holds a non-empty etag, then lets the main
 * looper settle so the list is filled before it is read.
 */
package ee.fm.ports;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ee.fm.ports.utils.PreferencesPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, left out of the test run: launches MainActivity against the feed
 * that ports.url names and prints the menu and the list it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void start() throws Exception {
    final MainActivity activity = Feed.start();
    Feed.waitFor(() -> !PreferencesPort.getEtag(activity).isEmpty());
    Feed.settle();
    ListView menu = (ListView) activity.findViewById(R.id.menu_list);
    ListView list = Feed.list(activity);
    System.out.println("== Menu");
    for (int i = 0; i < menu.getAdapter().getCount(); i++)
      System.out.println(row(menu.getAdapter(), i, menu, R.id.menu_name));
    System.out.println("== Today");
    for (int i = 0; i < list.getAdapter().getCount(); i++)
      System.out.println(row(list.getAdapter(), i, list, R.id.line_name, R.id.line_dep, R.id.line_dep_date, R.id.line_dep_time, R.id.line_kai));
  }

  /**
   * Builds a fresh row view with a null convertView and joins the text of the given ids with two
   * spaces, trimming the trailing pair. Each id must be a TextView in that row, or the cast or
   * lookup fails.
   */
  private static String row(ListAdapter adapter, int position, ListView parent, int... ids) {
    android.view.View view = adapter.getView(position, null, parent);
    StringBuilder sb = new StringBuilder();
    for (int id : ids)
      sb.append(((TextView) view.findViewById(id)).getText()).append("  ");
    return sb.toString().trim();
  }
}
