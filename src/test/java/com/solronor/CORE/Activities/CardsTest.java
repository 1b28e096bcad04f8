/*
 * Robolectric tests of the card screens (news, photos, events, videos and a generic HTML card) and
 * of the web browser screen. Each card opens with a "SelectedItem" extra naming an item code from
 * the test data of TestSupport.WithServices. The tests check the title, the section and the
 * "position/total" count, as well as the link and share rows, the map button, the photo slideshow
 * thread, and how a card behaves when recreated. Moving between cards goes through the Next and
 * Prev buttons, the options menu, or a synthetic swipe passed to onGesturePerformed.
 */
package com.solronor.CORE.Activities;

import static com.solronor.TestSupport.idle;
import static com.solronor.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronor.BEC.R;
import com.solronor.CORE.Controls.AsyncImageView;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.TestSupport;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends TestSupport.WithServices {

    static <T extends Activity> T openCard(Class<T> card, String itemId) {
        // The card reads its item from the "SelectedItem" extra; idle() then lets posted work
        // finish before the checks.
        T activity = Robolectric.buildActivity(card, new Intent().putExtra("SelectedItem", itemId)).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Images load asynchronously, so this polls for up to 10 s. The intrinsic width identifies the
     * expected picture.
     */
    static boolean showsImage(ImageView image, int width) throws InterruptedException {
        return TestSupport.waitUntil(10000, () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == width);
    }

    /**
     * Builds one stroke of 17 points from fromX to toX, 10 ms apart, near y = 200 with a sine bump
     * of up to 18 px. A stroke from right to left moves to the next card; left to right, to the
     * previous one.
     */
    static Gesture swipe(float fromX, float toX) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        for (int i = 0; i <= 16; i++)
            points.add(new GesturePoint(fromX + (toX - fromX) * i / 16, 200 + 18 * (float) Math.sin(Math.PI * i / 16), i * 10));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    @Test
    public void newsCardShowsItsItemLinksAndShareIcons() throws Exception {
        CardNewsActivity card = openCard(CardNewsActivity.class, "news-1");
        // A card that finishes at once failed to load its gesture store.
        assertFalse("the gesture store did not load", card.isFinishing());
        assertEquals("La feria abre sus puertas", text(card, R.id.CardTitle));
        assertEquals(Language.get("NOTICIA"), text(card, R.id.LblSection));
        assertEquals("Más de trescientos expositores en cinco pabellones.", text(card, R.id.CardText));
        // "1/2" is the card's position among the items of its category.
        assertEquals("1/2", text(card, R.id.LblCount));
        assertEquals(com.solronor.CORE.Globals.WorkData.getItemByCode("news-1").getDateTime(), text(card, R.id.CardDate));
        assertTrue("the item's image was not shown", showsImage((AsyncImageView) card.findViewById(R.id.CardPhoto), 160));

        // A heading, then the link and the share URL, each a row that opens with ACTION_VIEW.
        LinearLayout links = (LinearLayout) card.findViewById(R.id.CardLinks);
        // Three rows: a heading, the item's link and the share URL.
        assertEquals(3, links.getChildCount());
        assertEquals("http://www.acmeapp.example/news/1", ((TextView) links.getChildAt(1)).getText().toString());
        assertEquals("Programa", ((TextView) links.getChildAt(2)).getText().toString());
        links.getChildAt(2).performClick();
        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.acmeapp.example/programme", view.getDataString());
        // That link has no scheme in the publication; moving away and back shows the same rows.
        card.findViewById(R.id.BtnNext).performClick();
        card.findViewById(R.id.BtnPrev).performClick();
        // Showing the item again rebuilds the link rows instead of appending to them.
        assertEquals(3, links.getChildCount());

        LinearLayout social = (LinearLayout) card.findViewById(R.id.CardSocialNetworks);
        assertEquals(View.VISIBLE, social.getVisibility());
        // Two share icons.
        assertEquals(2, social.getChildCount());
    }

    @Test
    public void nextAndPreviousMoveThroughTheCategoryAndStopAtItsEnds() {
        CardPhotosActivity card = openCard(CardPhotosActivity.class, "photo-1");
        card.findViewById(R.id.BtnPrev).performClick();
        // Prev on the first card leaves it in place.
        assertEquals("1/3", text(card, R.id.LblCount));
        card.findViewById(R.id.BtnNext).performClick();
        assertEquals("2/3", text(card, R.id.LblCount));
        // A right-to-left swipe moves forward one card.
        card.onGesturePerformed(null, swipe(300, 60));
        assertEquals("3/3", text(card, R.id.LblCount));
        card.findViewById(R.id.BtnNext).performClick();
        // Next on the last card stays there.
        assertEquals("3/3", text(card, R.id.LblCount));
        assertEquals("Foto 3", text(card, R.id.CardTitle));
        card.onGesturePerformed(null, swipe(60, 300));
        assertEquals("2/3", text(card, R.id.LblCount));
    }

    @Test
    public void sharingOpensTheShareTitleAndUrl() throws Exception {
        CardNewsActivity card = openCard(CardNewsActivity.class, "news-1");
        LinearLayout social = (LinearLayout) card.findViewById(R.id.CardSocialNetworks);
        social.getChildAt(0).performClick();
        Intent tweet = shadowOf(card).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), startedClass(tweet));
        String url = tweet.getStringExtra("URL");
        assertTrue(url, url.startsWith("http://twitter.com/share?"));
        // The share text is the title followed by the "#noticiasBEC" tag.
        assertTrue(url, url.contains("text=" + URLEncoder.encode("La feria abre sus puertas #noticiasBEC")));
        assertTrue(url, url.contains("url=" + URLEncoder.encode("http://www.acmeapp.example/news/1")));

        // Facebook sharing is reached through the options menu instead of an icon.
        card.onOptionsItemSelected(new RoboMenuItem(R.id.card_mnu_social_facebook));
        Intent share = shadowOf(card).getNextStartedActivity();
        // Facebook gets the URL as "u" and the title as "t", with no tag.
        assertEquals("http://www.facebook.com/sharer.php?u=" + URLEncoder.encode("http://www.acmeapp.example/news/1")
                + "&t=" + URLEncoder.encode("La feria abre sus puertas"), share.getStringExtra("URL"));
    }

    @Test
    public void eventCardOpensTheMapOrSaysItHasNoCoordinates() {
        CardEventsActivity card = openCard(CardEventsActivity.class, "event-1");
        assertEquals("Hall 1, 1 Fair Avenue, Barakaldo", text(card, R.id.Address));
        card.findViewById(R.id.BtnMapImg).performClick();
        Intent map = shadowOf(card).getNextStartedActivity();
        assertEquals(MapBrowserActivity.class.getName(), startedClass(map));
        assertEquals(43.292f, map.getFloatExtra("Latitude", 0), 1e-4);
        assertEquals(-2.987f, map.getFloatExtra("Longitude", 0), 1e-4);
        // The map also receives the item code.
        assertEquals("event-1", map.getStringExtra("ItemId"));
        card.onOptionsItemSelected(new RoboMenuItem(R.id.card_mnu_showmap));
        // The menu's show-map entry opens the same map screen.
        assertEquals(MapBrowserActivity.class.getName(), startedClass(shadowOf(card).getNextStartedActivity()));

        // Two steps forward reach an event that has no coordinates.
        card.findViewById(R.id.BtnNext).performClick();
        card.findViewById(R.id.BtnNext).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.Address).getVisibility());
        card.findViewById(R.id.BtnMapText).performClick();
        assertNull(shadowOf(card).getNextStartedActivity());
        // Without coordinates, no map opens and a toast gives the no_coordinates string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_coordinates), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoSlideshowPlaysAndPauses() throws Exception {
        HashMap<String, String> settings = new HashMap<String, String>();
        // A 100 ms period lets the slideshow advance several times within the waits below.
        settings.put("SlideshowPeriod", "100");
        Custom.Initialize(settings);
        try {
            ActivityController<CardPhotosActivity> controller =
                    Robolectric.buildActivity(CardPhotosActivity.class, new Intent().putExtra("SelectedItem", "photo-1")).setup();
            CardPhotosActivity card = controller.get();
            idle();
            ImageView play = (ImageView) card.findViewById(R.id.BtnPlayPause);
            // 400 ms is four periods; the count still reads "1/3", so the slideshow does not start
            // on its own.
            Thread.sleep(400);
            idle();
            assertEquals("paused at the start", "1/3", text(card, R.id.LblCount));

            play.performClick();
            // Playing switches the button to the pause icon.
            assertEquals(R.drawable.btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
            // While playing, the card reaches the last photo within 5 s.
            assertTrue(TestSupport.waitUntil(5000, () -> text(card, R.id.LblCount).equals("3/3")));

            play.performClick();
            assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
            card.findViewById(R.id.BtnPrev).performClick();
            Thread.sleep(400);
            idle();
            // After pausing and stepping back, the card stays on "2/3" for four more periods.
            assertEquals("2/3", text(card, R.id.LblCount));

            // Leaving the card ends its slideshow thread.
            Field slideshow = BaseCardActivity.class.getDeclaredField("m_SlideshowThread");
            slideshow.setAccessible(true);
            Thread thread = (Thread) slideshow.get(card);
            controller.pause().stop().destroy();
            // Waits up to 2 s for the thread to end after the activity is destroyed.
            thread.join(2000);
            assertFalse(thread.isAlive());
        } finally {
            // Puts the period back to 5000 so later tests don't run with 100 ms.
            settings.put("SlideshowPeriod", "5000");
            Custom.Initialize(settings);
        }
    }

    @Test
    public void aTapOnTheImageOpensTheItemsVideo() {
        CardVideosActivity card = openCard(CardVideosActivity.class, "video-1");
        card.findViewById(R.id.CardPhoto).performClick();
        Intent youtube = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        // A YouTube item opens as a watch URL with ACTION_VIEW.
        assertEquals("http://www.youtube.com/watch?v=abcdefghijk", youtube.getDataString());

        card.findViewById(R.id.BtnNext).performClick();
        card.findViewById(R.id.CardPhoto).performClick();
        // The second video is a direct file, opened at its own URL.
        assertEquals("http://www.acmeapp.example/videos/2.mp4", shadowOf(card).getNextStartedActivity().getDataString());
    }

    @Test
    public void genericCardShowsItsHtmlAndMoves() throws Exception {
        ActivityController<CardGenericActivity> controller =
                Robolectric.buildActivity(CardGenericActivity.class, new Intent().putExtra("SelectedItem", "info-1")).setup();
        CardGenericActivity card = controller.get();
        idle();
        assertEquals(Language.get("IMFO"), text(card, R.id.LblSection));
        assertEquals("Cómo llegar", text(card, R.id.CardTitle));
        assertEquals("1/2", text(card, R.id.LblCount));
        WebView html = (WebView) card.findViewById(R.id.HtmlContent);
        // The HTML is loaded with loadDataWithBaseURL, whose data holds the item's text.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Metro, tren y autobús"));
        assertTrue(showsImage((AsyncImageView) card.findViewById(R.id.CardPhoto), 160));
        card.findViewById(R.id.BtnNext).performClick();
        assertEquals("Horarios", text(card, R.id.CardTitle));
        // Recreated, as on a turn of the device, the card stays on the item it showed.
        card = controller.recreate().get();
        // The recreated card is still on the second item and shows "2/2".
        assertEquals("Horarios", text(card, R.id.CardTitle));
        assertEquals("2/2", text(card, R.id.LblCount));
        card.findViewById(R.id.BtnNext).performClick();
        // Next on the last item stays at "2/2".
        assertEquals("2/2", text(card, R.id.LblCount));
        card.findViewById(R.id.BtnPrev).performClick();
        assertEquals("1/2", text(card, R.id.LblCount));
    }

    @Test
    public void webScreenLoadsItsUrlAndBackCloses() {
        Intent intent = new Intent().putExtra("URL", "http://www.acmeapp.example/programme").putExtra("JsEnabled", false);
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.Content);
        assertEquals("http://www.acmeapp.example/programme", shadowOf(view).getLastLoadedUrl());
        // The "JsEnabled" extra set to false turns JavaScript off in the WebView.
        assertFalse(view.getSettings().getJavaScriptEnabled());
        web.findViewById(R.id.BtnBack).performClick();
        assertTrue(web.isFinishing());

        NullActivity empty = Robolectric.buildActivity(NullActivity.class).setup().get();
        // NullActivity starts and stays open.
        assertFalse(empty.isFinishing());
    }
}
