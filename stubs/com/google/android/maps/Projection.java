/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

import android.graphics.Point;

/** Turns points into screen pixels of a MapView (Web Mercator, 256-pixel tiles) and back. */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mapView.zoom);
    }

    private double worldX(GeoPoint p) {
        return (p.getLongitudeE6() / 1E6 + 180.0) / 360.0 * worldSize();
    }

    private double worldY(GeoPoint p) {
        double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) out = new Point();
        GeoPoint c = mapView.center;
        out.x = (int) Math.round(worldX(in) - worldX(c) + mapView.getWidth() / 2.0);
        out.y = (int) Math.round(worldY(in) - worldY(c) + mapView.getHeight() / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint c = mapView.center;
        double wx = worldX(c) + x - mapView.getWidth() / 2.0;
        double wy = worldY(c) + y - mapView.getHeight() / 2.0;
        double lon = wx / worldSize() * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
    }
}
