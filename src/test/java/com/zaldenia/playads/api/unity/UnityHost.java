package com.zaldenia.playads.api.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AdServer;

/**
 * The host a Unity game runs on, for UnityStart and the tests: the ad server stand-in, Unity's
 * current activity, and Android's part, which starts the activities the SDK asks for and lets
 * time pass. Everything printed (Unity's messages, the server's calls) is also kept to wait on.
 */
class UnityHost {

    private static int appId = 1000;

    final AdServer server;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream original = System.out;
    private int mark;
    ActivityController<PlayAdsActivity> ad;

    /** The shipped server data with only the named ad formats on (all when null). */
    static JSONObject data(String formats) throws Exception {
        JSONObject data = AdServer.loadData();
        JSONObject all = data.getJSONObject("settings").getJSONObject("ad_formats");
        List<String> on = formats == null ? null : Arrays.asList(formats.split(","));
        for (Iterator<?> it = all.keys(); on != null && it.hasNext(); ) {
            String key = (String) it.next();
            int weight = on.contains(key) ? 1 : 0;
            all.put(key, new JSONObject().put("enabled", weight > 0).put("wlan_weight", weight).put("mobile_weight", weight));
        }
        return data;
    }

    /** Starts the server (or names a closed port), then inits the SDK through Unity. */
    UnityHost(JSONObject data, boolean serverUp, int connection) throws Exception {
        final PrintStream both = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true);
        System.setOut(both);
        server = new AdServer(data);
        if (serverUp) {
            HttpClient.setCustomBaseUrl(server.start());
        } else {
            try (ServerSocket closed = new ServerSocket(0)) {
                HttpClient.setCustomBaseUrl("http://127.0.0.1:" + closed.getLocalPort());
            }
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                connection, 0, true, NetworkInfo.State.CONNECTED));
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new app id each time, so PlayAds inits again and loads the settings served now.
        UnityAPI.init(String.valueOf(appId++), "secret");
        runUntil("SDKReadyCallback");
    }

    String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Lets time pass until a line printed after the last one waited for holds one of the texts. */
    String runUntil(String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            String out = printed();
            for (String line : out.substring(mark).split("\n")) {
                for (String text : texts) {
                    if (line.contains(text)) {
                        mark = out.indexOf(line, mark) + line.length();
                        return line;
                    }
                }
            }
            step();
        }
        throw new AssertionError("Nothing printed holds any of " + Arrays.toString(texts));
    }

    /** Lets time pass until the check holds, for at most 5 s. */
    void runUntil(Callable<Boolean> check) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !check.call() && System.currentTimeMillis() < end; ) {
            step();
        }
    }

    void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** The clock goes on with real time; the activities asked for are started or ended. */
    private void step() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Robolectric hands the started activities newest first; they are taken as they were asked.
        LinkedList<Intent> asked = new LinkedList<Intent>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            asked.addFirst(next);
        }
        for (Intent intent : asked) {
            if (!PlayAdsActivity.class.getName().equals(intent.getComponent() == null ? null
                    : intent.getComponent().getClassName())) {
                System.out.println("Started: " + intent.getAction() + " " + intent.getDataString());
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

    View find(String name) {
        Activity act = ad.get();
        return act.findViewById(act.getResources().getIdentifier(name, "id", act.getPackageName()));
    }

    void close() {
        server.stop();
        System.setOut(original);
    }
}
