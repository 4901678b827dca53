package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's PurchasingObserver: what PurchasingManager answers purchase requests to.
 */
public interface PurchasingObserver {

    void onPurchaseResponse(PurchaseResponse purchaseResponse);
}
