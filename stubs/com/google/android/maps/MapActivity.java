/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

import android.app.Activity;

/** The activity that holds a MapView. */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();

    protected boolean isLocationDisplayed() {
        return false;
    }
}
