package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.UUID;

/**
 * Stand-in for the push server (GCM): it makes registration ids and sends registrations,
 * messages and errors to the app as broadcasts for its GCM receiver.
 */
public final class PushServer {

    private PushServer() {
    }

    /** Registers the app for a sender and sends the new registration id back to it. */
    public static String register(Context context, String senderId) {
        String registrationId = "reg-" + senderId + "-" + UUID.randomUUID();
        System.out.println("push server stand-in: register(" + senderId + ") -> " + registrationId);
        send(context, new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId));
        return registrationId;
    }

    /** Sends a message whose extras are the given ones. */
    public static void sendMessage(Context context, Bundle extras) {
        System.out.println("push server stand-in: sendMessage(" + extras + ")");
        send(context, new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtras(extras));
    }

    /** Tells the app that its registration failed or ended. */
    public static void sendRegistrationResult(Context context, String extra, String value) {
        System.out.println("push server stand-in: sendRegistrationResult(" + extra + ", " + value + ")");
        send(context, new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra(extra, value));
    }

    private static void send(Context context, Intent intent) {
        intent.setClassName(context, "com.google.android.gcm.GCMBroadcastReceiver");
        context.sendBroadcast(intent);
    }
}
