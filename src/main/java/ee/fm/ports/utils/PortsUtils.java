/*
 * Turns a raw port name into a display name from a language cache, choosing the cache key by
 * substring tests in a fixed order.
 */
package ee.fm.ports.utils;

import java.util.HashMap;

public class PortsUtils {
	
	public static String translatePortName(String port, HashMap<String, String> langCache) {
		// The first matching branch wins; an unmatched name comes back unchanged, and a matched
		// key missing from the cache gives null.
		if (port.contains(C.FILTER_VANASADAM[0]) || port.contains(C.FILTER_VANASADAM[1])) {
			port =  langCache.get(C.PORT_VANASADAM_LOCODE);
		} else if (port.contains(C.FILTER_STOCKHOLM[0])) {
			port = langCache.get(C.PORT_STOCKHOLM_LOCODE);
		} else if (port.contains(C.FILTER_PETERBURI[0]) || port.contains(C.FILTER_PETERBURI[1])) {
			port = langCache.get(C.PORT_PETERBURG_LOCODE);
		} else if (port.contains(C.FILTER_MARIEHAM)) {
			port = langCache.get(C.PORT_MARIEHAM_LOCODE);
		} else if (port.contains(C.FILTER_HELSINKI)) {
			port =langCache.get(C.PORT_HELSINKI_LOCODE);
		} else if (port.contains(C.FILTER_KAPELLSKAR)) {
			port =langCache.get(C.PORT_KAPELLSKAR_LOCODE);
		} else if (port.contains(C.FILTER_VUOSAARI[0])) {
			port = langCache.get(C.FILTER_VUOSAARI[0].toLowerCase());
		} else if (port.equals(C.FILTER_PALDISKI)) {
			port = langCache.get(C.FILTER_PALDISKI.toLowerCase());
		} else if (port.contains(C.FILTER_PALDISKI)) {
			port = langCache.get(C.PORT_PALDISKI_LOCODE);
		} else if (port.contains(C.FILTER_TALLINN)) {
			port = langCache.get(C.FILTER_TALLINN.toLowerCase());
		}
		return port;
	}

}
