package com.apsalar.sdk;

import android.content.Context;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the Apsalar analytics SDK: it prints each call it receives and keeps the session
 * id that startSession and restartSession open and endSession closes.
 */
public class Apsalar {

    private static String sessionId;

    private static void print(String call) {
        System.out.println("Apsalar stand-in: " + call);
    }

    public static void startSession(Context context, String apiKey, String secret) {
        print("startSession(" + context + ", " + apiKey + ", " + secret + ")");
        sessionId = UUID.randomUUID().toString();
    }

    public static void restartSession() {
        print("restartSession()");
        sessionId = UUID.randomUUID().toString();
    }

    public static void endSession() {
        print("endSession()");
        sessionId = null;
    }

    public static void setAge(int age) {
        print("setAge(" + age + ")");
    }

    public static void setFBAppId(String appId) {
        print("setFBAppId(" + appId + ")");
    }

    public static void setGender(String gender) {
        print("setGender(" + gender + ")");
    }

    public static String getSessionId() {
        print("getSessionId()");
        return sessionId;
    }

    /** An event with its attributes as alternating keys and values. */
    public static void event(String name, Object... keysAndValues) {
        StringBuilder call = new StringBuilder("event(").append(name);
        for (Object item : keysAndValues)
            call.append(", ").append(item);
        print(call.append(")").toString());
    }

    public static void eventJSON(String name, JSONObject attributes) {
        print("eventJSON(" + name + ", " + attributes + ")");
    }
}
