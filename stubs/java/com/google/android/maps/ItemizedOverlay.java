// Stands in for Google Maps API v1's ItemizedOverlay (the Google APIs add-on maps.jar, not obtainable): draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected static Drawable boundCenterBottom(Drawable balloon) {
        int width = balloon.getIntrinsicWidth();
        balloon.setBounds(-width / 2, -balloon.getIntrinsicHeight(), width - width / 2, 0);
        return balloon;
    }

    protected final void populate() {
    }

    protected abstract Item createItem(int i);

    public abstract int size();
}
