/*
 * Draws the device position on a MapView and records whether the current touch gesture is a
 * two-finger move. Drawing can go through MyLocationOverlay's own drawMyLocation, but m_Bugged
 * starts true, so the hand-drawn path is used: an accuracy circle sized in screen pixels plus a
 * marker image. onTouchEvent sets isPinch, and onTap reads it so that a tap during a pinch is not
 * handled.
 */
package com.solronor.CORE.Gis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;
import com.solronor.BEC.R;

public class SelfLocationOverlay extends MyLocationOverlay {

	private Paint  m_AccuracyPaint;
	private Point  m_Center;
	private Point  m_Left;

	private Drawable m_Drawable;
	private int m_Width;
	private int m_Height;
	private Context m_Context;
	
	/**
	 * Starts true, so the superclass drawing is skipped from the first frame. Nothing in this
	 * class sets it back to false.
	 */
	private boolean m_Bugged = true;


	public SelfLocationOverlay(Context pCtx, MapView pMapView) {
		super(pCtx, pMapView);	
		m_Context = pCtx;
	}

	@Override
	protected void drawMyLocation(Canvas pCanvas, MapView pMapView, 
			Location pLastFix, GeoPoint pMyLocation, long when) {

		if(m_Bugged == false) {
			try {
				super.drawMyLocation(pCanvas, pMapView, pLastFix, pMyLocation, when);
			} catch (Exception e) {
				// Any exception from the superclass drawing switches to the hand-drawn path for
				// this frame and every later one.
				m_Bugged = true;
			}
		}
		
		// Fallback: draw the accuracy circle and position marker by hand
		if(m_Bugged == true) {

			// m_Drawable doubles as the "initialised" flag: the paint, the marker size and the two
			// reusable Points are created once, on the first hand-drawn frame.
			if(m_Drawable == null) {
				m_AccuracyPaint = new Paint();
				m_AccuracyPaint.setAntiAlias(true);
				m_AccuracyPaint.setStrokeWidth(2.0f);
				
				m_Drawable = pMapView.getContext().getResources().getDrawable(R.drawable.you_are_here);
				m_Width = m_Drawable.getIntrinsicWidth();
				m_Height = m_Drawable.getIntrinsicHeight();
				
				m_Center = new Point();
				m_Left = new Point();
			}
			
	        Projection projection = pMapView.getProjection();
	        double latitude = pLastFix.getLatitude();
	        double longitude = pLastFix.getLongitude();
	        float accuracy = pLastFix.getAccuracy();
	        
	        // Gets the distance in metres covered by one degree of longitude at this latitude, so
	        // that the accuracy in metres can be converted into degrees.
	        float[] result = new float[1];
	        Location.distanceBetween(latitude, longitude, latitude, longitude + 1, result);
	        float longitudeLineDistance = result[0];
	        
	        // Builds a point west of the fix by the accuracy distance. For example, at latitude 40
	        // one degree is about 85 km, so an accuracy of 50 m moves the point about 0.00059
	        // degrees west.
	        GeoPoint leftGeo = new GeoPoint((int)(latitude * 1.E6), (int) ((longitude - accuracy / longitudeLineDistance) * 1.E6 ));
	        projection.toPixels(leftGeo, m_Left);
	        projection.toPixels(pMyLocation, m_Center);
	        // The pixel distance between the centre and the west point becomes the circle radius
	        // on screen at the current zoom.
	        int radius = m_Center.x - m_Left.x;

	        // One Paint is reused for both draws, so its colour and style are set before each:
	        // first an opaque outline, then a translucent fill (alpha 0x18) of the same circle.
	        m_AccuracyPaint.setColor(0xff6666ff);
	        m_AccuracyPaint.setStyle(Paint.Style.STROKE);
	        pCanvas.drawCircle(m_Center.x, m_Center.y, radius, m_AccuracyPaint);

	        m_AccuracyPaint.setColor(0x186666ff);
	        m_AccuracyPaint.setStyle(Paint.Style.FILL);
	        pCanvas.drawCircle(m_Center.x, m_Center.y, radius, m_AccuracyPaint);

	        // Centres the marker on the position using its intrinsic size; integer division drops
	        // one pixel on odd widths or heights.
	        m_Drawable.setBounds(m_Center.x - m_Width / 2, 
	        		m_Center.y - m_Height / 2, 
	        		m_Center.x + m_Width / 2, 
	        		m_Center.y + m_Height / 2);
	        m_Drawable.draw(pCanvas);
		}
	}	
	
    public boolean onTap(GeoPoint p, MapView map) 
	{
        // Reports the tap as consumed only when no two-finger move happened in the current gesture
        // and the point is non-null.
        boolean Handled = false;
        
		if (isPinch == false) {
			if (p != null) {
				Handled = true;
				handleGeoPoint(p);
			}
		}
        return Handled;
    }
    
	private void handleGeoPoint(GeoPoint pPoint) {
	}
    

	/**
	 * Reset on every ACTION_DOWN and set when a move event has exactly two pointers. It stays true
	 * until the next down event.
	 */
	private boolean isPinch = false; 
	 
	@Override 
	public boolean onTouchEvent(MotionEvent e, MapView mapView) { 

	    final int fingers = e.getPointerCount();
	     
	    if(e.getAction() == MotionEvent.ACTION_DOWN) isPinch = false; 
	     
	    if(e.getAction() == MotionEvent.ACTION_MOVE && fingers == 2) isPinch = true; 

	    // Returns the superclass result unchanged; this method only records gesture state.
	    return super.onTouchEvent(e, mapView); 
	} 	

}
