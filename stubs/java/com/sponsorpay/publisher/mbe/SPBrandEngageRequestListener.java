package com.sponsorpay.publisher.mbe;

import android.content.Intent;

/**
 * Stand-in for SponsorPay's listener of a rewarded video request.
 */
public interface SPBrandEngageRequestListener {
    void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity);

    void onSPBrandEngageOffersNotAvailable();

    void onSPBrandEngageError(String errorMessage);
}
