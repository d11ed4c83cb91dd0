// Stands in for Google Maps API v1's MapController (the Google APIs add-on maps.jar, not obtainable).
package com.google.android.maps;

public class MapController {

    MapController() {
    }

    public int setZoom(int zoomLevel) {
        return zoomLevel;
    }

    public void animateTo(GeoPoint point) {
    }
}
