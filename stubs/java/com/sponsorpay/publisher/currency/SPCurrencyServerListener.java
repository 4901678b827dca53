package com.sponsorpay.publisher.currency;

/**
 * Stand-in for SponsorPay's listener of a virtual currency request.
 */
public interface SPCurrencyServerListener {
    void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);

    void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);
}
