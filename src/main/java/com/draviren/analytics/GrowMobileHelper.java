/*
 * Keeps a lazily created shared instance and a static context set by init. onCreate, onStart and
 * startSession have empty bodies, so they do nothing.
 */
package com.draviren.analytics;

import android.content.Context;

public class GrowMobileHelper {
    private static GrowMobileHelper instance_;
    private static Context context;

    public static GrowMobileHelper getInstance() {
        if (instance_ == null) {
            instance_ = new GrowMobileHelper();
        }

        return instance_;
    }

    public void init(Context context) {
        GrowMobileHelper.context = context;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public static void startSession(String appKey, String appSecret) {
    }
}
