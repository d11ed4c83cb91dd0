package com.selvetor.android.utils.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.selvetor.android.utils.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class EMEMapActivity is an activity that presents a GPS marker in Google maps.
 * The activity can be started by calling the static method {@link #createIntent(Context, EMEGPSLocation, String)}
 * 
 */
public class EMEMapActivity extends MapActivity {

    /** The POIN t_ location. */
    public static final  String POINT_LOCATION = "point_location"; 
    
    /** The POIN t_ titel. */
    public static final  String POINT_TITEL = "point_title";

    /* (non-Javadoc)
     * @see com.google.android.maps.MapActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        
        // The extras must hold both keys, as put there by createIntent. A missing location makes
        // location null and fails below.
        EMEGPSLocation location   = (EMEGPSLocation) getIntent().getExtras().getSerializable(POINT_LOCATION);
        String locationTitel      = (String) getIntent().getExtras().getSerializable(POINT_TITEL);

        MapView mapView = (MapView) findViewById(R.id.mapView);

        mapView.setBuiltInZoomControls(true);
        mapView.setSatellite(false);

        MapController mapController = mapView.getController();
        mapController.setZoom(10);

        // GeoPoint takes microdegrees, so degrees are scaled by 1,000,000. For example, 30.0444
        // becomes 30044400. The cast truncates rather than rounds.
        int microDegrees = (int) Math.pow(10, 6);
        int lat = (int) (location.latitude * microDegrees);
        int longt = (int) (location.longitude * microDegrees);
        GeoPoint point = new GeoPoint(lat, longt);
        List<Overlay> mapOverlays = mapView.getOverlays();
        OverlayItem overlayitem = new OverlayItem(point, locationTitel, null);
        Drawable marker = getResources().getDrawable(R.drawable.marker);
        // boundCenterBottom anchors the marker's bottom centre on the point, so a pin's tip sits
        // on the location.
        CustomItemizedOverlay itemizedoverlay = new CustomItemizedOverlay(marker);
        itemizedoverlay.addOverLay(overlayitem);
        mapOverlays.add(itemizedoverlay);
        // Centres the map on the marker after the overlay is attached.
        mapController.animateTo(point);
        
        setTitle(getResources().getString(R.string.gps));
    }

    /* (non-Javadoc)
     * @see com.google.android.maps.MapActivity#isRouteDisplayed()
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Creates the intent for starting tis activity. 
     *
     * @param context the context
     * @param location - The location of the marker on the map
     * @param markerTitel - The title of the marker
     * @return the {@link Intent} for starting this activity
     */
    public static Intent createIntent(Context context, EMEGPSLocation location, String markerTitel){
        Intent createDataIntent = new Intent(context, EMEMapActivity.class);
        createDataIntent.putExtra(EMEMapActivity.POINT_LOCATION, location);
        createDataIntent.putExtra(EMEMapActivity.POINT_TITEL, markerTitel);
        return createDataIntent;
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false here keeps the options menu from being shown.
        return false;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
   
    private class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
        private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

        public CustomItemizedOverlay(Drawable marker) {
            super(boundCenterBottom(marker));
        }

        /**
         * Add a new OverlayItem to the Overlay List.
         * And populate it.
         * @param overlay
         */
        public void addOverLay(OverlayItem overlay) {
            mOverlays.add(overlay);
            // populate() must run after each change to mOverlays so ItemizedOverlay rereads size()
            // and createItem(). Without it the marker is not drawn.
            populate();
        }

        @Override
        protected OverlayItem createItem(int i) {
            return mOverlays.get(i);
        }

        @Override
        public int size() {
            return mOverlays.size();
        }
    }
    
    /**
     * The Class EMEGPSLocation holds the GPS information (x,y,z) and information about this location.
     */
    public static class EMEGPSLocation implements Serializable {
        
        /**
         * Fixed so that serialized instances passed through Intent extras stay compatible.
         */
        private static final long serialVersionUID = -6037060515910507177L;
        
        /** The locatio n_ description. */
        public String locationDescription;
        
        /** The latitude of the location. */
        public double latitude;
        
        /** The longitude of the location. */
        public double longitude;
        
        /** The altitude of the location. */
        public double altitude;
    }
}
