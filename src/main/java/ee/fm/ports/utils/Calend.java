/*
 * Writes ship arrival events, each with an alert reminder, into the device calendar, and later
 * finds or deletes them. pushShip inserts an event into calendar 1 and then a reminder tied to the
 * new event id. The organizer column carries a key built from the ship's IMO and arrival string,
 * and isSet and clearShip search for it with contains. pushShip is static and takes its Activity
 * as a parameter. The instance methods query through managedQuery on the Activity given to the
 * constructor.
 */
package ee.fm.ports.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import ee.fm.ports.models.Line;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Calend {

  /**
   * @category Constants
   */
  private static final String DEBUG_TAG = "Calend";
  private static final String EVENTS_URI_STRING = "content://com.android.calendar/events";
  private static final String REMINDERS_URI_STRING = "content://com.android.calendar/reminders";
  
  /**
   * Every insert and query targets calendar id 1; the code makes no lookup of the calendars
   * present on the device.
   */
  private static final int CALEND_ID = 1;
  
  /**
   * @category Fields
   */
  private Activity mActivity;

  /**
   * @category Constructor
   */
  public Calend(Activity activity) { 
    this.mActivity = activity;
  } 
  
  /**
   * Set reminder for particular ship arrival.
   *
   * @category CalendarContract
   * @category TaskMethod
   * @param line - Specified line.
   * @param activity - Activity used to access the content resolver.
   * @param remind_min - The number of minutes before arrival event alarm should be set. 
   * 
   * @return long - Ship event id in calendar, 0 if not set.
   */
  public static long pushShip(Line line, Activity activity, int remind_min){
    
    // Returns 0 with no insert when there is no line or no arrival time. 0 is also the value
    // returned for every other failure.
    if(line == null || line.getArrivalDateTime() == null)
      return 0;
    
      ContentValues values = new ContentValues();
      values.put("calendar_id", CALEND_ID);
      values.put("title", line.getShip().getShipName());
      values.put("description", "");
      values.put("eventLocation", line.getShip().getPortOfArrival());
      values.put("organizer", getOrganizer(line));
      
      // The time zone column is set only on Ice Cream Sandwich or later.
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        values.put("eventTimezone", "Europe/Tallinn");

      // CONVERT DATE-TIME TO LONG DATE
      // Event starts at arrival time and lasts one hour.
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      long dateStart;
      try {
        // The arrival string must match yyyy-MM-dd HH:mm:ss and is read in the default time zone.
        // If parsing fails, the method returns 0 before anything is inserted. dtend is dtstart
        // plus 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
        Date dateS = format.parse(line.getArrivalDateTimeStr());
        dateStart = dateS.getTime();
        values.put("dtstart", dateStart);
        values.put("dtend", dateStart + 60 * 60 * 1000);
      } catch(ParseException e){
        return 0;
      }

      values.put("hasAlarm", 1); // Boolean: 0 or 1 
      Uri eventUri = activity.getApplicationContext().getContentResolver().insert(getEventsUri(), values);
      // A rejected insert gives no URI, and no event is set.
      if(eventUri == null)
        return 0;
      // The new row id is read from the last path segment of the URI returned by the insert.
      long eventID = Long.parseLong(eventUri.getLastPathSegment());

      // Reminder for the inserted event.
      values = new ContentValues();
      values.put("event_id", eventID);
      values.put("minutes", remind_min); // reminding minutes before
      values.put("method", CalendarContract.Reminders.METHOD_ALERT);
      
      // If the reminder insert fails, only a toast is shown; the event stays in the calendar and
      // its id is still returned.
      try{
        activity.getApplicationContext().getContentResolver().insert(getRemindersUri(), values);
      } catch(SQLiteException e){
        Toast.makeText(activity, "Error setting up reminder", Toast.LENGTH_SHORT).show();
      }


    return eventID;
  }
  
  /**
   * Builds the match key stored as organizer: the IMO, a space, then the arrival string. A null
   * IMO becomes the text "null" in the key.
   */
  private static String getOrganizer(Line line){
    return line.getShip().getIMO() + " " + line.getArrivalDateTimeStr();
  }
  
  public void clearShipTask(Line line){
    clearShip(line);
  }
  
  public boolean isSet(Line line){
    Cursor cursor = null;
    String selection = "calendar_id=" + CALEND_ID;
    
    // Reads only the rows of calendar 1, with all columns, since the projection is null.
    cursor = getCalendarManagedCursor(null, selection, "events");
    boolean result = false;
    
    // Scans rows until one has an organizer containing the key. The scan stops at the first match,
    // after the last row, or on any exception, which is logged and leaves result as found so far.
    if(cursor != null && cursor.moveToFirst()){
        while(true){
          try{
            // Look for the line's organizer among event columns.
            for(int i = 0; i < cursor.getColumnCount(); i++){

              if(cursor.getColumnName(i).equalsIgnoreCase("organizer") && cursor.getString(i) != null &&
                  cursor.getString(i).contains(getOrganizer(line))){
                result = true;
                break;
              }
            }
            if(!result && cursor.moveToNext()){
              continue;
            }
          } catch(Exception e){
            Log.e(getClass().toString(), "Error clearing getting shipEvent from calendar. " + e.getMessage());
          }
          
          break;
        }
    }
    
    return result;
  }
  
  /**
   * Delete calendar events created for the given line.
   * 
   * @param line
   */
  private void clearShip(Line line){

    Cursor cursor = null;
    String selection = "calendar_id=" + CALEND_ID;
    
    cursor = getCalendarManagedCursor(null, selection, "events");
    
    if(cursor != null && cursor.moveToFirst()){
        while(true){
          try{
            // Both values are reset for each row, so a previous row's id or match flag cannot
            // carry over.
            long eventId = 0;
            boolean rm = false;
            // Read event id and check the organizer.
            for(int i = 0; i < cursor.getColumnCount(); i++){
              if(cursor.getColumnName(i).equals("_id"))
                eventId = cursor.getLong(i);
              
              if(cursor.getColumnName(i).equalsIgnoreCase("organizer") && cursor.getString(i) != null &&
                  cursor.getString(i).contains(getOrganizer(line))){
                rm = true;
              }
            }
            
            // Deletes through the hard-coded events URI string with the row's _id appended, at any
            // API level. Every matching row is deleted, not only the first one.
            if(rm){
                Uri url = Uri.parse(EVENTS_URI_STRING);
                Uri eturi = ContentUris.withAppendedId(url, eventId);
                mActivity.getContentResolver().delete(eturi, null, null);
            }
            
            // Any exception is logged and ends the scan, so the rows after it are left in place.
            if(cursor.moveToNext()){
              continue;
            }
          } catch(Exception e){
            Log.e(getClass().toString(), "Error clearing shipEvents from calendar. " + e.getMessage());
          }
          
          break;
        }
    }
  }
  
  private Cursor getCalendarManagedCursor(String[] projection, String selection, String event) {
    Cursor cursor = null;
    Uri path = Uri.parse("content://calendar/" + event);
    
    try{  
      cursor = mActivity.managedQuery(path, projection, selection, null, null);  
    }catch(IllegalArgumentException e){  
      Log.w(DEBUG_TAG, "Failed to get provider at [" + path.toString() + "]");  
    }  

    if(cursor == null){  
      path = Uri.parse("content://com.android.calendar/" + event);  
      try{  
        cursor = mActivity.managedQuery(path, projection, selection, null, null);  
      }catch(IllegalArgumentException e){  
        Log.w(DEBUG_TAG, "Failed to get provider at [" + path.toString() + "]");  
      }  
    }  

    return cursor;  
  } 
  
  /**
   * @category CalendarContract
   * @return Uri
   */
  @SuppressLint("NewApi")
  private static Uri getEventsUri(){
    Uri URI_EVENTS;
    
    // Ice Cream Sandwich and later use the CalendarContract constant; earlier versions use the
    // hard-coded content URI string. getRemindersUri follows the same rule.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      URI_EVENTS = CalendarContract.Events.CONTENT_URI;
    else
      URI_EVENTS = Uri.parse(EVENTS_URI_STRING);
    
    return URI_EVENTS;
  }
  
  @SuppressLint("NewApi")
  private static Uri getRemindersUri(){
    Uri URI_REMINDERS;
    
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      URI_REMINDERS = CalendarContract.Reminders.CONTENT_URI;
    else
      URI_REMINDERS = Uri.parse(REMINDERS_URI_STRING);
    
    return URI_REMINDERS;
  }
}
