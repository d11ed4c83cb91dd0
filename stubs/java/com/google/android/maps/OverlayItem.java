// Stands in for Google Maps API v1's OverlayItem (the Google APIs add-on maps.jar, not obtainable).
package com.google.android.maps;

public class OverlayItem {

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }
}
