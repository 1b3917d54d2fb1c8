/* Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves; MapFragment compiles against it. */
package com.google.android.maps;

import android.graphics.Canvas;

/** A layer drawn over a MapView. */
public abstract class Overlay {
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
  }

  public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
    draw(canvas, mapView, shadow);
    return false;
  }

  public boolean onTap(GeoPoint point, MapView mapView) {
    return false;
  }
}
