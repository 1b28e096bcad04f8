package com.solronor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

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
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    public static String download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the activity starts another one, or ten seconds pass. */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
        }
        return null;
    }

    /** Taps a row of a list or grid the way the list itself reports it. */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    public static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
