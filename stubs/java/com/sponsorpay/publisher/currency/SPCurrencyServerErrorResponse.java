package com.sponsorpay.publisher.currency;

/**
 * Stand-in for SponsorPay's failed virtual currency answer.
 */
public class SPCurrencyServerErrorResponse {
}
