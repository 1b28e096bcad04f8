/*
 * Robolectric tests of MapBrowserActivity opened on an event's coordinates. They check the centre,
 * the zoom, the pin overlays, the toast shown when a pin is tapped, the menu's map modes and
 * routing, centring on the device's position, and how that position is drawn. Positions are fed
 * through ShadowLocationManager with the network provider enabled. openOnEvent keeps the
 * controller so a test can pause and resume the screen and watch the location listeners come and
 * go.
 */
package com.solronor.CORE.Activities;

import static com.solronor.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.solronor.BEC.R;
import com.solronor.CORE.Gis.GMapsHelper;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.CORE.ListAdapters.MapItemizedOverlay;
import com.solronor.TestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapBrowserActivityTest extends TestSupport.WithServices {

    // As the screen turns its float extras and the fixes into micro-degrees.
    static final GeoPoint EVENT = new GeoPoint((int) (43.292f * 1E6), (int) (-2.987f * 1E6));
    /**
     * The event point is built from floats and the device point from doubles, the way the screen
     * converts each of them. GeoPoint equality needs the same rounding on both sides.
     */
    static final GeoPoint ME = new GeoPoint((int) (43.26 * 1E6), (int) (-2.93 * 1E6));

    static ShadowLocationManager locations() {
        // Every call enables the network provider on the application's LocationManager and returns
        // its shadow.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return shadow;
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The 50 m accuracy is the radius of the circle the drawing test looks for.
        location.setAccuracy(50);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock and the elapsed-realtime stamps are set to now, so the fix is
        // current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    ActivityController<MapBrowserActivity> controller;

    MapBrowserActivity openOnEvent() {
        Intent intent = new Intent().putExtra("Latitude", 43.292f).putExtra("Longitude", -2.987f)
                .putExtra("Titulo", "Jornada de maquinaria").putExtra("Subtitulo", "hoy").putExtra("ItemId", "event-1");
        // setup runs the activity through resume; the controller is kept for pause and resume
        // later.
        controller = Robolectric.buildActivity(MapBrowserActivity.class, intent).setup();
        MapBrowserActivity map = controller.get();
        idle();
        return map;
    }

    static MapView mapView(MapBrowserActivity map) {
        return (MapView) map.findViewById(R.id.Content);
    }

    @Test
    public void mapOpensOnTheItemWithAPinForEveryOtherItem() {
        MapView view = mapView(openOnEvent());
        assertEquals(EVENT, view.getMapCenter());
        assertEquals(15, view.getZoomLevel());
        List<Overlay> overlays = view.getOverlays();
        int items = 0;
        for (int i = 0; i < WorkData.getCategoryCount(); i++) items += WorkData.getCategoryAt(i).getItemCount();
        // Overlay 1 has one pin per item across all categories except the opened one, and overlay
        // 2 has that one item alone. With 8 items in all, that gives 7 and 1.
        assertEquals(items - 1, ((MapItemizedOverlay) overlays.get(1)).size());
        assertEquals(1, ((MapItemizedOverlay) overlays.get(2)).size());
    }

    @Test
    public void aTapOnAPinShowsItsTitleAndSubtitle() {
        MapView view = mapView(openOnEvent());
        // The opened item's pin sits at the map centre. The tap lands 8 px above that point, as a
        // down and an up 50 ms apart.
        Point pin = view.getProjection().toPixels(view.getMapCenter(), null);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y - 8, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 8, 0));
        // The toast joins the title and subtitle with a CRLF.
        assertEquals("Jornada de maquinaria\r\nhoy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuSwitchesModesAndRoutesFromTheLastKnownPosition() {
        MapBrowserActivity map = openOnEvent();
        map.onOptionsItemSelected(new RoboMenuItem(R.id.map_mnu_mode_satellite));
        assertTrue(mapView(map).isSatellite());
        map.onOptionsItemSelected(new RoboMenuItem(R.id.map_mnu_mode_road));
        assertFalse(mapView(map).isSatellite());

        map.onOptionsItemSelected(new RoboMenuItem(R.id.map_mnu_route));
        // With no known position, route starts nothing.
        assertNull(shadowOf(map).getNextStartedActivity());

        locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(43.26, -2.93));
        map.onOptionsItemSelected(new RoboMenuItem(R.id.map_mnu_route));
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route runs from the last known position to the event and opens as a VIEW intent.
        assertEquals(GMapsHelper.getRoutingUrl(ME, EVENT), route.getDataString());
    }

    @Test
    public void centreOnMeFollowsTheOwnPositionAndBackCloses() {
        ShadowLocationManager locations = locations();
        MapBrowserActivity map = openOnEvent();
        map.onOptionsItemSelected(new RoboMenuItem(R.id.map_mnu_center_on_me));
        // Before any fix, centre-on-me shows the invalid-position toast and leaves the map where
        // it was.
        assertEquals(map.getString(R.string.invalid_position), ShadowToast.getTextOfLatestToast());
        assertEquals(EVENT, mapView(map).getMapCenter());

        // The simulated fix reaches the listener the screen registered, and idle lets it be
        // handled.
        locations.simulateLocation(fix(43.26, -2.93));
        idle();
        map.onOptionsItemSelected(new RoboMenuItem(R.id.map_mnu_center_on_me));
        assertEquals(ME, mapView(map).getMapCenter());

        // The own position is followed only while the screen is in front.
        controller.pause();
        // Pausing removes every location listener, and resuming registers one again.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertFalse(locations.getLocationUpdateListeners().isEmpty());

        map.findViewById(R.id.BtnBack).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownPositionIsDrawnAsAnAccuracyCircleAndMarker() {
        ShadowLocationManager locations = locations();
        MapBrowserActivity map = openOnEvent();
        // The fix is placed on the event point, so the own position is drawn at the map centre.
        locations.simulateLocation(fix(43.292f, -2.987f));
        idle();
        MapView view = mapView(map);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Point me = view.getProjection().toPixels(view.getMapCenter(), null);
        // The marker (red) is centred on the position; the circle's edge is 50 m away, about 13 px at zoom 15.
        assertEquals(0xffe02020, bitmap.getPixel(me.x, me.y + 3));
        int edge = -1;
        // Scans left from 9 to 39 px for the first pixel whose blue exceeds its red by more than
        // 30, taken as the circle's edge. It must fall between 11 and 17 px.
        for (int dx = 9; dx < 40 && edge < 0; dx++) {
            int pixel = bitmap.getPixel(me.x - dx, me.y);
            if (android.graphics.Color.blue(pixel) - android.graphics.Color.red(pixel) > 30) edge = dx;
        }
        assertTrue("no accuracy circle: " + edge, edge > 10 && edge < 18);
    }
}
