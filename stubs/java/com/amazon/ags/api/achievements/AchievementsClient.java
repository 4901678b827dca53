/*
 * Keeps achievement progress in a map in memory, and each request returns an already answered
 * handle; showAchievementsOverlay only prints the map, where GameCircle would open its overlay.
 */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Amazon GameCircle's AchievementsClient: the player's progress on each achievement,
 * in percent, kept in memory. Progress never goes down; 100 unlocks.
 */
public class AchievementsClient {

    private final Map<String, Float> progress = new HashMap<String, Float>();

    public void showAchievementsOverlay() {
        System.out.println("Amazon GameCircle stand-in: showAchievementsOverlay() " + progress);
    }

    public synchronized AGResponseHandle<GetAchievementResponse> getAchievement(String achievementId) {
        System.out.println("Amazon GameCircle stand-in: getAchievement(" + achievementId + ")");
        Float done = progress.get(achievementId);
        return new AGResponseHandle<GetAchievementResponse>(new GetAchievementResponse(
                achievementId + " at " + (done == null ? 0f : done) + "%"));
    }

    public synchronized AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
        System.out.println("Amazon GameCircle stand-in: updateProgress(" + achievementId + ", " + percentComplete + ")");
        boolean error = achievementId == null || achievementId.isEmpty();
        if (!error) {
            Float before = progress.get(achievementId);
            progress.put(achievementId, Math.min(100f, Math.max(before == null ? 0f : before, percentComplete)));
        }
        return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(error,
                error ? "no achievement id" : achievementId + " at " + progress.get(achievementId) + "%"
                        + (progress.get(achievementId) >= 100f ? ", unlocked" : "")));
    }
}
