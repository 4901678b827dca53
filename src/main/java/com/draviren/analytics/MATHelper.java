/*
 * Reports sessions, logins, achievements and purchases to MobileAppTracker. init stores the
 * context, which must be an Activity. startSeesion then initialises the tracker with GameConfig
 * credentials and records referral sources; on non-Amazon builds it also fetches the Google
 * advertising id on a background thread. onResume measures a session once a tracker exists. The
 * static measure methods route through the shared instance, so startSeesion must have run first,
 * since they use its tracker field. Purchase reports may take the signature and receipt from a
 * JSON security payload before sending.
 */
package com.draviren.analytics;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.JsonHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MATResponse;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MATHelper {
    private static MATHelper instance_;
    private Context context ;
    /**
     * Null until startSeesion. onResume checks for null, while the instance measure methods rely
     * on it being set.
     */
    private MobileAppTracker mobileAppTracker;
    public static MATHelper getInstance()
    {
        if (instance_ == null)
            instance_ = new MATHelper();

        return instance_;
    }


    public void init(Context context ) {

        this.context = context;
    }

    public void startSeesion() {
        MobileAppTracker.init(context, GameConfig.getInstance().getMatAdvertisorId(), GameConfig.getInstance().getMatConversionKey() );
        mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setReferralSources((Activity)context);
        // Builds that have MAT integrated but are not live allow duplicate events and enable debug
        // mode.
        if ( GameConfig.getInstance().getIsMatIntegrated() && !GameConfig.getInstance().getIsLiveBuild() )
        {
            mobileAppTracker.setAllowDuplicates( true );
            mobileAppTracker.setDebugMode( true );
        }
        if(!GameConfig.getInstance().getIsAmazonBuild()) {
            // The advertising id lookup blocks, and Play services does not allow it on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
                    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NullPointerException e) {
                        mobileAppTracker.setAndroidId (Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                    }
                }
            }).start();
        }
        // Every callback body is empty, so tracker responses are not acted on.
        mobileAppTracker.setMATResponse(new MATResponse() {
            @Override
            public void didSucceedWithData(JSONObject data) {

            }

            @Override
            public void didFailWithError(JSONObject data) {

            }

            @Override
            public void enqueuedActionWithRefId(String refId) {

            }
        });

    }

    public void onResume()
    {
        if ( mobileAppTracker != null )
        {
            mobileAppTracker.measureSession();
        }

    }

    public static void measureMATLoginAction(String eventName, String userId , boolean isExistingUser)
    {
        // Uses the SDK's singleton directly, not this helper's field. The existing-user flag is
        // only ever set to true here, never cleared.
        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
		if ( isExistingUser)
			mobileAppTracker.setExistingUser(true);
		getInstance().measureLoginAction(eventName, userId);
    }

    public static void measureMATAcheivementAction(String eventName,  String achId ,  String userId)
    {
        getInstance().measureAcheivementAction(eventName , achId,userId);
    }

    public static void measureMATINAPPAction(String eventName, String price, String orderId, String transId, String security,String userId) {
        getInstance().measureINAPPAction(eventName, price, orderId, transId, security,userId);
    }

    public void measureINAPPAction(String eventName, String price, String orderId, String transId, String security,String userId)
    {
        mobileAppTracker.setUserId(userId);
        // price must parse as a double, or NumberFormatException is thrown. The same value serves
        // as both item price and revenue, with quantity 1: "0.99" gives one item at 0.99 and
        // revenue 0.99.
        Double revenue = Double.parseDouble(price);
        Double itemPrice = Double.parseDouble(price);

        MATEventItem item = new MATEventItem(eventName, 1, itemPrice, revenue);
        ArrayList<MATEventItem> itemsList = new ArrayList<MATEventItem>();
        itemsList.add(item);

        // By default transId is sent as the receipt and security as the signature. These defaults
        // stay on Amazon builds, and whenever security is null or not valid JSON.
        String receiptDataDecode = transId;
        String signedData = security;

        if (!GameConfig.getInstance().getIsAmazonBuild()) {
            HashMap<String, Object> map = null;

            if (security != null) {
                try {
                    final JSONObject securityJson = new JSONObject(security);
                    if (securityJson != null) {
                        map = JsonHelper.toMap(securityJson);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            if (map != null) {
                // The security JSON is expected to hold signedData and Base64-encoded receiptData.
                // The receipt is decoded to a string using the platform default charset.
                signedData = (String) map.get("signedData");
                String receiptData = (String) map.get("receiptData");
                byte[] data = Base64.decode(receiptData, Base64.DEFAULT);
                receiptDataDecode = new String(data);
            }
        }

        // Revenue is always reported in USD, whatever the currency of the purchase.
        mobileAppTracker.measureAction(eventName, itemsList, revenue, "USD", orderId, receiptDataDecode, signedData);
    }


    public void measureAcheivementAction(String eventName ,  String achId ,  String userId)
    {
        mobileAppTracker.setUserId(userId);
        // The achievement id is sent as the event's first attribute.
        mobileAppTracker.setEventAttribute1(achId);
        mobileAppTracker.measureAction(eventName);
    }
	public void measureLoginAction(String eventName , String userId)
    {
		mobileAppTracker.setUserId(userId);
        mobileAppTracker.measureAction(eventName);
    }

}
