/*
 * Checks SDK rules that need no ad on screen: the promotion query parameters for each ad type, the
 * weighted random choice of a type from the settings, PlayAds refusing calls before init or off
 * the main thread, the image counter that runs its task once, and the app token read through
 * Prefs. Only the thread test reaches into PlayAds' static state, and it resets lastAppId by
 * reflection first.
 */
package com.zaldenia.playads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.http.HttpClient;
import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.persist.Prefs;
import com.zaldenia.playads.util.SettingsUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PlayAdsRulesTest {

    @Test
    public void promotionsParamsForEachType() {
        // Each row is an enum name, then the expected promotion_format and ad_format; GIFT_SCREEN
        // and SCRATCH_SCREEN share the promotion_format scratch and differ only in ad_format.
        String[][] expected = {
                {"COVER_FLOW", "cover_flow", "cover_flow"}, {"GAME_LIST", "games_list", "game_list"},
                {"GIFT_SCREEN", "scratch", "gift_screen"}, {"SCRATCH_SCREEN", "scratch", "scratch_screen"},
                {"LIGHT_WEIGHT", "lightweight", "light_weight"}, {"MEMORY_GAME", "memory", "memory_game"},
                {"SLOT_MACHINE", "slot_machine", "slot_machine"}};
        // Ties the table to the enum, so a type added without a row fails here instead of going
        // unchecked.
        assertEquals(PlayAdsType.values().length, expected.length);
        for (String[] row : expected) {
            Map<String, String> params = HttpClient.getPromotionsParams(PlayAdsType.valueOf(row[0]), true);
            assertEquals(row[1], params.get("promotion_format"));
            assertEquals(row[2], params.get("ad_format"));
            // With true as the second argument every type asks for preload 0; the check after the
            // loop shows that false gives 1.
            assertEquals("0", params.get("preload"));
        }
        assertEquals("1", HttpClient.getPromotionsParams(PlayAdsType.GAME_LIST, false).get("preload"));
    }

    @Test
    public void randomTypeFollowsTheWeightsOfTheConnection() throws Exception {
        JSONObject json = AdServer.loadData().getJSONObject("settings");
        json.put("ad_formats", new JSONObject()
                .put("game_list", format(true, 1, 0))
                .put("light_weight", format(true, 0, 1))
                .put("cover_flow", format(false, 9, 9)));
        // A weight of zero on one connection makes each pick certain, so twenty rounds test the
        // weights without chance: false draws on the wlan weights, where only game_list has one,
        // and true on the mobile weights, where only light_weight has one; cover_flow's 9 never
        // wins because it is disabled.
        SettingsUtil util = new SettingsUtil(new Settings(json));
        for (int i = 0; i < 20; i++) {
            assertEquals(PlayAdsType.GAME_LIST, util.getNextRandomType(false));
            assertEquals(PlayAdsType.LIGHT_WEIGHT, util.getNextRandomType(true));
        }
        json.put("ad_formats", new JSONObject().put("cover_flow", format(false, 9, 9)));
        // With the only format disabled nothing can be picked, and the result is null rather than
        // some other type.
        assertNull(new SettingsUtil(new Settings(json)).getNextRandomType(false));
    }

    /**
     * Builds one ad_formats entry in the shape Settings reads: an enabled flag and a weight for
     * each connection kind.
     */
    private static JSONObject format(boolean enabled, int wlan, int mobile) throws Exception {
        return new JSONObject().put("enabled", enabled).put("wlan_weight", wlan).put("mobile_weight", mobile);
    }

    @Test
    public void playAdsRefusesCallsOffTheMainThreadAndBeforeInit() throws Exception {
        Field lastAppId = PlayAds.class.getDeclaredField("lastAppId");
        lastAppId.setAccessible(true);
        // A lastAppId of -1 makes PlayAds count as not initialised, so the show below must fail
        // with the init message.
        lastAppId.setInt(null, -1);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            PlayAds.show(act, PlayAdsType.GAME_LIST);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("PlayAds.init(...) has to be called first.", e.getMessage());
        }
        final AtomicReference<RuntimeException> thrown = new AtomicReference<RuntimeException>();
        // The init runs on a plain thread and hands its exception back through the
        // AtomicReference, since an exception thrown in run would not reach this test.
        Thread other = new Thread() {
            @Override
            public void run() {
                try {
                    PlayAds.init(RuntimeEnvironment.getApplication(), 1, "secret");
                } catch (RuntimeException e) {
                    thrown.set(e);
                }
            }
        };
        other.start();
        other.join();
        assertEquals("Has to be called on the main thread.", thrown.get().getMessage());
        // The refused init leaves lastAppId at -1, so the thread check comes before any state is
        // stored.
        assertEquals(-1, lastAppId.getInt(null));
    }

    @Test
    public void countingListenerRunsItsTaskOnceAllImagesArrive() {
        final AtomicInteger runs = new AtomicInteger();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        CountingListener listener = new CountingListener(task);
        listener.incrementCount(3);
        listener.onFetchCompleted(null, "a", null);
        listener.onFetchCompleted(null, "b", null);
        assertEquals(0, runs.get());
        // Three are counted, and the task runs only when the third fetch completes, taking runs
        // from 0 to 1.
        listener.onFetchCompleted(null, "c", null);
        assertEquals(1, runs.get());
        // An image that arrives before it was counted leaves the count below zero: no run.
        listener = new CountingListener(task);
        listener.onFetchCompleted(null, "a", null);
        listener.incrementCount(1);
        // Raising the count back to zero does not run the task either; runs stays at the 1 from
        // the first listener.
        assertEquals(1, runs.get());
        // A failed image is done as well.
        listener = new CountingListener(task);
        listener.incrementCount(2);
        listener.onFetchCompleted(null, "a", null);
        listener.onFetchFailed(null, "b", new Exception());
        // Two counted, one completed and one failed: the task runs, taking runs to 2.
        assertEquals(2, runs.get());
    }

    @Test
    public void appTokenIsKeptAcrossRuns() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Two separate Prefs objects on the same context give the same token, so the token does
        // not depend on which object asked for it.
        assertEquals(new Prefs(ctx).getAppToken(), new Prefs(ctx).getAppToken());
    }
}
