/* Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves; MapFragment compiles against it. */
package com.google.android.maps;

import android.graphics.Point;

/** A map of a given centre and scale, projected linearly; it draws nothing itself. */
public class MapView {
  private final GeoPoint center;
  private final double pixelsPerDegree;
  private final int width, height;

  public MapView(GeoPoint center, double pixelsPerDegree, int width, int height) {
    this.center = center;
    this.pixelsPerDegree = pixelsPerDegree;
    this.width = width;
    this.height = height;
  }

  public Projection getProjection() {
    return new Projection() {
      @Override
      public Point toPixels(GeoPoint in, Point out) {
        if (out == null)
          out = new Point();
        out.x = width / 2 + (int) ((in.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree);
        out.y = height / 2 - (int) ((in.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree);
        return out;
      }
    };
  }
}
