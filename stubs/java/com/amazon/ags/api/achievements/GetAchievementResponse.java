package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for Amazon GameCircle's GetAchievementResponse: an achievement's progress.
 */
public class GetAchievementResponse extends RequestResponse {

    public GetAchievementResponse(String text) {
        super(false, text);
    }
}
