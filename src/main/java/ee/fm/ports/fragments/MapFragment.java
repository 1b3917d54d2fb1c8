/*
 * Map screen holding ships, ports and lines passed to newInstance. onCreateView puts a
 * SupportMapFragment under the activity's content root, reusing one already registered under the
 * same tag. It also prepares pin icons scaled to 28 dp and white text paints. displayPins gathers
 * ship markers into one ShipsItemizedOverlay as microdegree GeoPoints, and PortsOverlay draws port
 * and terminal icons with short names onto a MapView canvas. onDestroyView takes the embedded map
 * out again when this fragment is being removed.
 */
package ee.fm.ports.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import ee.fm.ports.R;
import ee.fm.ports.interfaces.Translatable;
import ee.fm.ports.models.Lines;
import ee.fm.ports.models.Ports;
import ee.fm.ports.models.Ships;
import ee.fm.ports.utils.C;
import ee.fm.ports.utils.ShipsItemizedOverlay;

import java.util.HashMap;
import java.util.List;

public class MapFragment extends Fragment implements Translatable  {
	private Ships mShips;
	/**
	 * Camera at C.DEFAULT_LOC_N and C.DEFAULT_LOC_E with zoom 16, bearing 300 degrees and tilt 50
	 * degrees.
	 */
	static final CameraPosition TS    = new CameraPosition.Builder().target(new LatLng(C.DEFAULT_LOC_N, C.DEFAULT_LOC_E)).zoom(16f).bearing(300f).tilt(50f).build();
	
	private MapController mMapController;
	private Ports mPorts;
	private Drawable shipPinDrawable;
	private Drawable KaiPinDrawable;
	private Paint paintTxtBig;
	private Paint paintTxtSmall;
	private GoogleMap mMap;
	private Drawable terminalPinDrawable;
	private SupportMapFragment mMapFragment;
	private Lines mLines;
	private List<Overlay> mapOverlays;
	
	
	/** Constructor */
    public MapFragment(){}
	
	/**
	 * onCreateView looks up this tag so a map fragment that is already present is reused rather
	 * than added a second time.
	 */
	private static final String MAP_FRAGMENT_TAG = "map";
	private View mMainView;

	public static MapFragment newInstance(Ships ships, Ports ports, Lines lines) {
		MapFragment f = new MapFragment();
		f.mShips = ships;
		f.mPorts = ports;
		f.mLines = lines;
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mMainView = inflater.inflate(R.layout.fragment_map,
				container, false);

		mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The map is added to the activity's root content view, not inside mMainView, so it
            // sits outside this fragment's own layout.
            fragmentTransaction.add(android.R.id.content, mMapFragment, MAP_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
        shipPinDrawable = this.getResources().getDrawable(R.drawable.map_ship);
        Bitmap bitmap = ((BitmapDrawable) shipPinDrawable).getBitmap();
        // The cast requires the resource to be a bitmap drawable, or it throws ClassCastException.
        // The icon is rescaled with filtering to 28 dp square, which is 56 px at density 2.0.
        shipPinDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, dpToPx(28), dpToPx(28), true));
        
        KaiPinDrawable = this.getResources().getDrawable(R.drawable.ico_loc_port);
        bitmap = ((BitmapDrawable) KaiPinDrawable).getBitmap();
        KaiPinDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, dpToPx(28), dpToPx(28), true));
       
        terminalPinDrawable = this.getResources().getDrawable(R.drawable.ico_loc_term);
        bitmap = ((BitmapDrawable) terminalPinDrawable).getBitmap();
        terminalPinDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, dpToPx(28), dpToPx(28), true));
        
        paintTxtBig = new Paint();
    	paintTxtBig.setStyle(Paint.Style.FILL);
    	paintTxtBig.setAntiAlias(true);
    	// Big labels use 16 dp text and small labels 10 dp, both white and anti-aliased.
    	paintTxtBig.setTextSize(dpToPx(16));
    	paintTxtBig.setColor(Color.WHITE);
    	
    	paintTxtSmall = new Paint();
    	paintTxtSmall.setStyle(Paint.Style.FILL);
    	paintTxtSmall.setAntiAlias(true);
    	paintTxtSmall.setTextSize(dpToPx(10));
    	paintTxtSmall.setColor(Color.WHITE);
    	
        return mMainView;
	}
	

	
	/**
     * Change the camera position by moving the camera.
     */
    private void changeCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /**
     * Change the camera position by moving the camera; the callback is not used.
     */
    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
            // moveCamera applies the update at once, without animation.
            mMap.moveCamera(update);
    }

    
    
    
	@Override
	public void onResume() {
		super.onResume();
	
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map fragment leaves the content root with this screen; onCreateView adds it again.
		if (isRemoving())
			getActivity().getSupportFragmentManager().beginTransaction().remove(mMapFragment).commit();
	}
    
    
	private void displayPins()
	{
		 
		 if(mShips != null) {
			 // A single overlay collects the marker for every ship that passes the range check; it
			 // also receives mLines and the activity.
			 ShipsItemizedOverlay shipsItemizedoverlay = new ShipsItemizedOverlay(shipPinDrawable,this.mLines, getActivity());
				
				for(int i = 0; i < mShips.size(); i++) {
					
					double lat = mShips.get(i).getLat();
					double lon = mShips.get(i).getLon();
					
					// skip coordinates outside the accepted range
					if (lat <= 90 && lon <= 90 && lat >= -90 && lon >= -90) {
							
						// GeoPoint takes microdegrees: 59.44 becomes 59440000, and the int cast
						// truncates toward zero.
						GeoPoint point = new GeoPoint((int) (mShips.get(i).getLat() * 1E6),
								(int) (mShips.get(i).getLon() * 1E6));
						OverlayItem overlayitem = new OverlayItem(point,  mShips.get(i).getIMO(), mShips.get(i).getShipName());	
					 
		         		shipsItemizedoverlay.addOverlay(overlayitem);
		         		mapOverlays.add(shipsItemizedoverlay);
		         		
					}
				}
		 }
	}
    
    
    /**
     * Draws every port at its projected screen position, using mPorts and the paints of the
     * enclosing fragment; mPorts must be non-null.
     */
    public class PortsOverlay extends Overlay {
    	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
    		super.draw(canvas, mapView, shadow);
            
            //---translate the GeoPoint to screen pixels---
    		Point screenPts = new Point();
    		
    		for (int i = 0; i < mPorts.size(); i++) {
    			
    			mapView.getProjection().toPixels(
        				new GeoPoint((int) (mPorts.get(i).getLat() * 1E6),
								(int) (mPorts.get(i).getLon() * 1E6)), screenPts);
        		
    			Bitmap bmp;
        		
    			// A type equal to "kai" in any letter case gets the port icon at 26 dp, and any
    			// other type gets the terminal icon at 28 dp. Both are decoded and scaled again on
    			// every draw.
    			if (mPorts.get(i).getType().equalsIgnoreCase("kai")) {
        			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ico_loc_port);
        			bmp = Bitmap.createScaledBitmap(bmp, dpToPx(26), dpToPx(26), false);
        		} else {
        			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ico_loc_term);
        			bmp = Bitmap.createScaledBitmap(bmp, dpToPx(28), dpToPx(28), false);
        		}
        		
        		// Shifting 14 dp left, half of a 28 dp icon, centres it horizontally, and 11 dp up
        		// lifts it above the point.
        		canvas.drawBitmap(bmp, screenPts.x - dpToPx(14) , screenPts.y - dpToPx(11), null);
        		// "" + name turns null into "null", four characters, so null names draw no text.
        		// Only one- or two-character names are drawn, 5 or 11 dp to the left. dpToPx(-7)
        		// at density 2.0 is (int)(-13.5) = -13, so the text sits 13 px below the point.
        		if (("" + mPorts.get(i).getName()).length() == 1)
            		canvas.drawText("" + mPorts.get(i).getName(), screenPts.x - dpToPx(5), screenPts.y - dpToPx(-7), paintTxtBig);
        		else if (("" + mPorts.get(i).getName()).length() == 2)
                    canvas.drawText("" + mPorts.get(i).getName(), screenPts.x - dpToPx(11), screenPts.y - dpToPx(-7), paintTxtBig);
        		
    		}
    		
    		return true;
    	}
    } 
    
    private int dpToPx(int dp)
    {
    	DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
    	// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 28 dp at
    	// density 1.5 gives (int)42.5 = 42.
    	return (int) (dp * displayMetrics.density + 0.5F);
    }
    

	/**
	 * The map has no labels to update, so this does nothing.
	 */
	@Override
	public void translate(HashMap<String, String> langCache) {
		
	}
}
