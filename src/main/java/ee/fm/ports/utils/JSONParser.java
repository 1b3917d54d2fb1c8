/*
 * Turns one JSON document holding ships, lines and ports arrays into model collections, which are
 * kept in three static fields that the getters expose. parseData replaces the fields with fresh
 * objects, then parses ships first so that each line can be linked to its ship by IMO, then lines,
 * then ports, and returns the lines. The private array parsers clear and refill the shared static
 * collection in place and return that same object, so the next parse empties what an earlier
 * caller still holds. Errors are logged, and a failing element stops its loop, keeping the items
 * added before it.
 */
package ee.fm.ports.utils;

import android.util.Log;

import ee.fm.ports.models.Line;
import ee.fm.ports.models.Lines;
import ee.fm.ports.models.Port;
import ee.fm.ports.models.Ports;
import ee.fm.ports.models.Ship;
import ee.fm.ports.models.Ships;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private static final String LOG_TAG = "ResponseParser";
	
	/**
	 * Shared collections: the private parsers fill these in place, and parseData and the getters
	 * hand out these same instances.
	 */
	private static Lines lines = new Lines();
	private static Ships ships = new Ships();
	private static Ports ports = new Ports();

	/**
	 * If the root text is not valid JSON, the exception comes before the reset, so the previous
	 * lines are returned. If the ships array is missing, the fields have already been replaced
	 * with empty objects, so an empty Lines comes back.
	 */
	public static Lines parseData(String rootJSON) {
		try {
			System.out.println(rootJSON);
			JSONObject jRoot = new JSONObject(rootJSON);
			
			// Fresh objects come first, so the clear() calls below do not empty collections that
			// earlier callers still hold.
			ships = new Ships();
			lines = new Lines();
			ports = new Ports();
			
			// Ships must be parsed before lines because parseLines looks each line's ship up in
			// this result.
			ships = JSONParser.parseShips(jRoot.getJSONArray(Ships.JSON_SHIPS));
		    lines = JSONParser.parseLines(jRoot.getJSONArray(Lines.JSON_LINES), ships);
		    ports = JSONParser.parsePorts(jRoot.getJSONArray(Ports.JSON_PORTS));

		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Data: " + e.getMessage());
		}
		
		// Returned even after an error, so it may be partly filled or empty.
		return lines;
	}

	/**
	 * Malformed text gives a new empty Lines and a printed stack trace; otherwise the result is
	 * the shared static instance.
	 */
	public static Lines parseLines(String linesJSON, Ships ships) {
		Lines result = new Lines();

		try {
			JSONArray jLinesArr = new JSONArray(linesJSON);
			result = JSONParser.parseLines(jLinesArr, ships);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Passing null for ships leaves every line without a linked ship.
	 */
	private static Lines parseLines(JSONArray jLinesArr,Ships ships) {
		JSONObject jLine;
		Line line;

		
		// parsing json
		lines.clear();
		// Keeps the raw array text on the collection before the items are parsed.
		lines.setJsonSource(jLinesArr.toString());
		
		try {
			// An element that is not an object throws, ending the loop; lines added before it stay
			// in the collection.
			for (int i = 0; i < jLinesArr.length(); i++) {
				jLine = jLinesArr.getJSONObject(i);
				line = JSONParser.parseLine(jLine);
				
				if(ships != null)
					line.setShip(ships.findByIMO(line.getIMO()));
				
				lines.add(line);
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Lines: " + e.getMessage());
		}

		return lines;
	}

	/**
	 * Fields are set in order, and the first missing required key or bad number jumps to the
	 * catch, so the returned Line is partly filled: a missing IMO, for example, also leaves travel
	 * operator and quay unset.
	 */
	private static Line parseLine(JSONObject jLine) {
		Line result = new Line();

		try {
			result.setId(jLine.getString(Line.JSON_ID));
			result.setPortOfDeparture(jLine.getString(Line.JSON_PORT_OF_DEPARTURE));
			result.setPortOfArrival(jLine.getString(Line.JSON_PORT_OF_ARRIVAL));
			result.setDepartureDateTime(jLine.getString(Line.JSON_DEPARTURE_DATETIME));
			result.setArrivalDateTime(jLine.getString(Line.JSON_ARRIVAL_DATETIME));
			// Optional key: when it is absent the setter gets null instead of the parse failing.
			result.setRealArrivalDateTime(jLine.optString(Line.JSON_REAL_ARRIVAL_DATETIME,null));
			result.setIMO(jLine.getString(Line.JSON_IMO));
			result.setTravelOperator(jLine.getString(Line.JSON_TRAVEL_OPERATOR));
			result.setArrivalQuay(jLine.getString(Line.JSON_ARRIVAL_QUARY));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Lines: " + jLine.toString());
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing Lines: " + jLine.toString());
		}

		return result;
	}

	public static Ships parseShips(String shipsJSON) {
		Ships result = new Ships();

		try {
			JSONArray jShipsArr = new JSONArray(shipsJSON);
			result = JSONParser.parseShips(jShipsArr);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same in-place clear-and-refill pattern as parseLines, acting on the static ships field.
	 */
	private static Ships parseShips(JSONArray jShipsArr) {
		JSONObject jShip;

		// parsing json
		ships.clear();
		ships.setJsonSource(jShipsArr.toString());
		try {
			for (int i = 0; i < jShipsArr.length(); i++) {
				jShip = jShipsArr.getJSONObject(i);
				ships.add(JSONParser.parseShip(jShip));
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Ships: " + e.getMessage());
		}

		return ships;
	}

	/**
	 * Only parseData reaches this; there is no public text-based variant for ports.
	 */
	private static Ports parsePorts(JSONArray jPortsArr) {
		JSONObject jPort;

		ports.clear();
		ports.setJsonSource(jPortsArr.toString());
		try {
			for (int i = 0; i < jPortsArr.length(); i++) {
				jPort = jPortsArr.getJSONObject(i);
				ports.add(JSONParser.parsePort(jPort));
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Ports: " + e.getMessage());
		}

		return ports;
	}

	/**
	 * All twenty keys are required; the first missing one leaves the remaining setters uncalled,
	 * and the partly filled Ship is still added by the caller.
	 */
	private static Ship parseShip(JSONObject jShip) {
		Ship result = new Ship();

		try {
			result.setIMO(jShip.getString(Ship.JSON_IMO));
			result.setMMSI(jShip.getString(Ship.JSON_MMSI));
			result.setShipName(jShip.getString(Ship.JSON_SHIP_NAME));
			result.setStatus(jShip.getString(Ship.JSON_STATUS));
			result.setShipType(jShip.getString(Ship.JSON_SHIP_TYPE));
			result.setPortOfArrival(jShip.getString(Ship.JSON_PORT_ARRIVAL));
			result.setPortOfDeparture(jShip.getString(Ship.JSON_PORT_DEPARTURE));
			result.setOperationalPort(jShip.getString(Ship.JSON_PORT_OPERATIONAL));
			result.setTerminal(jShip.getString(Ship.JSON_TERMINAL));
			result.setArrivalQuay(jShip.getString(Ship.JSON_ARRIVAL_QUARY));
			result.setShipOperator(jShip.getString(Ship.JSON_SHIP_OPERATOR));
			result.setTravelOperator(jShip.getString(Ship.JSON_TRAVELP_OPERATOR));
			result.setPAX(jShip.getString(Ship.JSON_PAX));
			result.setLat(jShip.getString(Ship.JSON_LAT));
			result.setLon(jShip.getString(Ship.JSON_LON));
			result.setGT(jShip.getString(Ship.JSON_GT));
			result.setBreadth(jShip.getString(Ship.JSON_BREADTH));
			result.setLength(jShip.getString(Ship.JSON_LENGTH));
			result.setPicture(jShip.getString(Ship.JSON_PICTURE));
			result.setThumbnail(jShip.getString(Ship.JSON_THUMBNAIL));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Ship: " + jShip.toString());
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing Ship: " + jShip.toString());
		}

		return result;
	}
	
	/**
	 * Ports use literal key names, not constants on the model class.
	 */
	private static Port parsePort(JSONObject jPort) {
		Port result = new Port();

		try {
			result.setId(jPort.getString("id"));
			result.setType(jPort.getString("type"));
			result.setName(jPort.getString("name"));
			result.setLat(jPort.getString("latitude"));
			result.setLon(jPort.getString("longitude"));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Error parsing Port: " + jPort.toString());
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing Port: " + jPort.toString());
		}

		return result;
	}

	/**
	 * Each getter returns the shared instance, which the next parse clears and refills.
	 */
	public static Lines getLines() {
		return lines;
	}

	public static Ships getShips() {
		return ships;
	}

	public static Ports getPorts() {
		return ports;
	}

}
