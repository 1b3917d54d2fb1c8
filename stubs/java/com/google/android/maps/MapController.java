/* Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves; MapFragment compiles against it. */
package com.google.android.maps;

public class MapController {
}
