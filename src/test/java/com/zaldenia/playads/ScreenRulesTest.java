/*
 * Exercises three screen parts directly, without an ad activity: the scratch overlay's
 * cleared-share check, the memory game adapter's filling of sixteen cells and its matching by
 * name, and the slot wheel adapter's counting of image loads. The main looper is advanced by hand
 * through ShadowLooper, so delayed steps such as the memory game's win notice run at chosen
 * moments.
 */
package com.zaldenia.playads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldenia.playads.delegate.adapter.MemoryGameAdapter;
import com.zaldenia.playads.delegate.adapter.SlotWheelViewAdapter;
import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.widget.ScratchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void scratchIsClearedOnceHalfTheOverlayIsTransparent() {
        ScratchView view = new ScratchView(ctx);
        // A 10 by 10 overlay holds 100 pixels; after eraseColor every one is opaque gray, so
        // nothing counts as cleared yet.
        Bitmap overlay = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.GRAY);
        view.setOverlayImage(overlay);
        assertFalse(view.isClearedPercent(0.5f));
        // Fifty zero ints are fully transparent pixels; with stride 10, width 10 and height 5 they
        // cover the top five rows, exactly half, so 0.5 passes and 0.6 does not.
        view.getOverlayImage().setPixels(new int[50], 0, 10, 0, 0, 10, 5);
        assertTrue(view.isClearedPercent(0.5f));
        assertFalse(view.isClearedPercent(0.6f));
        view.destroyOverlayImage();
        // Once the overlay is destroyed the check reports false rather than cleared.
        assertFalse(view.isClearedPercent(0.5f));
    }

    @Test
    public void memoryCardsMatchByNameAndFillSixteenCellsFromFewerPromos() throws Exception {
        JSONObject data = AdServer.loadData();
        JSONArray json = data.getJSONArray("promotions");
        // A second promo with the first one's name, under another id.
        List<Promo> promos = promos(new JSONArray().put(json.get(0)).put(json.get(1))
                .put(new JSONObject(json.get(0).toString()).put("id", "p9")));
        final List<Promo> won = new ArrayList<Promo>();
        // The Thread serves only as a Runnable; a Thread made without a target does nothing when
        // run.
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
        // Set equality means every cell holds one of the three promos and each promo shows up at
        // least once.
        assertEquals(new HashSet<Promo>(promos), shown);
        // Cards match by name: the two promos named alike make a pair.
        cell(adapter, promos.get(0)).performClick();
        // cell finds a promo by identity, so this clicks the copy named like the first promo, not
        // the first promo a second time.
        cell(adapter, promos.get(2)).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The win is told once the pair has blinked for a second on the main looper's clock.
        assertTrue(won.isEmpty());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The win names the pair's shared name.
        assertEquals("Tractor Tales", won.get(0).getName());
        // Sixteen promos or more still leave a pair among the cells.
        List<Promo> many = new ArrayList<Promo>();
        for (int i = 0; i < 16; i++) {
            many.add(new Promo(new JSONObject(json.get(0).toString()).put("id", "q" + i).put("name", "n" + i)));
        }
        adapter.setContent(many);
        HashSet<String> names = new HashSet<String>();
        for (int i = 0; i < 16; i++) {
            names.add(adapter.getItem(i).getName());
        }
        // Sixteen cells with fifteen names means exactly one name fills two cells, so one promo is
        // left out to make room for the pair.
        assertEquals(15, names.size());
    }

    @Test
    public void slotWheelCountsEachItemOnceThoughDrawnAgain() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        CountingListener listener = new CountingListener(new Runnable() {
            public void run() {
                runs.incrementAndGet();
            }
        });
        // One promo beside the three dummies; its icon fails, as nothing listens on port 1.
        Promo promo = new Promo(AdServer.loadData().getJSONArray("promotions").getJSONObject(0)
                .put("icon_url", "http://127.0.0.1:1/icon.png"));
        SlotWheelViewAdapter adapter = new SlotWheelViewAdapter(ctx, listener, new ImageFetcher(ctx), Arrays.asList(promo));
        adapter.prefill();
        // The wheel draws its items again before the icon is in.
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            adapter.getItem(i, null, null);
        }
        // Though every item was asked for again, the task still waits for the icon.
        assertEquals(0, runs.get());
        // Polls for up to 100 rounds of 50 ms, about five seconds, idling the main looper each
        // round so anything the fetch posted there runs.
        for (int t = 0; t < 100 && runs.get() == 0; t++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A single run shows the repeated draws added no further image to wait for, which would
        // have kept the count above zero.
        assertEquals(1, runs.get());
    }

    /**
     * Wraps each JSON object in a Promo, keeping the array order the tests index by.
     */
    private static List<Promo> promos(JSONArray json) throws Exception {
        List<Promo> promos = new ArrayList<Promo>();
        for (int i = 0; i < json.length(); i++) {
            promos.add(new Promo(json.getJSONObject(i)));
        }
        return promos;
    }

    /**
     * Finds the first cell holding this exact Promo object, inflates a fresh view for it and
     * returns the flipper that takes the clicks.
     */
    private View cell(MemoryGameAdapter adapter, Promo promo) {
        int pos = 0;
        while (adapter.getItem(pos) != promo) {
            pos++;
        }
        return adapter.getView(pos, null, new FrameLayout(ctx)).findViewById(R.id.al_memory_flipper);
    }
}
