/*
 * Handles Google Cloud Messaging callbacks for the game: the sender key from GameConfig is passed
 * to the base service, registration ids are stored in the shared preferences file named by
 * ScareCrow, and incoming messages either go to native game code or become system notifications.
 * onMessage picks the route: if the screen is unlocked and the app's own process is in the
 * foreground, a message with type and id extras is Base64-decoded, wrapped in a JSON envelope and
 * handed to one of three native methods. Otherwise a notification that opens ScareCrow is posted.
 * The static notificationId is shared across messages and reset on registration.
 */
package com.norvario.hayride;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.draviren.easylib.modules.GameConfig;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import java.util.List;

import muneris.android.iap.google.impl.util.Base64;

public class GCMIntentService extends GCMBaseIntentService {

    private final String TAG = "GCM Service";

    public GCMIntentService() {
        // The service is created by the system with no arguments, so the sender key is fetched
        // here from the GameConfig singleton and handed to the base class.
        super(GameConfig.getInstance().getGCMKey());
    }

    /**
     * Used both as the notification id and as the PendingIntent request code; it cycles from 1 to
     * 10000 and then wraps, so a reused id replaces the older notification that had it.
     */
    private static int notificationId = 1;

    /**
     * Method called on device registered
     **/
    protected void onRegistered(android.content.Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);

        /* Store registration id in shared prefference */
        try {

            // Same file and key that ScareCrow.instantiateGCMService writes, so both paths keep
            // one stored id. Any failure is ignored, so the counter reset below still runs.
            SharedPreferences prefs = getSharedPreferences(ScareCrow.SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gcm_registration_id", registrationId);
            editor.commit();

        } catch (Exception e) {
        }

        /** Reset notification id **/
        notificationId = 1;
    }

    /**
     * Method called on device unregistered
     **/
    protected void onUnregistered(android.content.Context context, String registrationId) {
        // Both branches only log; the id stored in preferences is left unchanged here.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "unregistered = " + registrationId);

        } else {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    /**
     * Method called on Receiving a new message
     **/
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "new message received");

        /** To check if device is Locked **/
        boolean is_device_locked = false;
        // If the keyguard lookup throws, the device is treated as unlocked and the foreground
        // check still runs.
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            is_device_locked = keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) { }

        /** To check if our application is running in foreground **/
        boolean is_running_in_foreground = false;

        Bundle bundle = intent.getExtras();

        // Show the bundle elements --- at object level
        System.out.println("DEVLOG :: bundle :: " + bundle);

        /** Show the bundle elements **/
        for (String key : bundle.keySet()) {
            System.out.println("DEVLOG :: " + key + "=" + bundle.getString(key));
        }

        // While the device is locked the foreground check is skipped, so the message always
        // becomes a notification, even if the app is open behind the lock screen.
        if (!is_device_locked) {
            // Check if app is running in foreground
            try {

                ActivityManager activity_manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> processes = activity_manager.getRunningAppProcesses();
                if (processes != null) {
                    String package_name = context.getPackageName();
                    for (RunningAppProcessInfo process : processes) {
                        // A process counts only if it has foreground importance and its name
                        // exactly equals the package name; a process named with an added suffix
                        // does not match.
                        if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            if (process.processName.equals(package_name)) {
                                is_running_in_foreground = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /* If application is currently running in foreground */
        if (is_running_in_foreground) {
            Log.i(TAG, "App is already running in foreground.");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String key1 = extras.getString("");
                String key2 = extras.getString("");

                Log.v(TAG, "key1: " + key1);
                Log.v(TAG, "key2: " + key2);

                JsonObject params = new JsonObject();
                params.addProperty("key1", key1);
                params.addProperty("key2", key2);

                System.out.println("DEVLOG :: type: " + extras.getString("type") + ", ID: " + extras.getString("id"));

                // Both extras must be present. The type is parsed as an int, so type "2" with an
                // id routes to the tree revival update; any type other than 1 to 3 falls through
                // the switch and does nothing.
                if (extras.getString("type") != null && extras.getString("id") != null) {
                    processRunningNotificationsForUpdates(Integer.parseInt(extras.getString("type")), extras.getString("id"));
                }
            }

        } else {
            Log.v("GCMIntentService", "show notifications message is " + intent.getExtras().getString("message"));

            /* Get text from the server side */
            String ticker_text = null;
            // With no extras the text stays null and the notification shows no ticker or body
            // text.
            if (bundle != null) {
                ticker_text = bundle.getString("message");
            }

            /* Get app name for title */
            CharSequence contentTitle = getString(R.string.app_name);

            // CLEAR_TOP together with SINGLE_TOP reuses an existing ScareCrow at the top of the
            // task instead of stacking a new instance.
            Intent notificationIntent = new Intent(this, ScareCrow.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Log.e("NOTIF", "notificationId = " + notificationId);
            // Using the counter as the request code keeps each PendingIntent distinct, so tapping
            // one notification does not reuse another's intent. FLAG_ONE_SHOT lets each be sent
            // only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            Notification notification = new Notification(R.drawable.ic_launcher, ticker_text,
                    System.currentTimeMillis());

            /* Set content, sound, lights, vibration and auto cancel */
            notification.setLatestEventInfo(context, contentTitle, ticker_text, contentIntent);
            // The defaults are OR'd together, so sound, lights and vibration all use the system
            // defaults. AUTO_CANCEL removes the notification when it is tapped.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);

            // After id 10000 has been posted the next one is 1; otherwise the counter steps up,
            // for example 5 becomes 6.
            if (notificationId == 10000) {
                notificationId = 1;
            } else {
                notificationId += 1;
            }
        }
    }

    /**
     * Processing notifications for updating tree revival, item purchase and train orders detials
     */
    private void processRunningNotificationsForUpdates(int type, String encoded) {
        // Each case decodes the id as Base64, reads the bytes as text in the platform default
        // charset and wraps them as a one-element array under a type-specific key. For example,
        // decoded text {"a":1} for type 1 becomes { "shop_items" :[{"a":1}] }.
        switch (type) {
            /* Type 1 represents item purchase */
            case 1:
                try {
                    byte[] data = Base64.decode(encoded);
                    if (data != null) {
                        String json_string = new String(data);
                        executeItemPurchase("{ \"shop_items\" :[" + json_string + "] }");
                    }
                } catch (Throwable e) {
                    // Throwable is caught, so a decode failure or an error raised by the native
                    // call is printed and dropped instead of ending the callback.
                    e.printStackTrace();
                }
                break;
            /* Type 2 represents tree revival */
            case 2:
                try {
                    byte[] data = Base64.decode(encoded);
                    if (data != null) {
                        String json_string = new String(data);
                        treeRevivalUpdate("{ \"tree_revival\" :[" + json_string + "] }");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            /* Type 3 represents train orders */
            case 3:
                try {
                    byte[] data = Base64.decode(encoded);
                    if (data != null) {
                        String json_string = new String(data);
                        trainOrderUpdate("{ \"train_orders_updates\" :[" + json_string + "] }");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Method called on some error
     **/
    protected void onError(Context context, String errorId) {
        // The stored id is overwritten with an empty string rather than removed, so the key still
        // exists after an error.
        Log.i(TAG, "Received error: " + errorId);

		/* Clear registration id in shared prefference */
        try {

            SharedPreferences prefs = getSharedPreferences(ScareCrow.SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gcm_registration_id", "");
            editor.commit();

        } catch (Exception e) {
        }
    }

    /**
     * Method called to check recoverable errors
     **/
    protected boolean onRecoverableError(android.content.Context context, String errorId) {
        // Delegates entirely, so the retry decision is the base class's.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Methods to update data in Game
     **/
    public static native void executeItemPurchase(String parameters);

    /**
     * These are implemented in native game code; each receives the JSON envelope built in
     * processRunningNotificationsForUpdates. Being static, they can be called from the service
     * without an activity instance.
     */
    public static native void trainOrderUpdate(String parameters);

    public static native void treeRevivalUpdate(String parameters);
}
