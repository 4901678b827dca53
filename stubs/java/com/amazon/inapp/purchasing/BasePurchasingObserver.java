package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for Amazon's BasePurchasingObserver, which an app extends to hear its purchase answers.
 */
public abstract class BasePurchasingObserver implements PurchasingObserver {

    public BasePurchasingObserver(Context context) {
    }
}
