/*
 * Stand-in for the Google Maps library that the phone provides (com.google.android.maps); no
 * registry serves it. It keeps the members that the app calls, with no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A map with no tiles: a plain background with its overlays drawn over it. */
public class MapView extends View {
    private static final int TAP_SLOP = 10;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private float downX;
    private float downY;

    /**
     * Any context works here, while the library throws IllegalArgumentException unless the MapView
     * is created inside a MapActivity.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /**
     * Empty here: no zoom controls appear, unlike the library, which shows them.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public boolean isSatellite() {
        return satellite;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(satellite ? Color.rgb(60, 80, 60) : Color.rgb(235, 230, 220));
        for (Overlay overlay : overlays) overlay.draw(canvas, this, true);
        for (Overlay overlay : overlays) overlay.draw(canvas, this, false);
    }

    /** Hands the touch to the overlays, top one first; a touch that ends where it began is a tap. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(e, this)) return true;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP
                && Math.abs(e.getX() - downX) < TAP_SLOP && Math.abs(e.getY() - downY) < TAP_SLOP) {
            GeoPoint p = projection.fromPixels((int) e.getX(), (int) e.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(p, this)) break;
            }
        }
        return true;
    }
}
