package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' (AdMob) banner view: it prints each call it receives. Like the
 * real one, loading needs the size and the ad unit id set first.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    private static void print(String call) {
        System.out.println("Google Mobile Ads stand-in: " + call);
    }

    public void setAdSize(AdSize size) {
        print("setAdSize(" + size + ")");
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        print("setAdUnitId(" + unitId + ")");
        adUnitId = unitId;
    }

    public void loadAd(AdRequest request) {
        print("loadAd(" + request + ")");
        if (adSize == null || adUnitId == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
    }

    public void pause() {
        print("pause()");
    }

    public void resume() {
        print("resume()");
    }

    public void destroy() {
        print("destroy()");
    }
}
