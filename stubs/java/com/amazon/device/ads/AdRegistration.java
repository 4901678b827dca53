package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' registration: it prints each call it receives and keeps the app
 * key, without which no banner loads.
 */
public class AdRegistration {

    static String appKey;

    private static void print(String call) {
        System.out.println("Amazon Mobile Ads stand-in: " + call);
    }

    public static void setAppKey(String key) {
        print("setAppKey(" + key + ")");
        appKey = key;
    }

    public static void enableLogging(boolean enable) {
        print("enableLogging(" + enable + ")");
    }

    public static void enableTesting(boolean enable) {
        print("enableTesting(" + enable + ")");
    }
}
