/* Stand-in for the Google Maps Android API v2, which no registry serves: it holds what the app gives it and draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Holds the markers, the last camera update, the UI settings and the marker click listener. */
public final class GoogleMap {
  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface CancelableCallback {
  }

  private final List<Marker> markers = new ArrayList<Marker>();
  private final UiSettings uiSettings = new UiSettings();
  private OnMarkerClickListener onMarkerClickListener;
  private CameraUpdate camera;

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    onMarkerClickListener = listener;
  }

  public void moveCamera(CameraUpdate update) {
    camera = update;
  }

  public void animateCamera(CameraUpdate update) {
    camera = update;
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  /** What a tap on the marker does: the listener gets it. */
  public boolean clickMarker(Marker marker) {
    return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public CameraUpdate getCamera() {
    return camera;
  }
}
