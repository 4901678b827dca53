package com.sponsorpay;

import android.app.Activity;

/**
 * Stand-in for the SponsorPay SDK's entry point: it prints the start it receives.
 */
public class SponsorPay {

    public static void start(String appId, String userId, String securityToken, Activity activity) {
        System.out.println("SponsorPay stand-in: start(" + appId + ", " + userId + ", " + securityToken + ", " + activity + ")");
    }
}
