/* Stand-in for the Google Maps Android API v2, which no registry serves: it holds what the app gives it and draws nothing. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();

  public static SupportMapFragment newInstance() {
    return new SupportMapFragment();
  }

  public GoogleMap getMap() {
    return map;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(getActivity());
  }
}
