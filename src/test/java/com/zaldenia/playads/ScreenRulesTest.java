package com.zaldenia.playads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.delegate.adapter.MemoryGameAdapter;
import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.widget.ScratchView;
import com.zaldenia.playads.ui.widget.kankan.WheelView;
import com.zaldenia.playads.ui.widget.kankan.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void scratchIsClearedOnceHalfTheOverlayIsTransparent() {
        ScratchView view = new ScratchView(ctx);
        Bitmap overlay = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.GRAY);
        view.setOverlayImage(overlay);
        assertFalse(view.isClearedPercent(0.5f));
        view.getOverlayImage().setPixels(new int[50], 0, 10, 0, 0, 10, 5);
        assertTrue(view.isClearedPercent(0.5f));
        assertFalse(view.isClearedPercent(0.6f));
        view.destroyOverlayImage();
        assertFalse(view.isClearedPercent(0.5f));
    }

    @Test
    public void wheelLandsOnTheTargetOfTheSpinDelta() {
        WheelView wheel = new WheelView(ctx);
        wheel.setCyclic(true);
        wheel.setViewAdapter(new AbstractWheelAdapter() {
            public int getItemsCount() {
                return 8;
            }

            public View getItem(int index, View view, ViewGroup parent) {
                return new View(ctx);
            }
        });
        wheel.scroll(3, 500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, wheel.getCurrentItem());
        // The slot machine's delta for target 5: 8 - 3 + 5, less ten turns.
        wheel.scroll(8 - 3 + 5 - 10 * 8, 4000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, wheel.getCurrentItem());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(5, wheel.getCurrentItem());
    }

    @Test
    public void slotMachineWinsByTheThirdSpinAtTheLatest() throws Exception {
        JSONObject served = AdServer.loadData();
        AdServer server = new AdServer(served);
        JSONObject data = new JSONObject(served.toString().replace("{base}", server.start()));
        Settings settings = new Settings(data.getJSONObject("settings"));
        List<Promo> promos = promos(data.getJSONArray("promotions"));
        try {
            // Each spin may win by luck; the third one must.
            for (int screen = 0; screen < 10; screen++) {
                ActivityController<PlayAdsActivity> ad = Robolectric.buildActivity(PlayAdsActivity.class,
                        PlayAdsActivity.getShowPromosIntent(ctx, false, PlayAdsType.SLOT_MACHINE, settings, promos)).setup();
                WheelView wheel = (WheelView) ad.get().findViewById(R.id.view_wheel_3);
                for (int t = 0; wheel.getViewAdapter().getItemsCount() == 3 && t < 500; t++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
                TextView status = (TextView) ad.get().findViewById(R.id.slots_info_bar);
                for (int spins = 1; !settings.strings.slotMachineWon.equals(status.getText().toString()); spins++) {
                    assertTrue(spins <= 3);
                    ad.get().findViewById(R.id.btn_spin).performClick();
                    ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
                }
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                assertEquals(Intent.ACTION_VIEW, shadowOf(ad.get()).getNextStartedActivity().getAction());
                ad.pause().stop().destroy();
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void memoryCardsMatchByNameAndFillSixteenCellsFromFewerPromos() throws Exception {
        JSONObject data = AdServer.loadData();
        JSONArray json = data.getJSONArray("promotions");
        // A second promo with the first one's name, under another id.
        List<Promo> promos = promos(new JSONArray().put(json.get(0)).put(json.get(1))
                .put(new JSONObject(json.get(0).toString()).put("id", "p9")));
        final List<Promo> won = new ArrayList<Promo>();
        MemoryGameAdapter adapter = new MemoryGameAdapter(ctx, new ImageFetcher(ctx),
                new Settings(data.getJSONObject("settings")), new CountingListener(new Thread()), new MemoryGameAdapter.MemoryGameWinListener() {
                    public void notifyWin(Promo game) {
                        won.add(game);
                    }
                });
        adapter.setContent(promos);
        assertEquals(16, adapter.getCount());
        HashSet<Promo> shown = new HashSet<Promo>();
        for (int i = 0; i < 16; i++) {
            shown.add(adapter.getItem(i));
        }
        assertEquals(new HashSet<Promo>(promos), shown);
        // Cards match by name: the two promos named alike make a pair.
        cell(adapter, promos.get(0)).performClick();
        cell(adapter, promos.get(2)).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("Tractor Tales", won.get(0).getName());
    }

    private static List<Promo> promos(JSONArray json) throws Exception {
        List<Promo> promos = new ArrayList<Promo>();
        for (int i = 0; i < json.length(); i++) {
            promos.add(new Promo(json.getJSONObject(i)));
        }
        return promos;
    }

    private View cell(MemoryGameAdapter adapter, Promo promo) {
        int pos = 0;
        while (adapter.getItem(pos) != promo) {
            pos++;
        }
        return adapter.getView(pos, null, new FrameLayout(ctx)).findViewById(R.id.al_memory_flipper);
    }
}
