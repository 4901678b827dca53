package com.draviren.easylib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.draviren.easylib.core.ELJCoreHelper;
import com.draviren.easylib.modules.AmazonManager;
import com.draviren.easylib.modules.AmazonPurchasingObserver;
import com.draviren.easylib.modules.ELEmailDelegate;
import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.InAppHelper;
import com.draviren.easylib.modules.LocalNotificationHelper;

import java.util.EnumSet;

/**
 * Entry point of easylib: the game's activity calls init first thing in onCreate and onResume from
 * its onResume. The game calls sendEmail.
 */
public class ELHelper
{
    private static final String TAG = "JAVA ELHelper";
    private static Activity activity;
    private static ELEmailDelegate emailDelegate;

    public static void init(Activity activity, ELEmailDelegate emailDelegate, String prefsName)
    {
        ELHelper.activity = activity;
        ELHelper.emailDelegate = emailDelegate;

        ELJCoreHelper.init(activity);
        AmazonManager.getInstance().init(activity, prefsName);
        LocalNotificationHelper.init(activity, activity.getClass(), prefsName);
        InAppHelper.init(activity, GameConfig.getInstance().getInAppKey());
        // The Muneris store's product messages are awarded through the store that the line
        // above opens.
        com.rennovex.InAppHelper.init(activity, prefsName);
        // On an Amazon build, purchases are answered through this observer.
        if (GameConfig.getInstance().getIsAmazonBuild())
        {
            PurchasingManager.registerObserver(new AmazonPurchasingObserver(activity));
        }
    }

    /**
     * On an Amazon build the GameCircle client is started here, since AmazonManager does nothing
     * until it is initialized.
     */
    public static void onResume()
    {
        if (GameConfig.getInstance().getIsAmazonBuild())
        {
            AmazonGamesClient.initialize(activity, new AmazonGamesCallback() {
                @Override
                public void onServiceReady(AmazonGamesClient client) {
                    Log.d(TAG, "GameCircle ready");
                }
            }, EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Whispersync));
        }
    }

    /**
     * Composes an e-mail and hands it to the delegate, on the UI thread, to open the chooser.
     */
    public static void sendEmail(String address, String subject, String body)
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailDelegate.openEmailDialog(intent);
            }
        });
    }
}
