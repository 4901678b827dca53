package com.zaldenia.playads.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.droidparts.util.AppUtils;
import org.droidparts.util.L;

/**
 * Identifiers of the app and the device; each is null where the device does not give it. Called
 * off the main thread, as the advertising id lookup needs.
 */
public class IdUtil {

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getVersionName(Context ctx) {
        return AppUtils.getVersionName(ctx, false);
    }

    public static String getAndroidId(Context ctx) {
        return AppUtils.getDeviceId(ctx);
    }

    public static String getIMEI(Context ctx) {
        try {
            return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getMacAddress(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Asks Google Play services when the app ships them; they are not a dependency of the SDK.
     */
    public static String getAdvertisingId(Context ctx) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, ctx);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            L.d(e);
            return null;
        }
    }

    private IdUtil() {
    }
}
