package com.draviren.centralizedsocial.utils;

import android.content.Context;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.dao.UserDao;

import org.json.JSONObject;

/**
 * Small shared helpers: string checks and the user cached as JSON in the social preferences.
 */
public class Utils {

    public static boolean isNullOrEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static void writeUserData(Context context, String key, UserDao user) {
        context.getSharedPreferences(CentralizedSocialHelper.getPrefsName(), Context.MODE_PRIVATE).edit()
                .putString(key, user.toJson().toString()).commit();
    }

    /** The user cached under key, or null when none is cached or it cannot be read. */
    public static UserDao readUserData(Context context, String key) {
        String text = context.getSharedPreferences(CentralizedSocialHelper.getPrefsName(), Context.MODE_PRIVATE)
                .getString(key, null);
        try {
            return text == null ? null : UserDao.fromJson(new JSONObject(text));
        } catch (Exception e) {
            Logger.d("Utils", "cached user unreadable: " + e);
            return null;
        }
    }
}
