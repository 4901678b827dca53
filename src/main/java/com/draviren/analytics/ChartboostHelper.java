/*
 * Wraps the Chartboost SDK behind one lazily created shared instance that forwards the host
 * activity's lifecycle events and shows interstitials. init must run first, because every
 * lifecycle and show method casts the stored context to an Activity. onCreate starts the SDK with
 * the app id and secret from GameConfig, and only then registers the activity.
 */
package com.draviren.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.draviren.easylib.modules.GameConfig;
import com.chartboost.sdk.Chartboost;

public class ChartboostHelper {
    private Chartboost cb;
    private Context context;

    /**
     * Created on the first getInstance call. The static showChartBoostInterstitial reads this
     * field directly, so getInstance and init must have run before it.
     */
    private static ChartboostHelper instance_;

    public static ChartboostHelper getInstance() {
        Log.v("chartBoost", "getInstance");
        if (instance_ == null) {
            instance_ = new ChartboostHelper();
        }

        return instance_;
    }

    public void init(Context context) {
        Log.v("chartBoost", "init");
        this.context = context;
    }

    public void startSession() {
        Log.v("chartBoost", "startSession");
    }

    public void onCreate() {
        Log.v("chartBoost", "onCreate");

        // Startup with the configured credentials comes before Chartboost.onCreate, which ties SDK
        // startup to the activity's creation.
        Chartboost.startWithAppId((Activity)this.context, GameConfig.getInstance().getChartBoostAppId(), GameConfig.getInstance().getChartBoostAppSecret());
        Chartboost.onCreate((Activity) this.context);
    }

    public void onStart() {
        Log.v("chartBoost", "onStart");
        Chartboost.onStart((Activity) this.context);
    }

    public boolean onBackPressed() {
        Log.v("chartBoost", "onBackPressed");
        return Chartboost.onBackPressed();
    }

    public void onDestroy() {
        Log.v("chartBoost", "onDestroy");
        Chartboost.onDestroy((Activity)this.context);
    }

    public void onStop() {
        Log.v("chartBoost", "onStop");
        Chartboost.onStop((Activity) this.context);
    }

    public static void showChartBoostInterstitial() {
        Log.v("chartBoost", "showChartBoostInterstitial");
        instance_.showCBInterstitial();
    }

    public void showCBInterstitial()
    {
        Log.v("chartBoost", "showCBInterstitial");
        ((Activity)context ).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Log.v("chartBoost", "runOnUiThread");

                    // The "Default" location is cached and then shown in the same pass. Any
                    // exception from the SDK is logged here and not rethrown.
                    Chartboost.cacheInterstitial("Default");
                    Chartboost.showInterstitial("Default");
                }
                catch (Exception e) {
                    Log.e("chartBoost", "Exception thrown: " + e.toString());
                }

            }
        });
    }
}
