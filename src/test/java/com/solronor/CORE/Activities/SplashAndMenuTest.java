/*
 * Checks the splash and the home menu while the content service cannot be reached. Each test first
 * calls TestSupport.pointAtNothing. The teardown clears the http.proxyHost and http.proxyPort
 * system properties, which are JVM-wide and would otherwise carry into later tests. One test feeds
 * the splash a saved publication and expects it to reach the menu. The other clicks every menu
 * tile, checks which screen and category each one opens, and confirms the exit dialog.
 */
package com.solronor.CORE.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solronor.BEC.R;
import com.solronor.CORE.Controls.Widget;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.TestSupport;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMenuTest {

    /**
     * A minimal publication with two categories and one message whose value encodes its space as
     * '+'. The splash is expected to decode that into "Saved news".
     */
    static final String PUBLICATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<publication version=\"1\" datetime=\"01-01-2026\">"
            + "<messages><msg key=\"NEWS\" value=\"Saved+news\"/></messages>"
            + "<category id=\"c1\" type=\"news\" share=\"\" vote=\"false\">"
            + "<item id=\"n1\" datetime=\"01-01-2026\"><title>First</title></item></category>"
            + "<category id=\"c2\" type=\"generic\" share=\"\" vote=\"false\">"
            + "<item id=\"g1\" datetime=\"01-01-2026\"><title>About</title></item></category>"
            + "</publication>";

    @Before
    public void pointAtAClosedPort() throws Exception {
        // The content service cannot be reached.
        TestSupport.pointAtNothing();
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void splashOpensTheMenuWithTheSavedPublicationWhenOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The copy is written under the file name Custom derives, which is where the splash looks
        // when the service fails.
        FileOutputStream out = context.openFileOutput(Custom.getDataFileName(), Context.MODE_PRIVATE);
        out.write(PUBLICATION.getBytes("UTF-8"));
        out.close();

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Intent started = TestSupport.waitForStartedActivity(controller.get());

        assertNotNull("the splash opened nothing", started);
        assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
        // Two categories come from the saved copy. The progress label is left on the processing
        // text, not on an error.
        assertEquals(2, WorkData.getCategoryCount());
        assertEquals("Saved news", Language.get("NEWS"));
        assertEquals(context.getString(R.string.splash_processingdata),
                ((TextView) controller.get().findViewById(R.id.LblProgress)).getText().toString());
    }

    @Test
    public void menuTilesOpenTheirScreensAndBackAsksToExit() {
        Language.loadDefaultTexts();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Each entry is the Category extra expected from the tile at the same index in ids.
        String[][] tiles = {{"news"}, {"expositor"}, {"events"}, {"media"}, {"info"}};
        int[] ids = {R.id.BtnNewsBec, R.id.BtnExpositores, R.id.BtnCalendario, R.id.BtnMultimedia, R.id.BtnInfo};
        for (int i = 0; i < ids.length; i++) {
            Widget tile = (Widget) menu.findViewById(ids[i]);
            // Each click starts one activity, and getNextStartedActivity takes it off the queue,
            // so every loop pass sees only its own tile's intent.
            tile.findViewById(R.id.botonEntero).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(tiles[i][0], started.getStringExtra("Category"));
        }
        Widget config = (Widget) menu.findViewById(R.id.BtnConfiguracion);
        assertEquals(Language.get("IDIOMA"), config.getText());
        // The configuration tile reacts to its textoWidget child as well and opens its screen for
        // a result, not with a plain start.
        config.findViewById(R.id.textoWidget).performClick();
        assertEquals(ConfigurationActivity.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());

        menu.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click handling is posted to the main looper, so the looper is idled before
        // checking that the menu is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
