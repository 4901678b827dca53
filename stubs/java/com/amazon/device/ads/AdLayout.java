package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Amazon Mobile Ads' banner view: it prints each call it receives. A load may come
 * from any thread; it answers its listener on the main thread, with a failure when no app key is
 * registered.
 */
public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void print(String call) {
        System.out.println("Amazon Mobile Ads stand-in: " + call);
    }

    public void setListener(AdListener adListener) {
        print("setListener(" + adListener + ")");
        listener = adListener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        print("loadAd(" + options + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (AdRegistration.appKey == null || AdRegistration.appKey.isEmpty())
                    listener.onAdFailedToLoad(AdLayout.this, new AdError("no app key registered"));
                else
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
            }
        });
        return true;
    }

    public void destroy() {
        print("destroy()");
    }
}
