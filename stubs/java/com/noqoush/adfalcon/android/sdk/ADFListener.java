package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

/**
 * Stand-in for AdFalcon's ad listener: what the SDK tells the app about its ads.
 */
public interface ADFListener {
    void onLoadAd(ADFAd ad);

    void onError(ADFAd ad, ADFErrorCode code, String message);

    void onPresentAdScreen(ADFAd ad);

    void onDismissAdScreen(ADFAd ad);

    void onLeaveApplication();
}
