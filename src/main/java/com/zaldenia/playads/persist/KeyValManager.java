/*
 * Keeps two values in the SDK's shared preferences across runs: the settings as JSON text and when
 * the installed apps were last sent. The setters use commit, so the value is written before they
 * return.
 */
package com.zaldenia.playads.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenia.playads.contract.Constants;

/**
 * Values the SDK keeps across runs: the settings last loaded and when the installed apps were last
 * sent.
 */
public class KeyValManager {

    private static final String SETTINGS_JSON = "settings_json";
    private static final String APPS_SUBMITTED_AT = "apps_submitted_at";

    private final SharedPreferences prefs;

    public KeyValManager(Context ctx) {
        prefs = ctx.getSharedPreferences(Constants.PLAY_ADS, Context.MODE_PRIVATE);
    }

    public String getSettingsJson() {
        return prefs.getString(SETTINGS_JSON, null);
    }

    public void setSettingsJson(String json) {
        prefs.edit().putString(SETTINGS_JSON, json).commit();
    }

    public long getAppsSubmittedAt() {
        // Gives 0 before any send, so a check of the time since the last send against now passes
        // at once.
        return prefs.getLong(APPS_SUBMITTED_AT, 0);
    }

    public void setAppsSubmittedAt(long millis) {
        prefs.edit().putLong(APPS_SUBMITTED_AT, millis).commit();
    }
}
