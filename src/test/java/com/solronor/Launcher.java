/*
 * Launches the app as it normally starts and prints what each screen shows. It starts a StubServer
 * and builds the splash. It then polls for up to 30 seconds, idling the main looper and printing
 * every new progress text, until the splash starts another activity. That intent is used to build
 * the home menu, and the loaded category count and each tile's label are printed. The server is
 * stopped in finally, even when the splash opens nothing.
 */
package com.solronor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solronor.BEC.R;
import com.solronor.CORE.Activities.Main;
import com.solronor.CORE.Activities.MenuActivity;
import com.solronor.CORE.Controls.Widget;
import com.solronor.CORE.Globals.WorkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import venue.StubServer;

/**
 * Starts the app the way its host does (README: the start command): the stand-in services, the
 * splash until it opens the home menu, then the home menu; prints what each screen shows. Kept
 * out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        StubServer services = StubServer.start();
        try {
            Main splash = Robolectric.buildActivity(Main.class).setup().get();
            TextView status = (TextView) splash.findViewById(R.id.LblProgress);
            String shown = status.getText().toString();
            System.out.println("[splash] " + shown);
            Intent next = null;
            // Each pass sleeps 50 ms. Idling the main looper runs the UI updates posted by the
            // splash's background work, so text changes become visible here.
            for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!status.getText().toString().equals(shown)) {
                    shown = status.getText().toString();
                    System.out.println("[splash] " + shown);
                }
                // getNextStartedActivity removes the intent it returns, so the loop stops at the
                // first screen the splash opens.
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("[splash] opened nothing");
                return;
            }
            // The menu is built from the splash's own intent, so any extras it set reach the menu.
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
            System.out.println("[menu] categories loaded: " + WorkData.getCategoryCount());
            for (int id : new int[] {R.id.BtnNewsBec, R.id.BtnExpositores, R.id.BtnCalendario, R.id.BtnMultimedia, R.id.BtnInfo, R.id.BtnConfiguracion})
                System.out.println("[menu] tile: " + ((Widget) menu.findViewById(id)).getText());
        } finally {
            services.stop();
        }
    }
}
