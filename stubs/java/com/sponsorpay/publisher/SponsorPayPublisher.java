/*
 * Nothing reaches SponsorPay's servers. Intents carry only an action string and no extras beyond
 * the stay-open flag. Video and interstitial requests always report an offer, never their
 * NotAvailable or Error callbacks. Coins come from local preferences.
 */
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

/**
 * Stand-in for SponsorPay's publisher API: it prints each call it receives. The offer wall, video
 * and interstitial are intents naming SponsorPay's screens; video and interstitial requests answer
 * on the main thread with an available offer. The currency server is kept in the preferences
 * "sponsorpay_currency_server": "earned" coins in all, of which "delivered" were already handed
 * out; a request hands out the rest.
 */
public class SponsorPayPublisher {

    private static final String OFFER_WALL = "com.sponsorpay.publisher.OFFER_WALL";
    private static final String BRAND_ENGAGE = "com.sponsorpay.publisher.BRAND_ENGAGE";
    private static final String INTERSTITIAL = "com.sponsorpay.publisher.INTERSTITIAL";

    private static void print(String call) {
        System.out.println("SponsorPay stand-in: " + call);
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void displayNotificationForSuccessfullCoinRequest(boolean display) {
        print("displayNotificationForSuccessfullCoinRequest(" + display + ")");
    }

    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
        print("getIntentForOfferWallActivity(" + context + ", " + shouldStayOpen + ")");
        return new Intent(OFFER_WALL).putExtra("EXTRA_SHOULD_STAY_OPEN", shouldStayOpen);
    }

    public static void getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener listener,
            SPCurrencyServerListener currencyListener) {
        print("getIntentForMBEActivity(" + activity + ", " + listener + ", " + currencyListener + ")");
        answer(new Runnable() {
            public void run() {
                listener.onSPBrandEngageOffersAvailable(new Intent(BRAND_ENGAGE));
            }
        });
    }

    public static void getIntentForInterstitialActivity(Activity activity, final SPInterstitialRequestListener listener) {
        print("getIntentForInterstitialActivity(" + activity + ", " + listener + ")");
        answer(new Runnable() {
            public void run() {
                listener.onSPInterstitialAdAvailable(new Intent(INTERSTITIAL));
            }
        });
    }

    public static void requestNewCoins(Activity activity, final SPCurrencyServerListener listener) {
        print("requestNewCoins(" + activity + ", " + listener + ")");
        // The delta is worked out from local preferences rather than asked of SponsorPay's
        // currency server, so onSPCurrencyServerError never fires.
        SharedPreferences server = activity.getSharedPreferences("sponsorpay_currency_server", Context.MODE_PRIVATE);
        float earned = server.getFloat("earned", 0);
        final double delta = earned - server.getFloat("delivered", 0);
        server.edit().putFloat("delivered", earned).commit();
        answer(new Runnable() {
            public void run() {
                listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse(delta));
            }
        });
    }
}
