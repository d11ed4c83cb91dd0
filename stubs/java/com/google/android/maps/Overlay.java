// Stands in for Google Maps API v1's Overlay (the Google APIs add-on maps.jar, not obtainable).
package com.google.android.maps;

public abstract class Overlay {
}
