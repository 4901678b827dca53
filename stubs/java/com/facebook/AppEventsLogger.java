package com.facebook;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's app events logger: it prints each call it receives, the
 * events with their value and parameters.
 */
public class AppEventsLogger {

    private static void print(String call) {
        System.out.println("Facebook AppEventsLogger stand-in: " + call);
    }

    public static void activateApp(Context context, String applicationId) {
        print("activateApp(" + context + ", " + applicationId + ")");
    }

    public static AppEventsLogger newLogger(Context context) {
        print("newLogger(" + context + ")");
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        print("logEvent(" + eventName + ")");
    }

    public void logEvent(String eventName, Bundle parameters) {
        print("logEvent(" + eventName + ", " + parameters + ")");
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        print("logEvent(" + eventName + ", " + valueToSum + ", " + parameters + ")");
    }
}
