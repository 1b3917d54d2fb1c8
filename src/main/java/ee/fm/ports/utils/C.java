/*
 * Holds shared constants: numeric language ids with their three-letter codes, port filter names
 * with their LOCODE strings, direction codes, a default location, the data URL and shared
 * preferences keys. The data URL can be replaced through the ports.url system property. Every
 * member is static and final, but the map and the arrays they point to can still be changed.
 */
package ee.fm.ports.utils;

import java.util.HashMap;
import java.util.Map;

public class C{

  /**
   * @category General Constants
   */
  public static final boolean SHOW_LOGS = true;

  /**
   * Language ids used as the keys of LANGS. LANG_DEFAULT aliases LANG_EE, so
   * LANGS.get(LANG_DEFAULT) returns "est".
   */
  public static final int LANG_EE = 1;
  public static final int LANG_EN = 2;
  public static final int LANG_RU = 3;
  public static final int LANG_DEFAULT = LANG_EE;
  
  /**
   * An anonymous HashMap subclass filled in its instance initializer. It declares a
   * serialVersionUID because HashMap is Serializable.
   */
  public static final Map<Integer, String> LANGS = new HashMap<Integer, String>(){
	private static final long serialVersionUID = 1L;

	{
      put(LANG_EE, "est");
      put(LANG_EN, "eng");
      put(LANG_RU, "rus");
    }
  };
  
  /**
   * @category Filters Constants
   */
  public static final String FILTER_HELSINKI = "Helsinki";
  public static final String FILTER_TALLINN = "Tallinn";
  public static final String FILTER_MARIEHAM = "Mariehamn";
  public static final String FILTER_KAPELLSKAR = "Kapellskar";
  public static final String FILTER_PALDISKI = "Paldiski";
  
  public static final String PORT_VANASADAM_LOCODE = "EEVAN";
  /**
   * Array filters hold more than one name for the same port, so a match against any entry counts
   * for that port.
   */
  public static final String[] FILTER_VANASADAM = new String[]{"Vanasadam", "OldCity Harbour"};
  
  public static final String PORT_STOCKHOLM_LOCODE = "SESTO";
  public static final String[] FILTER_STOCKHOLM = new String[]{"Stockholm", "Mariehamn"};
  
  public static final String PORT_PETERBURG_LOCODE = "RULED";
  public static final String[] FILTER_PETERBURI = new String[]{ "Peterburi", "Petersburg"};

  public static final String PORT_HELSINKI_LOCODE = "FIHEL";
  
  public static final String PORT_MARIEHAM_LOCODE = "FIMHQ";

  public static final String PORT_PALDISKI_LOCODE = "EEPAL";
  
  public static final String PORT_KAPELLSKAR_LOCODE = "SEKPS";

  public static final String[] FILTER_VUOSAARI = new String[]{ "Vuosaari", "Vuosaari"};
  
  /**
   * Names grouped for the other filter. Several of them also appear in FILTER_STOCKHOLM and
   * FILTER_PETERBURI.
   */
  public static final String[] FILTER_OTHER = new String[]{ 
    "Helsinki",
    "Stockholm",
    "Mariehamn", 
    "Peterburi",
    "Petersburg"};
  
  public static final int FILTER_DIRECTION_ANY = 0;
  public static final int FILTER_DIRECTION_ARRIVAL = 1;
  public static final int FILTER_DIRECTION_DEPARTURE = 2;

  /**
   * @category Default Location Constants
   */
  public static final double DEFAULT_LOC_N = 59.446117;
  /**
   * Read together with DEFAULT_LOC_N as one default location.
   */
  public static final double DEFAULT_LOC_E = 24.768536;
  
  /**
   * @category Server Constants
   */
  // The system property ports.url points it at another server, such as the stand-in on this machine.
  public static final String URL_DATA = System.getProperty("ports.url", "http://data.harbour.example/mobapp/index.php/api.json");
  
  /**
   * @category SharedPrefs Constants
   */
  public static final String SHARED_PREFS = "ee.fm.ports";
  /**
   * Keys inside the preferences file named by SHARED_PREFS: one for a stored ETag string and one
   * for stored data.
   */
  public static final String PREFS_ETAG = "etag";
  public static final String PREFS_DATA = "data";
}
