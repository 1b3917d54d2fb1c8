/* Stand-in for the Google Maps Android API v2, which no registry serves: it holds what the app gives it and draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/** Either a camera position, or bounds to fit with a padding in pixels. */
public final class CameraUpdate {
  public final CameraPosition position;
  public final LatLngBounds bounds;
  public final int padding;

  CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
    this.position = position;
    this.bounds = bounds;
    this.padding = padding;
  }
}
