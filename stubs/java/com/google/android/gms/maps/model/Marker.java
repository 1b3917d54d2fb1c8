/* Stand-in for the Google Maps Android API v2, which no registry serves: it holds what the app gives it and draws nothing. */
package com.google.android.gms.maps.model;

public final class Marker {
  private final MarkerOptions options;

  public Marker(MarkerOptions options) {
    this.options = options;
  }

  public LatLng getPosition() { return options.position; }
  public String getTitle() { return options.title; }
  public String getSnippet() { return options.snippet; }
  public BitmapDescriptor getIcon() { return options.icon; }
}
