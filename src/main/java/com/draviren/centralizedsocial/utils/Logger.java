package com.draviren.centralizedsocial.utils;

import android.util.Log;

/**
 * Debug logging of the social parts.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
