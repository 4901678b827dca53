package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer: the activity Unity runs in, and the messages sent to the
 * game's objects, printed and kept in order as "object.method(message)".
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnityPlayer stand-in: UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
        synchronized (messages) {
            messages.add(gameObject + "." + method + "(" + message + ")");
        }
    }
}
