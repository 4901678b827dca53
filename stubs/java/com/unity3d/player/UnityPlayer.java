package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayer: the activity Unity runs in, and the messages sent to the
 * game's objects, printed.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnityPlayer stand-in: UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
