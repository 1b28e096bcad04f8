/*
 * Drives the publication download path through the real screens under Robolectric. Before each
 * test a StubServer is started and the language is reset to Spanish with its default
 * configuration. The tests then run the splash (Main), the home menu and the configuration screen,
 * and check the static state those screens fill in WorkData, Language, ConfigLanguage and Custom.
 * After each test the server is stopped and Custom is re-initialized from an empty map, so a
 * language switch made by one test does not carry into the next. The offline cases delete the
 * saved data file and call TestSupport.pointAtNothing, which leaves the splash with neither a
 * service nor a saved copy to read.
 */
package com.solronor.CORE.Activities;

import static com.solronor.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.widget.TextView;

import com.solronor.BEC.R;
import com.solronor.CORE.Controls.Widget;
import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.TestSupport;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import venue.StubServer;

/** The screens that download the publication from the content service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublicationDownloadTest {

    /**
     * Created by startTheService and stopped by stopTheService, so it serves only the one test in
     * between.
     */
    StubServer services;

    @Before
    public void startTheService() throws Exception {
        services = StubServer.start();
        // Spanish is set before the default configuration is loaded, and the assertions below
        // expect Spanish texts such as "Noticias" and "Castellano".
        Custom.setLanguage("es");
        ConfigLanguage.loadDefaultConfig();
    }

    @After
    public void stopTheService() {
        services.stop();
        // An empty map restores every Custom setting to its default, including the language and
        // the data URL built from it.
        Custom.Initialize(new HashMap<String, String>());
    }

    @Test
    public void splashDownloadsSavesAndParsesThePublication() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Without a saved copy, the splash can only get the publication from the service.
        context.deleteFile(Custom.getDataFileName());
        Main splash = Robolectric.buildActivity(Main.class).setup().get();
        // The null check below covers the case where the splash never started another screen.
        Intent menu = TestSupport.waitForStartedActivity(splash);
        assertNotNull(menu);
        assertEquals(MenuActivity.class.getName(), startedClass(menu));
        assertEquals(5, WorkData.getCategoryCount());
        assertEquals("Noticias", Language.get("NEWS"));

        FileInputStream saved = context.openFileInput(Custom.getDataFileName());
        byte[] bytes = saved.readAllBytes();
        saved.close();
        assertTrue(new String(bytes, "UTF-8").trim().endsWith("</publication>"));
        // String.trim strips NUL characters along with whitespace, so the endsWith check above
        // would still pass on a file padded with zero bytes; this byte check catches that.
        assertTrue("the saved copy ends in zero bytes", bytes[bytes.length - 1] != 0);
    }

    @Test
    public void withNeitherServiceNorSavedCopyTheSplashSaysSoAndStillOpensTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteFile(Custom.getDataFileName());
        TestSupport.pointAtNothing();
        Main splash = Robolectric.buildActivity(Main.class).setup().get();
        TextView status = (TextView) splash.findViewById(R.id.LblProgress);
        // The error text appears first. The menu is still expected afterwards, within a longer
        // wait, because the splash goes on to the menu even when no data could be read.
        assertTrue(TestSupport.waitUntil(5000, () -> status.getText().toString().equals(context.getString(R.string.splash_cantreadfile))));
        Intent[] menu = new Intent[1];
        assertTrue(TestSupport.waitUntil(25000, () -> (menu[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MenuActivity.class.getName(), startedClass(menu[0]));
    }

    @Test
    public void languageScreenListsThePublicationsLanguagesAndSwitchesToTheChosenOne() throws Exception {
        Language.loadDefaultTexts();
        // Loads the served Spanish publication straight into WorkData, which fills the language
        // list in the order the publication gives it.
        WorkData.LoadFromString(TestSupport.download(Custom.getDataUrl()));
        assertEquals(Arrays.asList("es", "en"), Arrays.asList(ConfigLanguage.getLanguageList()));

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((Widget) menu.findViewById(R.id.BtnConfiguracion)).findViewById(R.id.botonEntero).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        // Builds the configuration screen from the exact intent the menu sent, so it sees the same
        // extras.
        ConfigurationActivity config = Robolectric.buildActivity(ConfigurationActivity.class, request.intent).setup().get();
        ListPreference languages = (ListPreference) config.findPreference("prefIdioma");
        assertEquals(Arrays.asList("Castellano", "Inglés"), Arrays.asList(languages.getEntries()));
        assertEquals("es", languages.getValue());

        // Calling the listener directly stands in for the user picking English. A true result
        // means the change is accepted, and the screen then finishes on its own.
        assertTrue(languages.getOnPreferenceChangeListener().onPreferenceChange(languages, "en"));
        assertTrue(TestSupport.waitUntil(10000, config::isFinishing));
        assertEquals("en", Custom.getLanguage());
        // The choice is also persisted under the key "language" in the "o0o" preferences, so it
        // survives a restart.
        assertEquals("en", RuntimeEnvironment.getApplication().getSharedPreferences("o0o", Context.MODE_PRIVATE).getString("language", ""));
        // As after a restart: the English publication itself says that English is the language.
        ConfigLanguage.loadDefaultConfig();
        WorkData.LoadFromString(TestSupport.download(Custom.getDataUrl()));
        assertEquals("en", ConfigLanguage.getCurrentLanguage());

        // A cancelled result is enough for the menu to relabel its tiles in the new language.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("News", ((Widget) menu.findViewById(R.id.BtnNewsBec)).getText());
        assertEquals("Exhibitors", ((Widget) menu.findViewById(R.id.BtnExpositores)).getText());
    }

    @Test
    public void choosingALanguageOfflineWithNoSavedCopySaysItCannotReadThenBackWorks() throws Exception {
        RuntimeEnvironment.getApplication().deleteFile(Custom.getDataFileName());
        TestSupport.pointAtNothing();
        ConfigurationActivity config = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        ListPreference languages = (ListPreference) config.findPreference("prefIdioma");
        languages.getOnPreferenceChangeListener().onPreferenceChange(languages, "en");
        // Both fields are read directly; the wait ends only once the screen is marked to finish
        // and shows the cannot-read message.
        assertTrue(TestSupport.waitUntil(25000, () -> config.m_Finish && config.m_ProgressText == R.string.splash_cantreadfile));
        // The toast is still in Spanish, because the English publication could not be loaded.
        assertEquals("Error leyendo " + Custom.getDataFileName(), ShadowToast.getTextOfLatestToast());
        config.onBackPressed();
        assertTrue(config.isFinishing());
    }
}
