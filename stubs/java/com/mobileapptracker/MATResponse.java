package com.mobileapptracker;

import org.json.JSONObject;

/**
 * Stand-in for MobileAppTracker's response listener: what the tracker tells the app about the
 * actions it measures.
 */
public interface MATResponse {
    void didSucceedWithData(JSONObject data);

    void didFailWithError(JSONObject error);

    void enqueuedActionWithRefId(String refId);
}
