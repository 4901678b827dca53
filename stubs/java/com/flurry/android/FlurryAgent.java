/*
 * Nothing is recorded or sent to Flurry: each method only prints its call to standard output, and
 * getAgentVersion always returns 1.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Flurry analytics SDK: it prints each call it receives, event parameters in
 * key order.
 */
public class FlurryAgent {

    /** The version this stand-in reports as the agent's. */
    private static final int AGENT_VERSION = 1;

    private static void print(String call) {
        System.out.println("Flurry stand-in: " + call);
    }

    public static void setVersionName(String versionName) {
        print("setVersionName(" + versionName + ")");
    }

    public static void onStartSession(Context context, String apiKey) {
        print("onStartSession(" + context + ", " + apiKey + ")");
    }

    public static void onEndSession(Context context) {
        print("onEndSession(" + context + ")");
    }

    public static void setLogEvents(boolean logEvents) {
        print("setLogEvents(" + logEvents + ")");
    }

    public static void logEvent(String eventId) {
        print("logEvent(" + eventId + ")");
    }

    public static void logEvent(String eventId, boolean timed) {
        print("logEvent(" + eventId + ", " + timed + ")");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Copying into a TreeMap prints the parameters sorted by key, whatever the order of the
        // caller's map.
        print("logEvent(" + eventId + ", " + new TreeMap<String, String>(parameters) + ")");
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        print("logEvent(" + eventId + ", " + new TreeMap<String, String>(parameters) + ", " + timed + ")");
    }

    public static void endTimedEvent(String eventId) {
        print("endTimedEvent(" + eventId + ")");
    }

    public static void onPageView() {
        print("onPageView()");
    }

    public static int getAgentVersion() {
        print("getAgentVersion()");
        return AGENT_VERSION;
    }

    public static void setLogEnabled(boolean enabled) {
        print("setLogEnabled(" + enabled + ")");
    }

    public static void setContinueSessionMillis(long millis) {
        print("setContinueSessionMillis(" + millis + ")");
    }

    public static void setUseHttps(boolean useHttps) {
        print("setUseHttps(" + useHttps + ")");
    }

    public static void setUserId(String userId) {
        print("setUserId(" + userId + ")");
    }

    public static void setAge(int age) {
        print("setAge(" + age + ")");
    }

    public static void setGender(byte gender) {
        print("setGender(" + gender + ")");
    }

    public static void setReportLocation(boolean reportLocation) {
        print("setReportLocation(" + reportLocation + ")");
    }
}
