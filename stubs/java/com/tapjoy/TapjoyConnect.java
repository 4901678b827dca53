package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Stand-in for the Tapjoy SDK's connect call: it prints each call it receives. A connect with an
 * app id and a secret key succeeds; without either it fails.
 */
public class TapjoyConnect {

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        System.out.println("Tapjoy stand-in: requestTapjoyConnect(" + context + ", " + appId + ", " + secretKey + ")");
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
        System.out.println("Tapjoy stand-in: requestTapjoyConnect(" + context + ", " + appId + ", " + secretKey
                + ", " + new TreeMap<String, String>(flags) + ", " + notifier + ")");
        if (appId == null || appId.isEmpty() || secretKey == null || secretKey.isEmpty())
            notifier.connectFail();
        else
            notifier.connectSuccess();
    }
}
