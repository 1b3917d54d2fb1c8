/* Stand-in for the device's calendar provider (authority com.android.calendar): events and reminders in an in-memory SQLite database. */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;

/**
 * Serves content://com.android.calendar/events and /reminders, each also with a row id appended.
 * A test or run registers it as the device would, for example with
 * Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
public class CalendarProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
        + " description TEXT, eventLocation TEXT, organizer TEXT, eventTimezone TEXT, dtstart INTEGER, dtend INTEGER,"
        + " hasAlarm INTEGER)");
    db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER,"
        + " method INTEGER)");
    return true;
  }

  private static String table(Uri uri) {
    String table = uri.getPathSegments().get(0);
    if (!table.equals("events") && !table.equals("reminders"))
      throw new IllegalArgumentException("Unknown URI " + uri);
    return table;
  }

  /** A row id in the URI narrows the selection to that row; it goes in as a parameter. */
  private static String selection(Uri uri, String selection) {
    if (uri.getPathSegments().size() < 2)
      return selection;
    return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
  }

  private static String[] args(Uri uri, String[] selectionArgs) {
    if (uri.getPathSegments().size() < 2)
      return selectionArgs;
    String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
    args[args.length - 1] = uri.getLastPathSegment();
    return args;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return db.query(table(uri), projection, selection(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return db.delete(table(uri), selection(uri, selection), args(uri, selectionArgs));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("the app does not update calendar rows");
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
