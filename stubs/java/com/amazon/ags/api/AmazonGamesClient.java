/*
 * Imitates the GameCircle client in memory: initialize makes one shared instance on its first call
 * and calls onServiceReady at once on the caller's thread, with no service connection.
 */
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.util.EnumSet;

/**
 * Stand-in for Amazon GameCircle's AmazonGamesClient: one signed-in player whose achievements and
 * Whispersync game data are kept in memory. initialize signs in at once and tells the callback.
 */
public class AmazonGamesClient {

    private static AmazonGamesClient instance;
    private static final WhispersyncClient whispersync = new WhispersyncClient();
    private final AchievementsClient achievements = new AchievementsClient();

    private AmazonGamesClient() {
    }

    public static synchronized void initialize(Activity activity, AmazonGamesCallback callback,
            EnumSet<AmazonGamesFeature> features) {
        System.out.println("Amazon GameCircle stand-in: initialize(" + activity.getClass().getName() + ", " + features + ")");
        if (instance == null)
            instance = new AmazonGamesClient();
        callback.onServiceReady(instance);
    }

    public static synchronized boolean isInitialized() {
        System.out.println("Amazon GameCircle stand-in: isInitialized() = " + (instance != null));
        return instance != null;
    }

    public static synchronized AmazonGamesClient getInstance() {
        System.out.println("Amazon GameCircle stand-in: getInstance()");
        return instance;
    }

    public AchievementsClient getAchievementsClient() {
        System.out.println("Amazon GameCircle stand-in: getAchievementsClient()");
        return achievements;
    }

    public static WhispersyncClient getWhispersyncClient() {
        System.out.println("Amazon GameCircle stand-in: getWhispersyncClient()");
        return whispersync;
    }
}
