/*
 * Reports app events through the Muneris AppEvents service and forwards events the service sends
 * back to one registered EventDelegate. init stores the context that both report methods cast to
 * Activity, so it must be given an Activity before any report. Each report first registers the
 * event callback and the shared takeover callback. Google Plus calls are passed on to
 * GooglePlusHelper, and the process start and end hooks forward to native code.
 */
package com.rennovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import muneris.android.Muneris;
import muneris.android.appevent.AppEventCallback;
import muneris.android.appevent.AppEvents;
import muneris.android.takeover.TakeoverCallback;
import muneris.android.takeover.Takeovers;

import org.json.JSONObject;

public class EventsHelper {
    private static EventDelegate delegate_;
    static Context context;
    /**
     * Drops events while no delegate is set; the Activity argument is not passed on.
     */
    static AppEventCallback eventCB = new AppEventCallback() {

        @Override
        public void onEvent(String eventName,
                Map<String, String> parameters, Activity activity) {
            if(delegate_!=null){
                delegate_.onEvent(eventName, parameters);
            }
        }
    };
    static TakeoverCallback takeOverCallback = new EventsTakeoverCallback();
    static ProgressDialog progress;

    public static void init(Context cont) {
        context = cont;
    }

    public static void setDelegate(EventDelegate delegate) {
        delegate_ = delegate;
    }

    public static void nullifyDelegate() {
        delegate_ = null;
    }

    public static void loadGooglePlusEvent(String gPlusURL) {
        GooglePlusHelper.init(context, "");
        GooglePlusHelper.loadPlusOne(gPlusURL);
    }

    public static void hideGooglePlus() {
        GooglePlusHelper.hideGPlusButton();
    }

    public static void reportEvent(String eventName) {
        // Both callbacks are registered again on every report, before the event goes out.
        Muneris.setCallback(eventCB);
        Muneris.setCallback(takeOverCallback);
        AppEvents.report(eventName, (Activity) context);
    }

    public static void reportEventWithParams(String eventName, String jsonData) {
        Muneris.setCallback(eventCB);
        Muneris.setCallback(takeOverCallback);

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            @SuppressWarnings("unchecked")
            Iterator<?> keys = jsonObject.keys();

            Map<String, String> map = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Every value becomes a string, so {"level":3,"won":true} is reported as level "3"
                // and won "true".
                map.put(key, "" + jsonObject.get(key));
            }
            AppEvents.report(eventName, map, (Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean getIsTakeoversOffersAvailable() {
        // True when the takeover service has an "offers" takeover for this app.
        return Takeovers.hasTakeover("offers");
    }

    /**
     * Implemented in native code; the on* wrappers below are the Java entry points to it.
     */
    public native static void processEnded();

    public native static void processStarted();

    public static void onProcessEnded() {
        processEnded();
    }

    public static void onProcessStarted() {
        processStarted();
    }

}
