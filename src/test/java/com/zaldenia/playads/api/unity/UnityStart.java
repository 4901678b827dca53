package com.zaldenia.playads.api.unity;

import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenia.playads.R;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.ui.widget.ScratchDisplay;
import com.zaldenia.playads.ui.widget.ScratchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the ad SDK as a Unity game would: init, version, cache and show of one ad type, then a tap
 * on the promo or a close, printing the messages Unity receives, the ad server's calls, the screen
 * shown and the store intent. The interactive screens are played: the gift is tapped, half the
 * scratch overlay scratched, memory cards turned until a pair, the slot machine spun until a win.
 *
 * mvn -q test -Dtest=UnityStart [-Dad.type=Smart|<type>] [-Dad.formats=light_weight,game_list,...]
 * [-Dad.connection=wlan|mobile] [-Dad.action=tap|close] [-Dad.server=off] [-Dad.delay=ms]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    @Test
    public void run() throws Exception {
        String type = System.getProperty("ad.type", "Smart");
        UnityHost host = new UnityHost(UnityHost.data(System.getProperty("ad.formats")),
                !"off".equals(System.getProperty("ad.server")),
                "mobile".equals(System.getProperty("ad.connection"))
                        ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
        host.server.promotionsDelayMillis = Long.getLong("ad.delay", 0);
        try {
            UnityAPI.version();
            host.runUntil("PlayAdsVersionCallback");
            UnityAPI.cache(type, "portrait");
            if (host.runUntil("InterstitialReadyCallback", "InterstitialFailedCallback").contains("Failed")) {
                return;
            }
            UnityAPI.show(type, "portrait");
            if (host.runUntil("InterstitialShownCallback", "InterstitialFailedCallback").contains("Failed")) {
                return;
            }
            host.runFor(1500);
            System.out.println("Screen shown:");
            print(host.ad.get().findViewById(android.R.id.content), "  ");
            if ("close".equals(System.getProperty("ad.action"))) {
                host.find("btn_close").performClick();
            } else if (host.find("presents_background") != null) {
                host.find("presents_background").performClick();
                host.runFor(1500);
                scratch(host);
            } else if (host.find("scratch_view") != null) {
                scratch(host);
            } else if (host.find("al_memory_game_grid") != null) {
                GridView grid = (GridView) host.find("al_memory_game_grid");
                // Turns the first card with each other one until a pair is found.
                for (int i = 1; i < 16 && !host.ad.get().isFinishing(); i++) {
                    grid.getChildAt(0).findViewById(R.id.al_memory_flipper).performClick();
                    grid.getChildAt(i).findViewById(R.id.al_memory_flipper).performClick();
                    System.out.println("Turned cards 0 and " + i + ": " + ((Promo) grid.getItemAtPosition(0)).getName()
                            + ", " + ((Promo) grid.getItemAtPosition(i)).getName());
                    host.runFor(1000);
                }
            } else if (host.find("btn_spin") != null) {
                TextView status = (TextView) host.find("slots_info_bar");
                for (int spin = 1; spin <= 5 && host.find("btn_spin").isEnabled(); spin++) {
                    host.find("btn_spin").performClick();
                    String spinning = status.getText().toString();
                    while (spinning.equals(status.getText().toString())) {
                        host.runFor(200);
                    }
                    System.out.println("Spin " + spin + ": " + status.getText());
                }
            } else if (host.find("list") != null) {
                ListView list = (ListView) host.find("list");
                list.performItemClick(list.getChildAt(0), 0, 0);
            } else {
                View target = host.find("download_btn");
                (target != null ? target : host.find("view_image")).performClick();
            }
            host.runFor(3000);
        } finally {
            host.close();
        }
    }

    /** Shows the promo under the overlay by scratching half of it, waits for its info box, downloads. */
    private static void scratch(UnityHost host) throws InterruptedException {
        ScratchView overlay = (ScratchView) host.find("scratch_view");
        ScratchDisplay.frame(overlay);
        System.out.println("Scratching half of the overlay");
        ScratchDisplay.scratch(overlay, 0.5f);
        host.runFor(1500);
        ScratchDisplay.frame(overlay);
        host.runFor(3500);
        System.out.println("Screen shown:");
        print(host.ad.get().findViewById(android.R.id.content), "  ");
        host.find("daily_store_btn").performClick();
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
