/*
 * Records standard Facebook app events (activation, level reached, tutorial completion, purchase,
 * checkout start) through one static AppEventsLogger. init activates the app with the configured
 * Facebook app id, creates the logger and at once logs activation. Until init runs the logger is
 * null, and every public logging method then does nothing. The public methods build a Bundle of
 * fb_ parameters and pass it to one of three private logEvent overloads, which send the event to
 * the logger and echo it to logcat.
 */
package com.draviren.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.draviren.easylib.modules.GameConfig;
import com.facebook.AppEventsLogger;

public class FacebookAppEventHelper {
    private static FacebookAppEventHelper instance_;
    /**
     * Static and shared by every static method. It stays null until init, and the null checks
     * throughout test this field.
     */
    private static AppEventsLogger logger = null;
    private static String TAG = "FacebookAppEventHelper";

    public static FacebookAppEventHelper getInstance()
    {
        if (instance_ == null)
            instance_ = new FacebookAppEventHelper();

        return instance_;
    }

    public void init(Context context )
    {
        AppEventsLogger.activateApp(context,GameConfig.getInstance().getFacebookAppId());
        logger = AppEventsLogger.newLogger(context);
        // Called after the logger is assigned; earlier, its null check would drop the activation
        // event.
        logActivatedAppEvent();
    }

    public static void logLevelUpEvent(int level) {
        if (logger != null) {
            Log.d(TAG, "logLevelUpEvent level:" + level);

            Bundle parameter = new Bundle();
            parameter.putInt("fb_level", level);
            logEvent("fb_mobile_level_achieved", parameter);
        }
    }

    public static void logActivatedAppEvent() {
        if (logger != null) {
            Log.d(TAG, "logActivatedAppEvent");

            logEvent("fb_mobile_activate_app");
        }
    }

    public static void logTutorialCompleteEvent(boolean success) {
        if (logger != null) {
            Log.d(TAG, "logTutorialCompleteEvent success: "+success);

            Bundle parameters = new Bundle();
            // The success flag is sent as the string "1" or "0", not as a boolean.
            parameters.putString("fb_success", success ? "1" : "0");
            logEvent("fb_mobile_tutorial_completion", parameters);
        }
    }

    public static void logPurchaseEvent(String contentId, String contentType, String currency, int numOfItems, double purchasePrice) {
        if (logger != null) {
            // Rounds to two decimals: 0.996 becomes 99.6, Math.round gives 100, and dividing by
            // 100.0 gives 1.0.
            double roundedPurchasePrice = Math.round(purchasePrice * 100.0) / 100.0;

            Log.d(TAG, "logPurchaseEvent  contentId: "+contentId+" contentType:"+contentType+ "   currency:"+currency+ " numOfItems:"+numOfItems+ "   purchasePrice:"+roundedPurchasePrice);

            Bundle parameters = new Bundle();
            parameters.putString("fb_content_id", contentId);
            parameters.putString("fb_content_type", contentType);
            parameters.putString("fb_currency", currency);
            parameters.putInt("fb_num_items", numOfItems);
            // The rounded price goes in as the event's valueToSum, not as a bundle entry.
            logEvent("fb_mobile_purchase", roundedPurchasePrice, parameters);
        }
    }

    public static void logInitiateCheckoutEvent(String contentId, String contentType, String currency, int numOfItems, double purchasePrice) {
        if (logger != null) {
            // The raw price is logged here and the rounded price below, so both values appear in
            // logcat.
            Log.d(TAG, "1. logInitiateCheckoutEvent  contentId: "+contentId+" contentType:"+contentType+ "   currency:"+currency+ " numOfItems:"+numOfItems+ "   purchasePrice:"+purchasePrice);

            double roundedPurchasePrice = Math.round(purchasePrice * 100.0) / 100.0;

            Log.d(TAG, "2. logInitiateCheckoutEvent  contentId: "+contentId+" contentType:"+contentType+ "   currency:"+currency+ " numOfItems:"+numOfItems+ "   purchasePrice:"+roundedPurchasePrice);

            Bundle parameters = new Bundle();
            parameters.putString("fb_content_id", contentId);
            parameters.putString("fb_content_type", contentType);
            parameters.putString("fb_currency", currency);
            parameters.putInt("fb_num_items", numOfItems);

            logEvent("fb_mobile_initiated_checkout", roundedPurchasePrice, parameters);
        }
    }

    private static void logEvent(String eventName) {
        if (logger != null)
        {
            logger.logEvent(eventName);
            Log.d(TAG, eventName );
        }
    }

    /**
     * parameters must be non-null, because it is handed to the logger and toString is called on
     * it.
     */
    private static void logEvent(String eventName, Bundle parameters) {
        if (logger != null)
        {
            logger.logEvent(eventName, parameters);
            Log.d(TAG, eventName+ " : "+ parameters.toString());
        }
    }

    private static void logEvent(String eventName, double valueToSum, Bundle parameters) {
        if (logger != null)
        {
            logger.logEvent(eventName, valueToSum, parameters);
            Log.d(TAG, eventName+" : "+valueToSum+" : "+ parameters.toString());
        }
    }

}
