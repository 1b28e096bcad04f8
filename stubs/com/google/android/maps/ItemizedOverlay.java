/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Pins drawn with one marker; a tap on a pin's marker calls onTap(index). */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre sits on the point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again from size() and createItem(). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(p, null);
        Rect bounds = defaultMarker.getBounds();
        for (int i = items.size() - 1; i >= 0; i--) {
            Point pin = projection.toPixels(items.get(i).getPoint(), null);
            if (bounds.contains(tap.x - pin.x, tap.y - pin.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Pins are drawn in list order with no shadow pass, while the library draws marker shadows
        // and by default orders pins by latitude.
        if (shadow) return;
        Point pin = new Point();
        for (Item item : items) {
            mapView.getProjection().toPixels(item.getPoint(), pin);
            canvas.save();
            canvas.translate(pin.x, pin.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }
}
