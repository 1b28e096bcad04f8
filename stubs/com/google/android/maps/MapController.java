/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

/** Keeps the centre and zoom of its MapView. */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        mapView.invalidate();
        return mapView.zoom;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /** No animation here: the map moves at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
