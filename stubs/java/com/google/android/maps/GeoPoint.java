// Stands in for Google Maps API v1's GeoPoint (the Google APIs add-on maps.jar, not obtainable).
package com.google.android.maps;

public class GeoPoint {

    public GeoPoint(int latitudeE6, int longitudeE6) {
    }
}
