/*
 * Tests Calend against a calendar provider registered under the authority com.android.calendar.
 * pushShip must add an event with a reminder and return its id, isSet must find it from the line,
 * and clearShipTask must remove it. pushShip must return 0 when the arrival time cannot be read or
 * the provider refuses the insert. setUp registers the provider before it builds a new
 * MainActivity for each test.
 */
package ee.fm.ports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ee.fm.ports.MainActivity;
import ee.fm.ports.models.Line;
import ee.fm.ports.models.Ship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.CalendarProvider;

/** Reminders of a ship's arrival in the calendar, with the calendar-provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalendTest {
  private MainActivity activity;
  /**
   * One ship shared by every line built in a test; setUp gives it an IMO and a name.
   */
  private final Ship ship = new Ship();

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ship.setIMO("9000001");
    ship.setShipName("Star");
  }

  private Line line(String arrival) {
    Line line = new Line();
    line.setShip(ship);
    line.setArrivalDateTime(arrival);
    return line;
  }

  /** A calendar that takes no new events, as on a device without calendar 1. */
  public static class Refusing extends CalendarProvider {
    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }
  }

  @Test
  public void pushShipAddsEventWithReminderThatIsSetFindsAndClearRemoves() {
    // An unrelated event in calendar 1 with no organizer, which isSet and clearShipTask must pass
    // over.
    ContentValues other = new ContentValues();
    other.put("calendar_id", 1);
    other.put("title", "An event of another app, with no organizer");
    activity.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), other);
    Line line = line("2026-05-01 10:00:00");
    // 30 is the reminder's minutes, read back below.
    long id = Calend.pushShip(line, activity, 30);
    assertTrue(id > 0);
    // The reminder is found by the event id that pushShip returned.
    Cursor reminder = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"),
        new String[]{"minutes"}, "event_id = ?", new String[]{"" + id}, null);
    assertTrue(reminder.moveToFirst());
    assertEquals(30, reminder.getInt(0));

    Calend calend = new Calend(activity);
    assertTrue(calend.isSet(line));
    // The same ship on another day does not count, so the match includes the arrival time.
    assertFalse(calend.isSet(line("2026-05-02 10:00:00")));
    calend.clearShipTask(line);
    assertFalse(calend.isSet(line));
  }

  @Test
  public void pushShipWithoutArrivalTimeOrRefusedGivesZero() {
    // "soon" is no date, so nothing is inserted.
    assertEquals(0, Calend.pushShip(line("soon"), activity, 30));
    // Registers the refusing provider under the same authority, replacing the one from setUp for
    // the next call.
    Robolectric.setupContentProvider(Refusing.class, "com.android.calendar");
    assertEquals(0, Calend.pushShip(line("2026-05-01 10:00:00"), activity, 30));
  }
}
