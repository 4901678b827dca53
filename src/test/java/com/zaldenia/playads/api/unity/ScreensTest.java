/*
 * Drives the gift and scratch, memory game and slot machine screens end to end through UnityAPI on
 * a UnityHost, which serves the ad data, starts the activities asked for and lets time pass. Each
 * test turns on one format, caches and shows a Smart ad so the settings pick that format, then
 * taps views found by resource name and waits for printed lines such as the started store intent.
 * Hosts are closed in finally, so the server stops and System.out is restored even when an
 * assertion fails.
 */
package com.zaldenia.playads.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaldenia.playads.R;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.ui.widget.SlotWheelView;
import com.zaldenia.playads.ui.widget.kankan.OnWheelScrollListener;
import com.zaldenia.playads.ui.widget.kankan.WheelView;

import com.zaldenia.playads.ui.widget.ScratchDisplay;
import com.zaldenia.playads.ui.widget.ScratchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * With one format on, Smart resolves to it; after the shown callback, 500 ms more lets the ad
     * activity lay out its views before the test looks them up.
     */
    private static UnityHost show(String format) throws Exception {
        UnityHost host = new UnityHost(UnityHost.data(format), true, ConnectivityManager.TYPE_WIFI);
        UnityAPI.cache("Smart", "portrait");
        host.runUntil("InterstitialReadyCallback");
        UnityAPI.show("Smart", "portrait");
        host.runUntil("InterstitialShownCallback");
        host.runFor(500);
        return host;
    }

    @Test
    public void giftTapOpensTheScratchScreenWhereHalfAScratchUncoversThePromo() throws Exception {
        UnityHost host = show("gift_screen");
        try {
            host.find("presents_background").performClick();
            // The scratch view and its overlay bitmap appear only after the gift tap, so the wait
            // covers both.
            host.runUntil(() -> host.find("scratch_view") != null
                    && ((ScratchView) host.find("scratch_view")).getOverlayImage() != null);
            ScratchView overlay = (ScratchView) host.find("scratch_view");
            // The promo stays hidden until the overlay has faded in over it.
            View page = ((ViewFlipper) host.find("al_slide_flipper")).getChildAt(0);
            // Before the overlay has drawn a frame the promo page is GONE; a frame plus 1200 ms
            // makes it VISIBLE.
            assertEquals(View.GONE, page.getVisibility());
            ScratchDisplay.frame(overlay);
            host.runFor(1200);
            assertEquals(View.VISIBLE, page.getVisibility());
            assertTrue(ScratchDisplay.scratch(overlay, 0.5f));
            host.runFor(1200);
            ScratchDisplay.frame(overlay);
            View info = host.find("daily_info_box");
            assertEquals("Tractor Tales", ((TextView) host.find("daily_name")).getText().toString());
            // The info box stays GONE right after the scratch and is VISIBLE 3000 ms later.
            assertEquals(View.GONE, info.getVisibility());
            host.runFor(3000);
            assertEquals(View.VISIBLE, info.getVisibility());
            host.find("daily_store_btn").performClick();
            // The store button sends a VIEW intent for the promo's market link, which the host
            // prints when it takes it up.
            host.runUntil("Started: android.intent.action.VIEW market://details?id=com.example.tractortales");
        } finally {
            host.close();
        }
    }

    @Test
    public void memoryGameFlipsAMismatchBackAndAMatchingPairOpensTheStore() throws Exception {
        UnityHost host = show("memory_game");
        try {
            host.runUntil(() -> ((GridView) host.find("al_memory_game_grid")).getChildCount() > 0);
            GridView grid = (GridView) host.find("al_memory_game_grid");
            assertEquals(16, grid.getChildCount());
            // Copies are random: the first card that has a pair, and one with another promo.
            int first = 0;
            int pair = 1;
            int other = 0;
            // Walks position pairs in order: pair runs up to 15, then first moves one on and pair
            // restarts just after it; with names A B C A, first stays 0 and pair stops at 3.
            while (!name(grid, pair).equals(name(grid, first))) {
                if (++pair == 16) {
                    pair = ++first + 1;
                }
            }
            // other is the first card whose name differs from first's, so flipping the two is a
            // mismatch.
            while (name(grid, other).equals(name(grid, first))) {
                other++;
            }
            flip(grid, first);
            flip(grid, other);
            host.runFor(700);
            // After 700 ms both mismatched cards show child 0 again; as neither index is negative,
            // a sum of 0 means both are face down.
            assertEquals(0, card(grid, first).getDisplayedChild() + card(grid, other).getDisplayedChild());
            flip(grid, first);
            flip(grid, pair);
            Promo won = (Promo) grid.getItemAtPosition(first);
            // A matching pair reports a click for the promo at first, then opens its click URL.
            host.runUntil("InterstitialClickedCallback, MEMORY_GAME: " + won.getId());
            host.runUntil("Started: android.intent.action.VIEW " + won.getClickUrl());
        } finally {
            host.close();
        }
    }

    private static String name(GridView grid, int pos) {
        return ((Promo) grid.getItemAtPosition(pos)).getName();
    }

    private static ViewFlipper card(GridView grid, int pos) {
        return (ViewFlipper) grid.getChildAt(pos).findViewById(R.id.al_memory_flipper);
    }

    private static void flip(GridView grid, int pos) {
        card(grid, pos).performClick();
        // Each click must turn the card to child 1 at once.
        assertEquals(1, card(grid, pos).getDisplayedChild());
    }

    @Test
    public void slotWheelsStopInTurnAndLandAWinByTheThirdSpin() throws Exception {
        UnityHost host = show("slot_machine");
        try {
            // stops records the wheels in the order they finish scrolling.
            final List<WheelView> stops = new ArrayList<WheelView>();
            List<SlotWheelView> wheels = new ArrayList<SlotWheelView>();
            for (int i = 1; i <= 3; i++) {
                wheels.add((SlotWheelView) host.find("view_wheel_" + i));
                wheels.get(i - 1).addScrollingListener(new OnWheelScrollListener() {
                    public void onScrollingStarted(WheelView wheel) {
                    }

                    public void onScrollingFinished(WheelView wheel) {
                        stops.add(wheel);
                    }
                });
            }
            // The spin button turns the wheels once they hold the promos, beside the three dummies.
            host.runUntil(() -> wheels.get(2).getViewAdapter().getItemsCount() > 3);
            Button spin = (Button) host.find("btn_spin");
            TextView status = (TextView) host.find("slots_info_bar");
            // Spins until the status bar reads You win!, failing if that takes more than three
            // spins.
            for (int spins = 1; !"You win!".equals(status.getText().toString()); spins++) {
                assertTrue(spins <= 3);
                spin.performClick();
                assertEquals("...", spin.getText().toString());
                stops.clear();
                // Gives the three wheels up to 100 rounds of 100 ms to stop.
                for (int t = 0; stops.size() < 3 && t < 100; t++) {
                    host.runFor(100);
                }
                // List equality means each wheel stopped exactly once, from first to third.
                assertEquals(wheels, stops);
            }
            assertFalse(spin.isEnabled());
            // The promo that wheel one rests on is the won one; its click URL is what the host
            // must see opened.
            Promo won = wheels.get(0).getViewAdapter().getPromo(wheels.get(0).getCurrentItem());
            host.runUntil("Started: android.intent.action.VIEW " + won.getClickUrl());
        } finally {
            host.close();
        }
    }
}
