/*
 * Builds the request headers that identify the app, the SDK and the device to the ad server.
 * getHeaders is the only entry point. It reads OS build and screen values fresh on each call.
 * Locale, time zone, package and version names and the device identifiers come from static fields
 * that are filled lazily and then reused. An OEM id stored earlier through setOEMId is added only
 * when it is non-empty, and the class cannot be instantiated.
 */
package com.zaldenia.playads.http;

import android.content.Context;
import android.os.Build;

import com.zaldenia.playads.contract.Constants;
import com.zaldenia.playads.util.IdUtil;
import com.zaldenia.playads.util.ScreenUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.droidparts.util.Strings;

public class Headers {

    public static final String CLIENT = "PlayAds Android SDK";

    private static final String API_VERSION = "1.6";

    /**
     * Static, so one value set through setOEMId applies to every header map built afterwards.
     */
    private static String oemId;

    /**
     * Lazy caches: null means not yet looked up, and the first non-null result is kept for the
     * life of the process.
     */
    private static String timezone;
    private static String language;
    private static String locale;
    private static String packageName;
    private static String versionName;
    private static String androidId;
    private static String imei;
    private static String macAddress;
    private static String advertisingId;

    public static Map<String, String> getHeaders(Context ctx, int appId, String appSecret,  UUID appToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-HitFox-App-Id", String.valueOf(appId));
        headers.put("X-HitFox-Application-Secret", appSecret);
        // The token is sent as the SHA-1 digest of its UUID string form rather than as the UUID
        // itself.
        headers.put("X-HitFox-Api-Token", Strings.getSHA1(appToken.toString()));
        headers.put("X-HitFox-Device-Os", "Android");
        headers.put("X-HitFox-Device-Os-Version", Build.VERSION.RELEASE);
        headers.put("X-HitFox-Device-Platform", Build.MODEL);
        // Sent as "width,height", for example "1080,1920".
        headers.put("X-HitFox-Device-Resolution", ScreenUtil.getScreenWidth(ctx) + "," + ScreenUtil.getScreenHeight(ctx));
        headers.put("X-HitFox-Device-Density", String.valueOf(ScreenUtil.getScreenDensity(ctx)));
        headers.put("X-HitFox-Api-Client", CLIENT);
        headers.put("X-HitFox-Api-Client-Version", Constants.VERSION);
        headers.put("X-HitFox-Api-Version", API_VERSION);
        headers.put("X-HitFox-Locale", getLocale());
        headers.put("X-HitFox-Timezone-Offset", getTimezone());
        headers.put("Accept-Language", getLanguage());
        headers.put("X-HitFox-Application-Version", getVersionName(ctx));
        headers.put("X-HitFox-Application-Id", getPackageName(ctx));
        headers.put("X-HitFox-Mac-Address", getMacAddress(ctx));
        headers.put("X-HitFox-Android-Id", getAndroidId(ctx));
        headers.put("X-HitFox-Unique-Device-Id", getIMEI(ctx));
        headers.put("X-HitFox-Android-Advertising-Id", getAdvertisingId(ctx));
        // The OEM header is left out while no id has been set or the id is empty.
        if (Strings.isNotEmpty(oemId)) {
            headers.put("X-HitFox-Application-Oem", oemId);
        }
        return headers;
    }

    public static void setOEMId(String id) {
        oemId = id;
    }

    //
    // various device IDs logic
    //

    private static String getTimezone() {
        if (timezone == null) {
            // Short standard-time name in English; with daylight set to false it stays the same in
            // summer, for example "PST" for America/Los_Angeles. Once cached, later changes to the
            // default zone are not seen.
            timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        }
        return timezone;
    }

    private static String getLanguage() {
        if (language == null) {
            // Takes the first two characters of the locale string, so "en_US" gives "en"; the
            // locale string must have at least two characters.
            language = getLocale().substring(0, 2);
        }
        return language;
    }

    private static String getLocale() {
        if (locale == null) {
            // Locale.toString uses the language_COUNTRY form, such as "en_US".
            locale = Locale.getDefault().toString();
        }
        return locale;
    }

    /**
     * Each device lookup below is retried on every call while IdUtil returns null, and is fixed
     * once it returns a value.
     */
    private static String getPackageName(Context ctx) {
        if (packageName == null) {
            packageName = IdUtil.getPackageName(ctx);
        }
        return packageName;
    }

    private static String getVersionName(Context ctx) {
        if (versionName == null) {
            versionName = IdUtil.getVersionName(ctx);
        }
        return versionName;
    }

    private static String getAndroidId(Context ctx) {
        if (androidId == null) {
            androidId = IdUtil.getAndroidId(ctx);
        }
        return androidId;
    }


    private static String getIMEI(Context ctx) {
        if (imei == null) {
            imei = IdUtil.getIMEI(ctx);
        }
        return imei;
    }

    private static String getMacAddress(Context ctx) {
        if (macAddress == null) {
            macAddress = IdUtil.getMacAddress(ctx);
        }
        return macAddress;
    }

    private static String getAdvertisingId(Context ctx) {
        if (advertisingId == null) {
            advertisingId = IdUtil.getAdvertisingId(ctx);
        }
        return advertisingId;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private Headers() {

    }

}
