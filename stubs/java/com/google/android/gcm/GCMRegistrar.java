package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import standin.PushServer;

/**
 * Stand-in for the GCM client library's registrar. It keeps the registration id in its own
 * preferences and registers with the push service stand-in (standin.PushServer), which hands
 * the id back through the app's GCMIntentService.
 */
public final class GCMRegistrar {

    private static final String PREFS = "com.google.android.gcm";
    private static final String REGISTRATION_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
        System.out.println("GCM client stand-in: checkDevice(" + context.getPackageName() + ")");
    }

    /** Throws when the manifest does not declare the package's C2D_MESSAGE permission. */
    public static void checkManifest(Context context) {
        System.out.println("GCM client stand-in: checkManifest(" + context.getPackageName() + ")");
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.permissions != null)
                for (PermissionInfo declared : info.permissions)
                    if (permission.equals(declared.name))
                        return;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("Application does not define permission " + permission);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(REGISTRATION_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        System.out.println("GCM client stand-in: register(" + String.join(",", senderIds) + ")");
        PushServer.register(context, senderIds[0]);
    }

    /** Nothing in the app tells its own server of the id, so it never counts as registered there. */
    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString(REGISTRATION_ID, registrationId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
