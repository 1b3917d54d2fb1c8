package ee.fm.ports.models;

/**
 * A port or terminal from the feed's "Ports" list. Coordinates are set from strings and read as
 * doubles, as in Ship.
 */
public class Port {
    private String id;
    private String type;
    private String name;
    private String Lat;
    private String Lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * "kai" for a quay, anything else is a terminal.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 91, outside the valid range, when Lat does not parse.
     */
    public double getLat() {
        double result = 91;

        try {
            result = Double.parseDouble(Lat);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public void setLat(String lat) {
        Lat = lat.replaceAll(",", ".");
    }

    public double getLon() {
        double result = 91;

        try {
            result = Double.parseDouble(Lon);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public void setLon(String lon) {
        Lon = lon.replaceAll(",", ".");
    }
}
