/*
 * Builds Google Maps driving-directions URLs between two GeoPoints. Each coordinate is converted
 * from integer microdegrees to decimal degrees. Both methods produce the same query, and the KML
 * variant appends "output=kml" to it.
 */
package com.solronor.CORE.Gis;

import com.google.android.maps.GeoPoint;

public class GMapsHelper {

	public static String getRoutingUrl(GeoPoint pSrc, GeoPoint pDest) {
		return "http://maps.google.com/maps?"		+ 
			   "f=d&" +
			   "hl=es&" +
			   "saddr=" + Double.toString(pSrc.getLatitudeE6()/1E6) + "," + Double.toString(pSrc.getLongitudeE6()/1E6) + "&" +
			   "daddr=" + Double.toString(pDest.getLatitudeE6()/1E6) + "," + Double.toString(pDest.getLongitudeE6()/1E6) + "&" +
			   "ie=UTF8&0&om=0";
	}

	public static String getRoutingUrlAsKML(GeoPoint pSrc, GeoPoint pDest) {
		return "http://maps.google.com/maps?"		+ 
			   "f=d&" +
			   "hl=es&" +
			   "saddr=" + Double.toString(pSrc.getLatitudeE6()/1E6) + "," + Double.toString(pSrc.getLongitudeE6()/1E6) + "&" +
			   "daddr=" + Double.toString(pDest.getLatitudeE6()/1E6) + "," + Double.toString(pDest.getLongitudeE6()/1E6) + "&" +
			   "ie=UTF8&0&om=0&" + 
			   "output=kml";
	}

}
