/*
 * Runs the public UnityAPI calls against a UnityHost for the lightweight, game list and cover flow
 * formats and for failure paths. Each test builds a host with chosen settings, server state and
 * connection type, issues cache and show calls, and waits on the callback lines and server
 * requests the host prints. The waits must come in the order the lines appear, since runUntil only
 * searches output printed after its previous match. A test that needs two hosts closes the first
 * before building the second.
 */
package com.zaldenia.playads.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenia.playads.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityAPITest {

    private static final int WIFI = ConnectivityManager.TYPE_WIFI;

    @Test
    public void lightWeightIsCachedShownConfirmedAndTappedToTheStore() throws Exception {
        UnityHost host = new UnityHost(UnityHost.data("light_weight"), true, WIFI);
        try {
            UnityAPI.version();
            // The version callback line ends with the SDK version, 2.7.1.
            assertTrue(host.runUntil("PlayAdsVersionCallback").endsWith(", 2.7.1)"));
            UnityAPI.cache("LIGHT_WEIGHT", "portrait");
            host.runUntil("InterstitialReadyCallback, LIGHT_WEIGHT");
            UnityAPI.show("LIGHT_WEIGHT", "portrait");
            host.runUntil("InterstitialShownCallback, LIGHT_WEIGHT");
            // Showing a cached ad confirms it with token-1.
            host.runUntil("POST /promotions/confirm(confirmation_token=token-1)");
            // 300 ms more lets the installed apps post go out before the output is read.
            host.runFor(300);
            // The settings send installed apps on WLAN only, and this is WLAN.
            assertTrue(host.printed().contains("POST /users/installed_apps({\"apps\":[{\"app_id\":\"com.norvario.hayride\""));
            ImageView image = (ImageView) host.find("view_image");
            assertNotNull(image.getDrawable());
            image.performClick();
            // The click callback names the promo by id and name.
            host.runUntil("InterstitialClickedCallback, LIGHT_WEIGHT: p1 Tractor Tales");
            host.runUntil("Started: android.intent.action.VIEW market://details?id=com.example.tractortales");
        } finally {
            host.close();
        }
    }

    @Test
    public void lightWeightImageThatFailsStillShowsClose() throws Exception {
        JSONObject data = UnityHost.data("light_weight");
        // The landscape image is missing; it is first asked for when the ad shows in landscape.
        data.getJSONArray("promotions").getJSONObject(0).put("lightweight_landscape_image", "{base}/gone.png");
        UnityHost host = new UnityHost(data, true, WIFI);
        try {
            UnityAPI.cache("LIGHT_WEIGHT", "portrait");
            host.runUntil("InterstitialReadyCallback");
            // Switches to landscape so the ad activity built for this show asks for the landscape
            // image; the finally block turns back to portrait for later tests.
            RuntimeEnvironment.setQualifiers("+land");
            UnityAPI.show("LIGHT_WEIGHT", "landscape");
            host.runUntil("GET /gone.png");
            // 500 ms after the failed fetch gives the close button time to appear.
            host.runFor(500);
            // The close button shows though the image failed, and closes the ad.
            assertEquals(View.VISIBLE, host.find("btn_close").getVisibility());
            host.find("btn_close").performClick();
            host.runUntil("PlayAdsActivity finished");
        } finally {
            RuntimeEnvironment.setQualifiers("+port");
            host.close();
        }
    }

    @Test
    public void smartShowsTheGameListThatTheSettingsPickAndCloses() throws Exception {
        // Only game_list is on, so Smart shows a game list here with no cache call before it.
        UnityHost host = new UnityHost(UnityHost.data("game_list"), true, ConnectivityManager.TYPE_MOBILE);
        try {
            UnityAPI.show("Smart", "portrait");
            host.runUntil("InterstitialShownCallback, GAME_LIST");
            host.runFor(300);
            ListView list = (ListView) host.find("list");
            // Five rows are laid out; child 1 is the second row.
            assertEquals(5, list.getChildCount());
            TextView name = (TextView) list.getChildAt(1).findViewById(R.id.row_game_name);
            assertEquals("Barn Blast", name.getText().toString());
            // Shown at once: no token to confirm; on a mobile connection no installed apps.
            String printed = host.printed();
            assertTrue(printed.contains("preload=0"));
            assertFalse(printed.contains("/promotions/confirm"));
            assertFalse(printed.contains("/users/installed_apps"));
            host.find("btn_close").performClick();
            host.runUntil("InterstitialClosedCallback, GAME_LIST");
        } finally {
            host.close();
        }
    }

    @Test
    public void coverFlowDownloadsTheCentreCover() throws Exception {
        UnityHost host = new UnityHost(UnityHost.data("cover_flow"), true, WIFI);
        try {
            UnityAPI.cache("COVER_FLOW", "portrait");
            host.runUntil("InterstitialReadyCallback, COVER_FLOW");
            UnityAPI.show("COVER_FLOW", "portrait");
            host.runUntil("InterstitialShownCallback, COVER_FLOW");
            // ad stays null until the host has started the ad activity, so it is checked before
            // find uses it.
            host.runUntil(() -> host.ad != null && ((TextView) host.find("game_title")).length() > 0);
            // The title shown is the centre cover's, promo p3, which the download button then
            // reports.
            assertEquals("Corn Maze Run", ((TextView) host.find("game_title")).getText().toString());
            host.find("download_btn").performClick();
            host.runUntil("InterstitialClickedCallback, COVER_FLOW: p3 Corn Maze Run");
            host.runUntil("Started: android.intent.action.VIEW market://details?id=com.example.cornmaze");
        } finally {
            host.close();
        }
    }

    @Test
    public void smartCacheAfterAFailedOneLoadsARandomTypeAndTimesNothingOut() throws Exception {
        // With the server down this first cache fails.
        UnityHost host = new UnityHost(UnityHost.data("game_list"), false, WIFI);
        try {
            UnityAPI.cache("LIGHT_WEIGHT", "portrait");
            host.runUntil("InterstitialFailedCallback");
        } finally {
            host.close();
        }
        // A new host with the server up: the Smart cache now loads game_list, the one format on.
        host = new UnityHost(UnityHost.data("game_list"), true, WIFI);
        try {
            UnityAPI.cache("Smart", "portrait");
            // Waits on either callback, so a failure is returned at once instead of waiting out 30
            // s, and the line must end with the type.
            assertTrue(host.runUntil("InterstitialReadyCallback", "InterstitialFailedCallback").endsWith(", GAME_LIST)"));
            // The cache is done: its watchdog reports no timeout.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertFalse(host.printed().contains("InterstitialFailedCallback"));
            UnityAPI.show("Smart", "portrait");
            host.runUntil("InterstitialShownCallback, GAME_LIST");
            host.runUntil("POST /promotions/confirm");
        } finally {
            host.close();
        }
    }

    @Test
    public void disabledTypeUnreachableServerAndTimeoutFail() throws Exception {
        UnityHost host = new UnityHost(UnityHost.data("game_list"), true, WIFI);
        try {
            UnityAPI.cache("COVER_FLOW", "portrait");
            // Only game_list is on, so caching cover flow fails with the disabled message.
            host.runUntil("InterstitialFailedCallback, Type COVER_FLOW disabled.");
        } finally {
            host.close();
        }
        // data(null) leaves every format as served; with nothing listening, the failure names a
        // ConnectException.
        host = new UnityHost(UnityHost.data(null), false, WIFI);
        try {
            UnityAPI.cache("Smart", "portrait");
            assertTrue(host.runUntil("InterstitialFailedCallback").contains("ConnectException"));
        } finally {
            host.close();
        }
        host = new UnityHost(UnityHost.data("light_weight"), true, WIFI);
        // The server holds the promotions answer for 5000 ms of real time while ten seconds of
        // looper time pass at once, so the 10000 ms launch timeout fires first.
        host.server.promotionsDelayMillis = 5000;
        try {
            UnityAPI.show("LIGHT_WEIGHT", "portrait");
            host.runUntil("GET /promotions");
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            host.runUntil("InterstitialFailedCallback, Launch timed out after 10000ms.");
            // The loading screen the show opened is closed.
            host.runUntil("PlayAdsActivity finished");
        } finally {
            host.close();
        }
    }
}
