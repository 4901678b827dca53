/*
 * Bridges Unity scripts to the PlayAds SDK. Each public entry point except notifyOnClosed wraps
 * its work in a Runnable and posts it to the UI thread of the activity in
 * UnityPlayer.currentActivity. Results go back to Unity through UnityPlayer.UnitySendMessage,
 * addressed to the object "PlayAdsSDKInstance". init is what registers UNITY_LISTENER, which turns
 * PlayAds events into those messages. The UnityPlayer class, its field and its method are looked
 * up by reflection once, cached in static fields, and any reflection failure is rethrown as a
 * RuntimeException.
 */
package com.zaldenia.playads.api.unity;

import android.app.Activity;

import com.zaldenia.playads.PlayAds;
import com.zaldenia.playads.api.PlayAdsListener;
import com.zaldenia.playads.api.PlayAdsPromo;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.contract.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.droidparts.inner.ReflectionUtils;

/**
 * Provides bridging between Unity and PlayAds API
 */
public class UnityAPI {

    /**
     * Reflection handles that stay null until a getter below first resolves them, and are reused
     * after that.
     */
    private static Class<?> unityPlayerClass;
    private static Field currentActivityField;
    private static Method unitySendMessageMethod;

    public static void init(final String appId, final String appSecret) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Integer.valueOf throws NumberFormatException if appId is not a decimal integer,
                // and it does so inside the posted Runnable rather than in the caller.
                PlayAds.init(getUnityActivity(), Integer.valueOf(appId), appSecret);
                PlayAds.addListener(UNITY_LISTENER);
                // For example, an appId of "42" sends "App id: 42." to SDKReadyCallback.
                sendUnityCallback("SDKReadyCallback", String.format("App id: %s.", appId));
            }
        };
        runOnUIThread(r);
    }

    public static void cache(final String typeStr, final String orientationStr) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // "Smart" caches without naming a type; any other string must exactly match a
                // PlayAdsType constant name.
                if (isRandom(typeStr)) {
                    PlayAds.cache();
                } else {
                    PlayAds.cache(getType(typeStr));
                }
            }
        };
        runOnUIThread(r);
    }

    public static void show(final String typeStr, final String orientationStr) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Same rule as in cache: "Smart" calls the untyped show, and any other string is
                // resolved through getType.
                if (isRandom(typeStr)) {
                    PlayAds.show(getUnityActivity());
                } else {
                    PlayAds.show(getUnityActivity(), getType(typeStr));
                }
            }
        };
        runOnUIThread(r);
    }

    public static void version() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                sendUnityCallback("PlayAdsVersionCallback", Constants.VERSION);
            }
        };
        runOnUIThread(r);
    }

    public static void notifyOnClosed(PlayAdsType type) {
        // Unlike the other entry points, this sends its message on the calling thread.
        sendUnityCallback("InterstitialClosedCallback", type.toString());
    }

    private static boolean isRandom(final String typeStr) {
        return "Smart".equals(typeStr);
    }

    private static PlayAdsType getType(final String typeStr) {
        // Enum valueOf is case-sensitive and throws IllegalArgumentException for an unknown name:
        // "COVER_FLOW" resolves, but "cover_flow" throws.
        return PlayAdsType.valueOf(typeStr);
    }

    /**
     * Each event is forwarded as one message whose value is the type, the promo's toString, or the
     * exception message, which may be null.
     */
    public static final PlayAdsListener UNITY_LISTENER = new PlayAdsListener() {
        @Override
        public void onCached(final PlayAdsType type) {
            sendUnityCallback("InterstitialReadyCallback", type.toString());
        }

        @Override
        public void onShown(PlayAdsType type) {
            sendUnityCallback("InterstitialShownCallback", type.toString());
        }

        @Override
        public void onTapped(PlayAdsPromo promo) {
            sendUnityCallback("InterstitialClickedCallback", promo.toString());
        }

        @Override
        public void onError(Exception ex) {
            sendUnityCallback("InterstitialFailedCallback", ex.getMessage());
        }
    };


    private static void runOnUIThread(final Runnable r) {
        // If currentActivity holds null, this call fails with a NullPointerException.
        getUnityActivity().runOnUiThread(r);
    }

    private static Activity getUnityActivity() {
        // Only the Field lookup is cached, and its value is read on every call, so this always
        // returns the activity Unity currently holds.
        if (currentActivityField == null) {
            try {
                currentActivityField = getUnityPlayerClass().getField("currentActivity");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // currentActivity is read as a static field, so no instance is passed.
            return (Activity) currentActivityField.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void sendUnityCallback(final String key, final String val) {
        if (unitySendMessageMethod == null) {
            try {
                unitySendMessageMethod = getUnityPlayerClass().getMethod("UnitySendMessage", String.class, String.class, String.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // UnitySendMessage is invoked as a static method, with the target object name,
            // callback name and value as its three strings.
            unitySendMessageMethod.invoke(null, "PlayAdsSDKInstance", key, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> getUnityPlayerClass() {
        if (unityPlayerClass == null) {
            unityPlayerClass = ReflectionUtils.classForName("com.unity3d.player.UnityPlayer");
        }
        return unityPlayerClass;
    }


}
