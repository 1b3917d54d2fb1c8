/* Stand-in for the Google Maps Android API v2, which no registry serves: it holds what the app gives it and draws nothing. */
package com.google.android.gms.maps;

public final class UiSettings {
  private boolean allGesturesEnabled = true;

  public void setAllGesturesEnabled(boolean enabled) {
    allGesturesEnabled = enabled;
  }

  public boolean isAllGesturesEnabled() {
    return allGesturesEnabled;
  }
}
