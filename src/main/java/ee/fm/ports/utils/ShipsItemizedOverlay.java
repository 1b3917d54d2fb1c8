/*
 * Draws one shared marker drawable at the point of each added item and turns taps into ship
 * screens. Both draw and onTap call placeMarker to move the single marker's bounds onto an item
 * before drawing it or testing the tap, so the bounds hold only for the item just placed. A tap
 * opens the ship screen of the last line whose IMO is the item's title.
 */
package ee.fm.ports.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import ee.fm.ports.MainActivity;
import ee.fm.ports.models.Lines;

import java.util.ArrayList;

/**
 * Ship pins on the old map. Each item's title is the ship's IMO; a tap on a pin opens the ship.
 */
public class ShipsItemizedOverlay extends Overlay {
	private final ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final Drawable mMarker;
	private final Lines mLines;

	public ShipsItemizedOverlay(Drawable defaultMarker, Lines lines, Activity activity) {
		mMarker = defaultMarker;
		mLines = lines;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
	}

	/**
	 * The pin's bottom centre stands on the item's point.
	 */
	private void placeMarker(OverlayItem item, MapView mapView) {
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		int w = mMarker.getIntrinsicWidth();
		// Widths are halved as integers: a 21-pixel-wide, 30-high marker at (100, 200) gets bounds
		// (90, 170, 110, 200).
		mMarker.setBounds(p.x - w / 2, p.y - mMarker.getIntrinsicHeight(), p.x + w / 2, p.y);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Skipping the shadow pass draws each pin once per frame.
		if (shadow)
			return;
		for (OverlayItem item : mOverlays) {
			placeMarker(item, mapView);
			mMarker.draw(canvas);
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		for (OverlayItem item : mOverlays) {
			placeMarker(item, mapView);
			// Items are tested in the order they were added, so where pins overlap the earliest
			// one wins.
			if (mMarker.getBounds().contains(tap.x, tap.y)) {
				MainActivity.setShipFragment(mLines.findLastByIMO(item.getTitle()));
				return true;
			}
		}
		return false;
	}
}
