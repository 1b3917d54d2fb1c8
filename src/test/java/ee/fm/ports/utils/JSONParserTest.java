/*
 * Tests JSONParser.parseShips and parseLines. A line must get the very ship object whose IMO
 * matches, and a line with an unknown IMO gets null. A Lat written with a decimal comma is read as
 * a number, and malformed JSON gives empty collections instead of an exception.
 */
package ee.fm.ports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ee.fm.ports.models.Lines;
import ee.fm.ports.models.Ships;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** parseShips and parseLines join lines to ships by IMO; bad JSON gives an empty result. */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
  /**
   * One ship with IMO 7; its Lat "59,44" uses a comma as the decimal mark.
   */
  private static final String SHIPS = "[{\"IMO\":\"7\",\"MMSI\":\"1\",\"ShipName\":\"Star\",\"Status\":\"s\",\"ShipType\":\"Ferry\","
      + "\"PortOfArrival\":\"Helsinki\",\"PortOfDeparture\":\"Helsinki\",\"OperationalPort\":\"Tallinn\",\"Terminal\":\"D\","
      + "\"ArrivalQuay\":\"null\",\"ShipOperator\":\"o\",\"TravelOperator\":\"o\",\"PAX\":\"2000\",\"Lat\":\"59,44\","
      + "\"Lon\":\"24.77\",\"GT\":\"1\",\"Breadth\":\"1\",\"Length\":\"200\",\"Picture\":\"null\",\"Thumbnail\":\"null\"}]";
  /**
   * A format template: the first %s is the line id and the second is the IMO.
   */
  private static final String LINE = "{\"id\":\"%s\",\"PortOfDeparture\":\"Helsinki\",\"PortOfArrival\":\"Helsinki\","
      + "\"DepartureDateTime\":\"2026-01-02 11:00:00\",\"ArrivalDateTime\":\"2026-01-02 10:00:00\",\"IMO\":\"%s\","
      + "\"TravelOperator\":\"o\",\"ArrivalQuay\":\"null\"}";

  @Test
  public void linesAreJoinedToTheirShipsByImo() {
    Ships ships = JSONParser.parseShips(SHIPS);
    Lines lines = JSONParser.parseLines("[" + String.format(LINE, "1", "7") + "," + String.format(LINE, "2", "8") + "]", ships);
    assertEquals(1, ships.size());
    // "59,44" is read as 59.44.
    assertEquals(59.44, ships.get(0).getLat(), 1e-9);
    assertEquals(2, lines.size());
    // assertSame: the line holds the parsed ship instance itself.
    assertSame(ships.get(0), lines.get(0).getShip());
    assertNull(lines.get(1).getShip());
    // The arrival time keeps the feed's original text.
    assertEquals("2026-01-02 10:00:00", lines.get(0).getArrivalDateTimeStr());
  }

  @Test
  public void badJsonGivesEmptyResults() {
    // Truncated input in both cases.
    assertTrue(JSONParser.parseShips("{not json").isEmpty());
    assertTrue(JSONParser.parseLines("[{", new Ships()).isEmpty());
  }
}
