package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's Receipt: the sku bought and the purchase's token.
 */
public class Receipt {

    private final String sku;
    private final String purchaseToken;

    Receipt(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
