package com.zaldenia.playads.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenia.playads.contract.Constants;

import java.util.UUID;

/**
 * The app token: a random id made on first use and kept for every later run.
 */
public class Prefs {

    private static final String APP_TOKEN = "app_token";

    private final SharedPreferences prefs;

    public Prefs(Context ctx) {
        prefs = ctx.getSharedPreferences(Constants.PLAY_ADS, Context.MODE_PRIVATE);
    }

    public UUID getAppToken() {
        String token = prefs.getString(APP_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(APP_TOKEN, token).commit();
        }
        return UUID.fromString(token);
    }
}
