package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service. It hands each intent that the push
 * service delivers (registration, unregistration, error, message) to the app's callbacks, at
 * once on the thread that starts it.
 */
public abstract class GCMBaseIntentService extends IntentService {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    /**
     * Overriding onStartCommand runs each intent at once on the calling thread, unlike
     * IntentService, which queues it for a worker thread; the service then stops after each
     * intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        System.out.println("GCM client stand-in: onHandleIntent(" + intent + ")");
        Context context = getApplicationContext();
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.getStringExtra(EXTRA_REGISTRATION_ID) != null) {
                GCMRegistrar.setRegistrationId(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
            } else if (intent.getStringExtra(EXTRA_ERROR) != null) {
                onError(context, intent.getStringExtra(EXTRA_ERROR));
            }
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    /** The stand-in retries nothing: every error reaches onError. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
