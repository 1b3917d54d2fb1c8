/*
 * Builds a map fragment with port and ship markers, keeping all state in static fields, so one set
 * of settings holds per process. init stores the lines and the centring option, prepares the label
 * paint, reuses the fragment tagged "map" or creates one, and returns it. After a 500 ms delay it
 * gets the map, adds port and ship markers, moves the camera to TS and, when centring terminals,
 * animates to fit the port markers with gestures turned off. Tapping a marker looks up the last
 * line for the marker's snippet and passes it to MainActivity.setShipFragment.
 */
package ee.fm.ports.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ee.fm.ports.MainActivity;
import ee.fm.ports.R;
import ee.fm.ports.models.Lines;
import ee.fm.ports.models.Ports;
import ee.fm.ports.models.Ships;

import java.util.ArrayList;

public class MapUtil {

	private static final String MAP_FRAGMENT_TAG = "map";

	/**
	 * Read by the marker listener, so it holds the lines from the latest init call.
	 */
	private static Lines sLines;
	/**
	 * Port markers collected for the bounds calculation; created only when terminals are centred.
	 */
	private static ArrayList<Marker> markers;

	static GoogleMap mMap; // Might be null if Google Play services APK is not available

	private static SupportMapFragment mMapFragment;
	private static boolean centreTerminals = false;

	private static Paint paintTxtSmall;
	private static Paint paintTxtBig;

	/**
	 * Starting camera at the DEFAULT_LOC_N and DEFAULT_LOC_E coordinates, at zoom 15 with no
	 * bearing or tilt.
	 */
	static final CameraPosition TS = new CameraPosition.Builder()
			.target(new LatLng(C.DEFAULT_LOC_N, C.DEFAULT_LOC_E)).zoom(15).bearing(0)
			.tilt(0).build();

	static final Handler handler = new Handler();

	// Map marker click listener
	static private GoogleMap.OnMarkerClickListener onMarkerClickListener = new GoogleMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Ship markers carry the IMO as their snippet; port markers have none, so imo is null
			// for them.
			String imo = marker.getSnippet();
			
			MainActivity.setShipFragment(sLines
					.findLastByIMO(imo));
			// Returning true consumes the click, so the map's default camera move and info window
			// do not happen.
			return true;
		}

	};

	/**
	 * The markers are added only after the 500 ms delay, on the handler's thread, and by then the
	 * caller should have attached the returned fragment.
	 */
	public static Fragment init(final Context context, final Ports ports, final Ships ships, Lines lines, boolean centreTerminals) {

		sLines = lines;
		MapUtil.centreTerminals = centreTerminals;

		paintTxtBig = new Paint();
		paintTxtBig.setStyle(Paint.Style.FILL);
		paintTxtBig.setAntiAlias(true);
		paintTxtBig.setTextSize(dpToPx(context, 16));
		paintTxtBig.setColor(Color.WHITE);

		mMapFragment = (SupportMapFragment) ((FragmentActivity) context)
				.getSupportFragmentManager().findFragmentByTag(
						MAP_FRAGMENT_TAG);
		// Reuses a fragment already registered under the tag; otherwise a new one is created, and
		// it is up to the caller to add it.
		if (mMapFragment == null)
			mMapFragment = SupportMapFragment.newInstance();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
		
				setUpMapIfNeeded(context,ports,ships);
				
				changeCamera(CameraUpdateFactory.newCameraPosition(TS));

				// Move Camera
				if (MapUtil.centreTerminals && markers != null && !markers.isEmpty()) {
					// animate to the boundaries of the port markers
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
							calculateMarkersBounds(), dpToPx(context, 60));
					mMap.animateCamera(cu);
				}
			}

		}, 500);

		return mMapFragment;
	}

	/**
	 * Obtains the map from the map fragment and sets it up.
	 */
	private static void setUpMapIfNeeded(Context context, Ports ports, Ships ships) {

		// The comment on mMap notes it might be null when Google Play services are unavailable.
		mMap = mMapFragment.getMap();

		setUpMap(context, ports, ships);
	}

	/**
	 * Adds the marker click listener and the port and ship markers; disables
	 * map gestures when terminals are centred.
	 */
	private static void setUpMap(Context context, Ports ports, Ships ships) {

		mMap.setOnMarkerClickListener(onMarkerClickListener);
		
		// handling ports on the map
		drawPorts(context, ports);

		// handling ships on the map
		drawShips(context, ships);
		
		

		// With terminals centred the view stays fixed on the port bounds, so all gestures are
		// turned off.
		if (centreTerminals) {
			disableAllMapGestures();
		}

	}

	/**
	 * Skips the move when no map was obtained.
	 */
	private static void changeCamera(CameraUpdate update) {
		if (mMap != null) {
			changeCamera(update, null);
		}
	}

	private static void drawPorts(Context context, Ports ports) {

		// A new list on each call means the bounds cover only the ports drawn by this init.
		if (centreTerminals) {
			markers = new ArrayList<Marker>();
		}

		for (int i = 0; i < ports.size(); i++) {

			Bitmap.Config conf = Bitmap.Config.ARGB_8888;

			Bitmap bmp;
			Bitmap bmp_out;
			Canvas canvas;
			int len;

			// Ports typed "kai" (any case) get a 26 dp port icon; all others get a 28 dp terminal
			// icon.
			if (ports.get(i).getType().equalsIgnoreCase("kai")) {
				len = dpToPx(context, 26);
				bmp_out = Bitmap.createBitmap(len, len, conf);
				bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ico_loc_port), len,
						len, false);
			} else {
				len = dpToPx(context, 28);
				bmp_out = Bitmap.createBitmap(len, len, conf);
				bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ico_loc_term), len,
						len, false);
			}

			// The label is drawn straight onto the scaled icon, which is the bitmap the marker
			// uses.
			canvas = new Canvas(bmp);

			canvas.drawBitmap(bmp, 0, 0, null);

			// Only names of one or two characters get a label, one-character names starting 9 dp
			// from the left and two-character names 4 dp, both with the baseline 9 dp above the
			// bottom. A null name becomes "null", four characters, and is left unlabelled.
			if (("" + ports.get(i).getName()).length() == 1) {
				canvas.drawText(
						"" + ports.get(i).getName(),
						dpToPx(context, 9),
						canvas.getHeight() - dpToPx(context, 9),
						paintTxtBig);
			} else if (("" + ports.get(i).getName()).length() == 2) {
				canvas.drawText(
						"" + ports.get(i).getName(),
						dpToPx(context, 4),
						canvas.getHeight() - dpToPx(context, 9),
						paintTxtBig);
			}

			final Marker marker = mMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(ports.get(i).getLat(), ports.get(i)
									.getLon()))
					.icon(BitmapDescriptorFactory.fromBitmap(bmp))
					.anchor(0.5f, 1));

			// used for centring markers
			if (centreTerminals) {
				markers.add(marker);
			}
		}
	}

	private static void drawShips(Context context, Ships ships) {
		System.out.println("@@ SHIP size: " + ships.size());

		for (int i = 0; i < ships.size(); i++) {
			// Ships are drawn only when latitude and longitude both fall within -90 to 90; the
			// longitude is checked against the same range.
			if (ships.get(i).getLat() >= -90
					&& ships.get(i).getLat() <= 90
					&& ships.get(i).getLon() >= -90
					&& ships.get(i).getLon() <= 90) {
				mMap.addMarker(new MarkerOptions().position(
						new LatLng(ships.get(i).getLat(), ships.get(i)
								.getLon())).title(ships.get(i).getShipName())
						.snippet(ships.get(i).getIMO())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_ship)));
			}
		}
	}

	/**
	 * Moves the camera; the callback is not used.
	 */
	private static void changeCamera(CameraUpdate update,
			GoogleMap.CancelableCallback callback) {

		mMap.moveCamera(update);
	}

	private static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Rounds to the nearest pixel: 16 dp at density 2.0 gives 32.5, which truncates to 32; 9
		// dp at density 1.5 gives 13.5 + 0.5 = 14.
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	/**
	 * A builder with no points cannot build bounds, so the caller checks that the marker list is
	 * non-empty first.
	 */
	private static LatLngBounds calculateMarkersBounds() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		return builder.build();
	}

	private static void disableAllMapGestures() {
		mMap.getUiSettings().setAllGesturesEnabled(false);
	}

}
