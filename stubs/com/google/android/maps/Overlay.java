/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** A layer drawn over the map that may take taps and touches. */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }
}
