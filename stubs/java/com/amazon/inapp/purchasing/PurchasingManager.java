package com.amazon.inapp.purchasing;

import java.util.UUID;

/**
 * Stand-in for Amazon's in-app purchasing (PurchasingManager). It answers unpaid: a purchase
 * request gets its request id and never becomes a purchase, so no purchase is reported.
 */
public class PurchasingManager {

    public static String initiatePurchaseRequest(String sku) {
        System.out.println("Amazon in-app purchasing stand-in: initiatePurchaseRequest(" + sku + ")");
        return UUID.randomUUID().toString();
    }
}
