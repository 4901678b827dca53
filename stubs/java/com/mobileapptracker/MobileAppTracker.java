/*
 * Settings are only printed and then dropped here, unlike the MobileAppTracker SDK, which sends
 * them with its measurements.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the MobileAppTracker SDK: it prints each call it receives. Each measured session
 * or action is queued under a new reference id, handed to the registered MATResponse.
 */
public class MobileAppTracker {

    private static MobileAppTracker instance;
    private MATResponse response;

    private static void print(String call) {
        System.out.println("MobileAppTracker stand-in: " + call);
    }

    public static void init(Context context, String advertiserId, String conversionKey) {
        print("init(" + context + ", " + advertiserId + ", " + conversionKey + ")");
        instance = new MobileAppTracker();
    }

    /** Null until init has run. */
    public static MobileAppTracker getInstance() {
        print("getInstance()");
        return instance;
    }

    public void setReferralSources(Activity activity) {
        print("setReferralSources(" + activity + ")");
    }

    public void setAllowDuplicates(boolean allow) {
        print("setAllowDuplicates(" + allow + ")");
    }

    public void setDebugMode(boolean debug) {
        print("setDebugMode(" + debug + ")");
    }

    public void setGoogleAdvertisingId(String advertisingId, boolean limitAdTracking) {
        print("setGoogleAdvertisingId(" + advertisingId + ", " + limitAdTracking + ")");
    }

    public void setAndroidId(String androidId) {
        print("setAndroidId(" + androidId + ")");
    }

    public void setMATResponse(MATResponse matResponse) {
        print("setMATResponse(" + matResponse + ")");
        response = matResponse;
    }

    public void setExistingUser(boolean existing) {
        print("setExistingUser(" + existing + ")");
    }

    public void setUserId(String userId) {
        print("setUserId(" + userId + ")");
    }

    public void setEventAttribute1(String value) {
        print("setEventAttribute1(" + value + ")");
    }

    public void measureSession() {
        print("measureSession()");
        enqueue();
    }

    public void measureAction(String eventName) {
        print("measureAction(" + eventName + ")");
        enqueue();
    }

    public void measureAction(String eventName, List<MATEventItem> items, double revenue, String currency,
            String refId, String receiptData, String receiptSignature) {
        print("measureAction(" + eventName + ", " + items + ", " + revenue + ", " + currency + ", " + refId
                + ", " + receiptData + ", " + receiptSignature + ")");
        enqueue();
    }

    /**
     * Measurements send nothing here, and only enqueuedActionWithRefId fires, with a fresh random
     * UUID, so didSucceedWithData and didFailWithError, which the SDK calls with its server's
     * answer, never run.
     */
    private void enqueue() {
        if (response != null)
            response.enqueuedActionWithRefId(UUID.randomUUID().toString());
    }
}
