package com.draviren.centralizedsocial;

import android.app.Activity;

import com.draviren.centralizedsocial.utils.ConfigInterface;

/**
 * Entry point of the social login, friends and events parts: keeps the activity, the game's
 * settings and the preferences name that they share.
 */
public class CentralizedSocialHelper {

    public static Activity context;
    private static ConfigInterface configObject;
    private static String prefsName;

    public static void init(Activity activity, ConfigInterface config, String sharedPrefsName) {
        context = activity;
        configObject = config;
        prefsName = sharedPrefsName;
    }

    public static ConfigInterface getConfigObject() {
        return configObject;
    }
}
