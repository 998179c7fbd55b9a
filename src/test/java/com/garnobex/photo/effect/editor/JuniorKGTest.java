/*
 * Robolectric tests that run JuniorKG against a local EffectServer serving a temporary folder, in
 * which apps/ holds the per-package settings JSON the test writes and effects/ holds one image the
 * server lists. Each test resets the AdManager2 singleton, builds the activity, then polls the
 * main looper until a started intent, a dialog or a message appears. Together they check the logo
 * size, the stored launch count, ad settings taken from the server, the dialog chosen for each
 * status, version and force, and the failure and offline messages.
 */
package com.garnobex.photo.effect.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import effectserver.EffectServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java.common.AdManager2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The start screen against the stub server, started on the port that assets/error_log.json names.
 */
@RunWith(RobolectricTestRunner.class)
public class JuniorKGTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HttpServer server;
    File apps;

    @Before
    public void startServer() throws Exception {
        // Clearing the singleton keeps settings loaded by one test from leaking into the next.
        AdManager2.instance = null;
        apps = folder.newFolder("apps");
        folder.newFolder("effects");
        // The single effect file; its name reappears in the effect address the server returns.
        folder.newFile("effects/frame_1_720600.jpg");
        String setting = new String(Files.readAllBytes(Path.of("src/main/assets/error_log.json")), "UTF-8");
        // The stub must listen on the port the app's bundled settings point at, so the port is
        // read from that file rather than picked here.
        server = EffectServer.start(new URL(new JSONObject(setting).getString("server")).getPort(), folder.getRoot());
    }

    @After
    public void stopServer() {
        // stop(0) closes at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Writes the settings file named after the app package; version goes in unquoted as a JSON
     * number such as 2.0, while change goes in quoted.
     */
    void settings(int status, int force, String version, String change) throws Exception {
        Files.write(new File(apps, "com.garnobex.photo.effect.editor.json").toPath(), ("{\"banner\":\"server-banner\","
                + "\"interstitial\":\"i\",\"native\":\"n\",\"video\":\"v\",\"fb_inter\":\"fi\",\"fb_native\":\"fn\","
                + "\"status\":" + status + ",\"force\":" + force + ",\"version\":" + version
                + ",\"change\":\"" + change + "\"}").getBytes("UTF-8"));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper so
        // callbacks posted by background work get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TimeUnit.MILLISECONDS.sleep(50);
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    static Intent waitForStart(JuniorKG activity) throws InterruptedException {
        // peek leaves the intent queued, so the following get returns that same intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void startAppliesServerSettingsAndOpensEffects() throws Exception {
        settings(200, 0, "1.0", "");
        JuniorKG activity = Robolectric.buildActivity(JuniorKG.class).setup().get();

        // 450 px square on that 1080 px wide screen.
        assertEquals(450, activity.findViewById(R.id.logo).getLayoutParams().width);
        assertEquals(450, activity.findViewById(R.id.logo).getLayoutParams().height);
        assertNotNull(AdManager2.getInstance().typeface);
        // The "launches" counter in the "startup" preferences reads 1 after this single launch.
        assertEquals(1, activity.getSharedPreferences("startup", Context.MODE_PRIVATE).getInt("launches", 0));

        Intent next = waitForStart(activity);
        assertEquals(SeniorKG.class.getName(), next.getComponent().getClassName());
        // The server answers with full addresses of the files in effects/, built from its own
        // port.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/files/frame_1_720600.jpg",
                new JSONObject(next.getStringExtra("NAME")).getJSONArray("effects").getString(0));
        // The banner id from the settings file shows that the server's values replaced the
        // defaults.
        assertEquals("server-banner", AdManager2.getInstance().bannerAdUnitId);
        assertTrue(activity.isFinishing());
    }

    JuniorKG dialogFor(int status, int force, String version, String change, String title) throws Exception {
        settings(status, force, version, change);
        // The reset makes getLatestAlertDialog see only a dialog raised by this launch.
        ShadowAlertDialog.reset();
        JuniorKG activity = Robolectric.buildActivity(JuniorKG.class).setup().get();
        // Waits for the dialog, then checks its title to tell which case the settings selected.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        return activity;
    }

    static Button button(int which) {
        return ShadowAlertDialog.getLatestAlertDialog().getButton(which);
    }

    static Intent click(JuniorKG activity, int which) {
        button(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every button tested here ends the start screen.
        assertTrue(activity.isFinishing());
        // Null when the button started nothing, which the server-error case expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dialogsFollowStatusVersionAndForce() throws Exception {
        // Server version 2.0 with force 0 shows "Update" with the negative button visible; the
        // positive button opens this package's store page.
        JuniorKG activity = dialogFor(200, 0, "2.0", "", "Update");
        assertEquals(View.VISIBLE, button(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("http://play.google.com/store/apps/details?id=com.garnobex.photo.effect.editor",
                click(activity, AlertDialog.BUTTON_POSITIVE).getDataString());

        dialogFor(200, 1, "2.0", "", "Update");
        // force 1 hides the negative button, so the update can't be skipped.
        assertEquals(View.GONE, button(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Status 501 shows "New App!", and its positive button opens the store page of the package
        // given in change.
        activity = dialogFor(501, 0, "1.0", "com.example.newer", "New App!");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.newer",
                click(activity, AlertDialog.BUTTON_POSITIVE).getDataString());

        activity = dialogFor(501, 0, "1.0", "com.example.newer", "New App!");
        // The negative button on the same dialog goes on to SeniorKG carrying the effect list.
        Intent later = click(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SeniorKG.class.getName(), later.getComponent().getClassName());
        assertTrue(later.getStringExtra("NAME").contains("frame_1_720600.jpg"));

        // Status 503 shows "Server Error!!", and its button closes the screen without starting
        // anything.
        activity = dialogFor(503, 0, "1.0", "", "Server Error!!");
        assertEquals(null, click(activity, AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void failureAndOfflineShowTheirMessages() throws Exception {
        // With the server down the request fails, so the screen must show the error text and hide
        // the progress view.
        server.stop(0);
        JuniorKG failed = Robolectric.buildActivity(JuniorKG.class).setup().get();
        TextView message = failed.findViewById(R.id.text);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Some problem occured, Please try again", message.getText().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.progress).getVisibility());

        AdManager2.getInstance().effectsUrl = "";
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both network types makes the activity see no connection.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        JuniorKG offline = Robolectric.buildActivity(JuniorKG.class).setup().get();
        // There is no condition to poll here, so the test sleeps briefly and then runs pending
        // main-thread work once.
        TimeUnit.MILLISECONDS.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection, Please connect and try again",
                ((TextView) offline.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.progress).getVisibility());
        // Still the empty value set above, so the offline path never built the effects address.
        assertEquals("", AdManager2.getInstance().effectsUrl);
    }
}
