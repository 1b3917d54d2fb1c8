/*
 * Holds one schedule entry: port names, operator, quay, IMO and its ship, plus scheduled arrival,
 * real arrival and scheduled departure times. Each time setter keeps the raw feed string and
 * parses it into a Date with this instance's "yyyy-MM-dd HH:mm:ss" formatter. Lines sorts and
 * filters on the Date getters, while ShipFragment formats the raw strings for display. A parse
 * failure is logged and leaves that Date unchanged, which is null on a fresh Line.
 */
package ee.fm.ports.models;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Line {
    /**
     * Key names of each field in the feed's JSON object.
     */
    public static final String JSON_ID = "id";
    public static final String JSON_PORT_OF_DEPARTURE = "PortOfDeparture";
    public static final String JSON_PORT_OF_ARRIVAL = "PortOfArrival";
    public static final String JSON_DEPARTURE_DATETIME = "DepartureDateTime";
    public static final String JSON_ARRIVAL_DATETIME = "ArrivalDateTime";
    public static final String JSON_REAL_ARRIVAL_DATETIME = "RealArrivalDateTime";
    public static final String JSON_IMO = "IMO";
    public static final String JSON_TRAVEL_OPERATOR = "TravelOperator";
    public static final String JSON_ARRIVAL_QUARY = "ArrivalQuay";

    private String id;
    private String PortOfDeparture;
    private String PortOfArrival;
    private Date DepartureDateTime;
    private Date ArrivalDateTime;
    private Date RealArrivalDateTime;
    private String DepartureDateTimeStr;
    private String ArrivalDateTimeStr;
    private String RealArrivalDateTimeStr;
    private String IMO;
    private String TravelOperator;
    private String ArrivalQuay;

    private Ship ship;

    /**
     * Every date setter of this instance uses this one formatter. Its pattern has no time zone, so
     * parsed times use the device's default zone.
     */
    SimpleDateFormat formatterInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortOfDeparture() {
        return PortOfDeparture;
    }

    public void setPortOfDeparture(String portOfDeparture) {
        PortOfDeparture = portOfDeparture;
    }

    public String getPortOfArrival() {
        return PortOfArrival;
    }

    public void setPortOfArrival(String portOfArrival) {
        PortOfArrival = portOfArrival;
    }

    public Date getDepartureDateTime() {
        return DepartureDateTime;
    }

    /**
     * The raw string is stored before parsing, so getDepartureDateTimeStr returns it even when
     * parsing fails and getDepartureDateTime keeps its earlier value.
     */
    public void setDepartureDateTime(String departureDateTime) {
        DepartureDateTimeStr = departureDateTime;

        try {
            DepartureDateTime = formatterInput.parse(DepartureDateTimeStr);
        } catch (ParseException exception) {
            Log.e("Line", "Error parsing DepartureDateTime: " + DepartureDateTimeStr);
        }
    }

    public Date getArrivalDateTime() {
        return ArrivalDateTime;
    }

    public String getArrivalDateTimeStr() {
        return ArrivalDateTimeStr;
    }

    public String getDepartureDateTimeStr() {
        return DepartureDateTimeStr;
    }

    /**
     * Same order as setDepartureDateTime: raw text first, then the parsed Date, which stays as it
     * was on failure.
     */
    public void setArrivalDateTime(String arrivalDateTime) {
        ArrivalDateTimeStr = arrivalDateTime;

        try {
            ArrivalDateTime = formatterInput.parse(ArrivalDateTimeStr);
        } catch (ParseException exception) {
            Log.e("Line", "Error parsing ArrivalDateTime: " + ArrivalDateTimeStr);
        }
    }

    public Date getRealArrivalDateTime() {
        return RealArrivalDateTime;
    }

    /**
     * Unlike the other two setters, this one skips parsing when given null. RealArrivalDateTime
     * then stays null, so the arrival comparator in Lines falls back to the scheduled time.
     */
    public void setRealArrivalDateTime(String realArrivalDateTime) {
        RealArrivalDateTimeStr = realArrivalDateTime;

        if (RealArrivalDateTimeStr != null) {
            try {
                RealArrivalDateTime = formatterInput.parse(RealArrivalDateTimeStr);
            } catch (ParseException exception) {
                Log.e("Line", "Error parsing RealArrivalDateTime: " + RealArrivalDateTimeStr);
            }
        }
    }

    public String getIMO() {
        return IMO;
    }

    public void setIMO(String IMO) {
        this.IMO = IMO;
    }

    public String getTravelOperator() {
        return TravelOperator;
    }

    public void setTravelOperator(String travelOperator) {
        TravelOperator = travelOperator;
    }

    public String getArrivalQuay() {
        return ArrivalQuay;
    }

    public void setArrivalQuay(String arrivalQuay) {
        ArrivalQuay = arrivalQuay;
    }

    public Ship getShip() {
        return ship;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }
}
