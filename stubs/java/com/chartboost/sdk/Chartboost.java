package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK: it prints each call it receives. An interstitial shows only
 * when its location was cached, and a back press closes the one on screen.
 */
public class Chartboost {

    private static final Set<String> cached = new HashSet<String>();
    private static String shown;

    private static void print(String call) {
        System.out.println("Chartboost stand-in: " + call);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        print("startWithAppId(" + activity + ", " + appId + ", " + appSignature + ")");
    }

    public static void onCreate(Activity activity) {
        print("onCreate(" + activity + ")");
    }

    public static void onStart(Activity activity) {
        print("onStart(" + activity + ")");
    }

    public static void onStop(Activity activity) {
        print("onStop(" + activity + ")");
    }

    public static void onDestroy(Activity activity) {
        print("onDestroy(" + activity + ")");
        shown = null;
    }

    public static void cacheInterstitial(String location) {
        print("cacheInterstitial(" + location + ")");
        cached.add(location);
    }

    public static void showInterstitial(String location) {
        print("showInterstitial(" + location + ")");
        if (cached.remove(location))
            shown = location;
    }

    /** True when an interstitial was on screen: the press closed it. */
    public static boolean onBackPressed() {
        print("onBackPressed()");
        boolean closed = shown != null;
        shown = null;
        return closed;
    }
}
