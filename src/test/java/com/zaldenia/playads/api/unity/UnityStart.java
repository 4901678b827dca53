package com.zaldenia.playads.api.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.http.HttpClient;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AdServer;

/**
 * Runs the ad SDK as a Unity game would: init, version, cache and show of one ad type, then a tap
 * on the promo or a close, printing the messages Unity receives, the screen shown and the store
 * intent. The Robolectric host plays Android: it starts each activity that the SDK asks for.
 *
 * mvn -q test -Dtest=UnityStart [-Dad.type=Smart|<type>] [-Dad.formats=cover_flow,...]
 * [-Dad.connection=wlan|mobile] [-Dad.action=tap|close] [-Dad.server=off] [-Dad.delay=ms]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    private ActivityController<PlayAdsActivity> ad;
    private int handled;

    @Test
    public void run() throws Exception {
        String type = System.getProperty("ad.type", "Smart");
        JSONObject data = AdServer.loadData();
        String formats = System.getProperty("ad.formats");
        if (formats != null) {
            // Only the named formats are enabled, with equal weights on both connections.
            List<String> on = Arrays.asList(formats.split(","));
            JSONObject all = data.getJSONObject("settings").getJSONObject("ad_formats");
            for (Iterator<?> it = all.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                int weight = on.contains(key) ? 1 : 0;
                all.put(key, new JSONObject().put("enabled", weight > 0)
                        .put("wlan_weight", weight).put("mobile_weight", weight));
            }
        }
        AdServer server = new AdServer(data);
        server.promotionsDelayMillis = Long.getLong("ad.delay", 0);
        if ("off".equals(System.getProperty("ad.server"))) {
            try (ServerSocket closed = new ServerSocket(0)) {
                HttpClient.setCustomBaseUrl("http://127.0.0.1:" + closed.getLocalPort());
            }
        } else {
            HttpClient.setCustomBaseUrl(server.start());
        }
        setConnection("mobile".equals(System.getProperty("ad.connection"))
                ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
        try {
            UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
            UnityAPI.init("1234", "secret");
            runUntil("SDKReadyCallback");
            UnityAPI.version();
            runUntil("PlayAdsVersionCallback");
            UnityAPI.cache(type, "portrait");
            if (runUntil("InterstitialReadyCallback", "InterstitialFailedCallback").contains("Failed")) {
                return;
            }
            UnityAPI.show(type, "portrait");
            if (runUntil("InterstitialShownCallback", "InterstitialFailedCallback").contains("Failed")) {
                return;
            }
            runFor(1500);
            System.out.println("Screen shown:");
            print(ad.get().findViewById(android.R.id.content), "  ");
            Activity act = ad.get();
            if ("close".equals(System.getProperty("ad.action"))) {
                find(act, "btn_close").performClick();
            } else if (find(act, "list") != null) {
                ListView list = (ListView) find(act, "list");
                list.performItemClick(list.getChildAt(0), 0, 0);
            } else {
                View target = find(act, "download_btn");
                (target != null ? target : find(act, "view_image")).performClick();
            }
            runFor(1500);
        } finally {
            if (server != null && !"off".equals(System.getProperty("ad.server"))) {
                server.stop();
            }
        }
    }

    private static void setConnection(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper in step with the clock until one of the Unity messages arrives. */
    private String runUntil(String... methods) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            synchronized (UnityPlayer.messages) {
                for (; handled < UnityPlayer.messages.size(); handled++) {
                    for (String method : methods) {
                        if (UnityPlayer.messages.get(handled).contains("." + method + "(")) {
                            return UnityPlayer.messages.get(handled++);
                        }
                    }
                }
            }
            step();
        }
        throw new AssertionError("Unity received none of " + Arrays.toString(methods));
    }

    private void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** One step of the host: time goes on, and the activities asked for are started or ended. */
    private void step() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            boolean toAd = intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(PlayAdsActivity.class.getName());
            if (!toAd) {
                System.out.println("Started: " + intent + " " + intent.getDataString());
            } else if (ad != null && !ad.get().isFinishing()) {
                ad.newIntent(intent);
            } else {
                ad = Robolectric.buildActivity(PlayAdsActivity.class, intent).setup();
            }
        }
        if (ad != null && ad.get().isFinishing() && !ad.get().isDestroyed()) {
            ad.pause().stop().destroy();
            System.out.println("PlayAdsActivity finished");
        }
    }

    private static View find(Activity act, String name) {
        return act.findViewById(act.getResources().getIdentifier(name, "id", act.getPackageName()));
    }

    /** Prints the visible views: their ids, texts and image sizes. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() > 0) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            line += " image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
