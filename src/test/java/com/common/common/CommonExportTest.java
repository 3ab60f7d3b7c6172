/*
 * Tests the exported calls end to end under Robolectric. Each call names an export and passes
 * JSON; the answer, or the started activities, broadcasts, clipboard, vibrator pattern or written
 * files, are checked against it. Answers that arrive later are read back as events by name.
 */
package com.common.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.galmevex.CrayonShinchan.nearme.gamecenter.GameHost;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CommonExportTest extends GameHost {

    @Test
    public void gameStateOpenUrlAndDeviceQueries() throws Exception {
        // The VIEW intent's data string is what AppActivity keeps as the open URL.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7")));
        call("setGameStateVal", "{\"key\":\"k\",\"val\":\"v\"}");
        assertEquals("v", call("getGameStateVal", "{\"key\":\"k\"}").getString("val"));
        assertEquals("game://open?room=7", call("getOpenUrl", "{}").getString("url"));
        // A second read has no url key, because reading the open URL consumes it; the next one
        // comes from onNewIntent.
        assertFalse(call("getOpenUrl", "{}").has("url"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://again")));
        assertEquals("game://again", call("getOpenUrl", "{}").getString("url"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes isWifi true. Clearing the active network makes even
        // isNetworkAvailable false, since NETUtil treats a missing network as not connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("{\"result\":true}", call("isWifi", "{}").toString());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("{\"result\":false}", call("isNetworkAvailable", "{}").toString());

        // The expected JSON is compared as a string, so its key order is part of the assertion.
        assertEquals("{\"packageName\":\"" + app.getPackageName() + "\",\"versionName\":\"1.0\",\"versionCode\":1,\"appName\":\"Game\"}",
                call("getPackageInfo", "{}").toString());
        // The Android ID and directory calls are made only after the permissions are granted.
        grantAdPermissions();
        assertTrue(call("getAndroidID", "{}").getString("android_id").contains("ANDROID_ID"));
        assertTrue(call("getCameraDir", "{}").getString("result").endsWith("DCIM"));
        assertTrue(call("getPublicDir", "{\"tag\":\"Music\"}").getString("result").endsWith("Music"));
        assertTrue(call("getExternalStorageDirectory", "{}").getString("result").length() > 0);
        call("copyString", "{\"copy_str\":\"code 42\"}");
        assertEquals("code 42", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        call("hideSystemUI", "{}");
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // staticCall looks up a static method by class and name and returns its result: 255 gives
        // "ff", and an unknown name yields an error starting with "not find method".
        assertEquals("ff", call("staticCall", "{\"className\":\"java.lang.Integer\",\"fnName\":\"toHexString\",\"params\":[255]}").getString("result"));
        assertTrue(call("staticCall", "{\"className\":\"java.lang.Integer\",\"fnName\":\"none\",\"params\":[]}").getString("error").startsWith("not find method"));
    }

    @Test
    public void callsThatStartActivitiesBroadcastsOrVibrate() throws Exception {
        launch();
        call("installApk", "{\"fileName\":\"/sdcard/game.apk\"}");
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        call("openURL", "{\"url\":\"https://example.com/\"}");
        assertEquals("https://example.com/", shadowOf(app).getNextStartedActivity().getDataString());
        call("restartApplication", "{}");
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), restart.getComponent().getPackageName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        call("notifyUpdatePic", "{\"file\":\"/sdcard/a.jpg\"}");
        assertEquals("file:///sdcard/a.jpg", shadowOf(app).getBroadcastIntents().get(0).getDataString());
        // The pattern is stopTimeMS then starTimeMS, so 100 and 400 give {100, 400}.
        call("vibrate", "{\"stopTimeMS\":100,\"starTimeMS\":400,\"count\":-1}");
        assertArrayEquals(new long[]{100, 400}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Pressing the dialog's positive button and idling the looper leads to the location
        // settings screen.
        call("askOpenGps", "{}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // exit both finishes the activity and kills this process.
        call("exit", "{}");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * NATIVE graphics lets the screenshot render real pixels, so the written JPEG is non-empty;
     * its path is read from the media-scan broadcast.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveScreenWritesAJpegAndAnnouncesIt() throws Exception {
        launch();
        assertFalse(call("saveScreen", "{}").has("error"));
        String saved = shadowOf(app).getBroadcastIntents().get(0).getData().getPath();
        assertTrue(saved.contains("/mjpic/") && new File(saved).length() > 0);
    }

    @Test
    public void gpsStateAndPosition() throws Exception {
        launch();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, isOpenGps reports 0; turning on only the network provider gives
        // 1.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(0, call("isOpenGps", "{}").getInt("isGpsOpen"));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(1, call("isOpenGps", "{}").getInt("isGpsOpen"));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        // The last known GPS fix is reported at once through the onGetGpsPos event, with longitude
        // first.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        call("getGpsPos", "{}");
        assertEquals("{\"longitude\":121.25,\"latitude\":31.5}", events("onGetGpsPos").get(0).toString());
        // One fix is asked for; the listener goes once it comes.
        shadowOf(lm).simulateLocation(location);
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void downloadBigFileReportsProgressFinishAndErrors() throws Exception {
        launch();
        final byte[] body = new byte[3000];
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            File saved = File.createTempFile("big", ".bin");
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // A 3000-byte body with notifyStep 1 is expected to give at least three progress
            // events and a finish event whose lenAll and lenCur are both 3000.
            call("downloadBigFile", "{\"url\":\"" + url + "/big\",\"saveFile\":\"" + saved + "\",\"sleepTime\":0,\"notifyStep\":1}");
            // The download runs in the background, so the test polls for its finish event instead
            // of asserting at once.
            waitFor(() -> !events("onDownloadBigFileFinish").isEmpty());
            assertEquals("{\"lenAll\":3000,\"lenCur\":3000}", events("onDownloadBigFileFinish").get(0).toString());
            assertTrue(events("onDownloadBigFilePart").size() >= 3);
            assertEquals(3000, Files.size(saved.toPath()));
            // The server has no context for /missing, so it answers 404, which the error event
            // carries as a string.
            call("downloadBigFile", "{\"url\":\"" + url + "/missing\",\"saveFile\":\"" + saved + "\",\"sleepTime\":0,\"notifyStep\":1}");
            waitFor(() -> !events("onDownloadBigFileError").isEmpty());
            assertEquals("404", events("onDownloadBigFileError").get(0).getString("error"));
        } finally {
            server.stop(0);
        }
    }
}
