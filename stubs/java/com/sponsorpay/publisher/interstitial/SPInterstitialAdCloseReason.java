package com.sponsorpay.publisher.interstitial;

/**
 * Stand-in for SponsorPay's reasons an interstitial closed, handed back as the "AD_STATUS" extra.
 */
public enum SPInterstitialAdCloseReason {
    ReasonUserClickedOnAd, ReasonUserClosedAd, ReasonError, ReasonUnknown
}
