package com.sponsorpay.publisher.currency;

/**
 * Stand-in for SponsorPay's virtual currency answer: the coins earned since the last request.
 */
public class SPCurrencyServerSuccessfulResponse {

    private final double deltaOfCoins;

    public SPCurrencyServerSuccessfulResponse(double deltaOfCoins) {
        this.deltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }

    @Override
    public String toString() {
        return "SPCurrencyServerSuccessfulResponse(" + deltaOfCoins + ")";
    }
}
