/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

/** The own position: fixes from the LocationManager, drawn by drawMyLocation. */
public class MyLocationOverlay extends Overlay implements LocationListener {
    private final LocationManager locationManager;
    private final MapView mapView;
    private Location lastFix;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Listens to every enabled provider; false when none is. */
    public boolean enableMyLocation() {
        boolean any = false;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            any = true;
        }
        return any;
    }

    /** Stops listening to the providers. */
    public void disableMyLocation() {
        locationManager.removeUpdates(this);
    }

    public GeoPoint getMyLocation() {
        if (lastFix == null) return null;
        return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow && lastFix != null) {
            drawMyLocation(canvas, mapView, lastFix, getMyLocation(), lastFix.getTime());
        }
    }

    /** Draws a plain dot; the app draws its own. */
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
        android.graphics.Point p = mapView.getProjection().toPixels(myLocation, null);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(0xff3366ff);
        canvas.drawCircle(p.x, p.y, 6, paint);
    }

    @Override
    public boolean onTap(GeoPoint p, MapView map) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }

    public void onLocationChanged(Location location) {
        lastFix = location;
        mapView.invalidate();
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
