package com.solronor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.solronor.CORE.Activities.MainMenuActivity;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import venue.StubServer;

/** What the tests share: the publication of the stand-in service, and waiting on the main looper. */
public class TestSupport {

    /** Default texts and Spanish, then the stand-in's publication parsed into WorkData. */
    public static void loadPublication() throws Exception {
        Custom.setLanguage("es");
        ConfigLanguage.loadDefaultConfig();
        Language.loadDefaultTexts();
        WorkData.LoadFromString(download(Custom.getDataUrl()));
    }

    /** Points the app's HTTP requests at a local port that nobody listens on: every download fails. */
    public static void pointAtNothing() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there, so every connection through this proxy is refused.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        // These properties cover plain http URLs only; https requests do not go through this
        // proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    public static String download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or the time runs out; tells whether it holds. */
    public static boolean waitUntil(long millis, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked only after an idle pass, with 20 ms between rounds; a limit of
        // zero or less returns false without checking at all.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** Idles the main looper until the activity starts another one, or ten seconds pass. */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so it is kept the moment
        // it appears; on timeout the result is null.
        waitUntil(10000, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the stand-in services and loads their publication before each test; stops them after. */
    public abstract static class WithServices {
        protected StubServer services;

        @Before
        public void startServices() throws Exception {
            // Must come first: loadPublication downloads through the proxy setting that start()
            // makes.
            services = StubServer.start();
            loadPublication();
        }

        @After
        public void stopServices() {
            // Also clears the proxy setting, so a later test does not send requests to this closed
            // port.
            services.stop();
        }
    }

    /** Opens the tabs screen on a tab and goes back to that tab's menu if a sub-list was left open. */
    public static MainMenuActivity openTab(String category, int listId) {
        Intent intent = new Intent().putExtra("Category", category);
        MainMenuActivity screen = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        idle();
        // At most two back presses; the loop stops as soon as the list's first row is an Item
        // whose id starts with LIST_.
        for (int i = 0; i < 2 && !isMenu((AdapterView<?>) screen.findViewById(listId)); i++) {
            screen.onBackPressed();
        }
        return screen;
    }

    public static boolean isMenu(AdapterView<?> list) {
        Object first = list.getAdapter().getItem(0);
        return first instanceof Item && ((Item) first).getId() != null && ((Item) first).getId().startsWith("LIST_");
    }

    /** Taps a row of a list or grid the way the list itself reports it. */
    public static void tapRow(AdapterView<?> list, int position) {
        // A new row view is built from the adapter, and the position also serves as the row id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    public static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
