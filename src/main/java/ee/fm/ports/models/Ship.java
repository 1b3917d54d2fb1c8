/*
 * Holds one ship's details as read from the feed, with every value, numbers included, kept as the
 * feed's text; the JSON_ constants are the feed key for each field. Only Lat and Lon become
 * numbers: their setters replace decimal commas with points and their getters parse the result,
 * giving 91 when parsing fails. ShipFragment shows PAX, Length, terminal and quay as they are,
 * treating missing text or the text "null" as absent.
 */
package ee.fm.ports.models;

public class Ship {
    public static final String JSON_IMO = "IMO";
    public static final String JSON_MMSI = "MMSI";
    public static final String JSON_SHIP_NAME = "ShipName";
    public static final String JSON_STATUS = "Status";
    public static final String JSON_SHIP_TYPE = "ShipType";
    public static final String JSON_TERMINAL = "Terminal";
    public static final String JSON_PORT_DEPARTURE = "PortOfDeparture";
    public static final String JSON_PORT_ARRIVAL = "PortOfArrival";
    public static final String JSON_PORT_OPERATIONAL = "OperationalPort";
    public static final String JSON_ARRIVAL_QUARY = "ArrivalQuay";
    public static final String JSON_SHIP_OPERATOR = "ShipOperator";
    public static final String JSON_TRAVELP_OPERATOR = "TravelOperator";
    public static final String JSON_PAX = "PAX";
    public static final String JSON_LAT = "Lat";
    public static final String JSON_LON = "Lon";
    public static final String JSON_GT = "GT";
    public static final String JSON_BREADTH = "Breadth";
    public static final String JSON_LENGTH = "Length";
    public static final String JSON_PICTURE = "Picture";
    public static final String JSON_THUMBNAIL = "Thumbnail";

    /**
     * All fields are strings, so values such as PAX, GT, Breadth and Length reach the screen
     * exactly as sent.
     */
    private String IMO;
    private String MMSI;
    private String ShipName;
    private String Status;
    private String ShipType;
    private String PortOfDeparture;
    private String PortOfArrival;
    private String OperationalPort;
    private String Terminal;
    private String ArrivalQuay;
    private String ShipOperator;
    private String TravelOperator;
    private String PAX;
    private String Lat;
    private String Lon;
    private String GT;
    private String Breadth;
    private String Length;
    private String Picture;
    private String Thumbnail;

    public String getIMO() {
        return IMO;
    }

    public void setIMO(String IMO) {
        this.IMO = IMO;
    }

    public String getMMSI() {
        return MMSI;
    }

    public void setMMSI(String MMSI) {
        this.MMSI = MMSI;
    }

    public String getShipName() {
        return ShipName;
    }

    public void setShipName(String shipName) {
        ShipName = shipName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * ShipFragment compares this with "Cruise", ignoring case, to choose between quay and terminal
     * display and their labels.
     */
    public String getShipType() {
        return ShipType;
    }

    public void setShipType(String shipType) {
        ShipType = shipType;
    }

    public String getPortOfArrival() {
        return PortOfArrival;
    }

    public void setPortOfArrival(String portOfArrival) {
        PortOfArrival = portOfArrival;
    }

    public String getPortOfDeparture() {
        return PortOfDeparture;
    }

    public void setPortOfDeparture(String portOfDeparture) {
        PortOfDeparture = portOfDeparture;
    }

    public String getOperationalPort() {
        return OperationalPort;
    }

    public void setOperationalPort(String operationalPort) {
        OperationalPort = operationalPort;
    }

    /**
     * A terminal containing "Paldiski" is shown as "PA" by ShipFragment, which then names Paldiski
     * as the local port and opens no map.
     */
    public String getTerminal() {
        return Terminal;
    }

    public void setTerminal(String terminal) {
        Terminal = terminal;
    }

    public String getArrivalQuay() {
        return ArrivalQuay;
    }

    public void setArrivalQuay(String arrivalQuay) {
        ArrivalQuay = arrivalQuay;
    }

    public String getShipOperator() {
        return ShipOperator;
    }

    public void setShipOperator(String shipOperator) {
        ShipOperator = shipOperator;
    }

    public String getTravelOperator() {
        return TravelOperator;
    }

    public void setTravelOperator(String travelOperator) {
        TravelOperator = travelOperator;
    }

    public String getPAX() {
        return PAX;
    }

    public void setPAX(String PAX) {
        this.PAX = PAX;
    }

    /**
     * Returns 91 when Lat is unset or does not parse, which is outside the valid latitude range of
     * -90 to 90. Lat is unset when the feed's ship stops before it.
     */
    public double getLat() {
        double result = 91;

        try {
            if (Lat != null)
                result = Double.parseDouble(Lat);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public void setLat(String lat) {
        // Decimal commas become points so Double.parseDouble in getLat can read the value: "59,45"
        // is stored as "59.45". Every comma is replaced, and the input must not be null.
        Lat = lat.replaceAll(",", ".");
    }

    /**
     * Parses the comma-normalised text stored by setLon and returns 91 when it is not a number.
     */
    public double getLon() {
        double result = 91;

        try {
            result = Double.parseDouble(Lon);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public void setLon(String lon) {
        // Same comma-to-point conversion as setLat, so getLon can parse the value.
        Lon = lon.replaceAll(",", ".");
    }

    public String getGT() {
        return GT;
    }

    public void setGT(String GT) {
        this.GT = GT;
    }

    public String getBreadth() {
        return Breadth;
    }

    public void setBreadth(String breadth) {
        Breadth = breadth;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    /**
     * ShipFragment loads this as the image source when it is set and not the text "null", and
     * shows a placeholder otherwise.
     */
    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }
}
