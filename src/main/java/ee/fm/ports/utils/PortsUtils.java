package ee.fm.ports.utils;

import java.util.HashMap;

public class PortsUtils {
	
	/**
	 * The first matching branch wins. An unmatched name is returned unchanged, and a matched key
	 * missing from langCache yields null.
	 */
	public static String translatePortName(String port, HashMap<String, String> langCache) {
		if (port.contains(C.FILTER_VANASADAM[0]) || port.contains(C.FILTER_VANASADAM[1])) {
			port =  langCache.get("EEVAN");
		} else if (port.contains(C.FILTER_STOCKHOLM[0])) {
			port = langCache.get("SESTO");
		} else if (port.contains(C.FILTER_PETERBURI[0]) || port.contains(C.FILTER_PETERBURI[1])) {
			port = langCache.get("RULED");
		} else if (port.contains("Mariehamn")) {
			port = langCache.get("FIMHQ");
		} else if (port.contains("Helsinki")) {
			port =langCache.get("FIHEL");
		} else if (port.contains("Kapellskar")) {
			port =langCache.get("SEKPS");
		} else if (port.contains(C.FILTER_VUOSAARI[0])) {
			port = langCache.get(C.FILTER_VUOSAARI[0].toLowerCase());
		} else if (port.equals("Paldiski")) {
			port = langCache.get("Paldiski".toLowerCase());
		} else if (port.contains("Paldiski")) {
			port = langCache.get("EEPAL");
		} else if (port.contains("Tallinn")) {
			port = langCache.get("Tallinn".toLowerCase());
		}
		return port;
	}

}
