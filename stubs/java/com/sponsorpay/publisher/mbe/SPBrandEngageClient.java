package com.sponsorpay.publisher.mbe;

/**
 * Stand-in for SponsorPay's rewarded video (brand engage) client: it prints the calls it receives.
 */
public enum SPBrandEngageClient {
    INSTANCE;

    public void setShowRewardsNotification(boolean show) {
        System.out.println("SponsorPay stand-in: SPBrandEngageClient.setShowRewardsNotification(" + show + ")");
    }
}
