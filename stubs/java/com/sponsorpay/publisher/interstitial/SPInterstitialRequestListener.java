package com.sponsorpay.publisher.interstitial;

import android.content.Intent;

/**
 * Stand-in for SponsorPay's listener of an interstitial request.
 */
public interface SPInterstitialRequestListener {
    void onSPInterstitialAdAvailable(Intent interstitialActivity);

    void onSPInterstitialAdNotAvailable();

    void onSPInterstitialAdError(String errorMessage);
}
