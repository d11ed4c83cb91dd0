// Stands in for Google Maps API v1's MapActivity (the Google APIs add-on maps.jar, not obtainable).
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
