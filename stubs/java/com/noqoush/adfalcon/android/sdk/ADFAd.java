package com.noqoush.adfalcon.android.sdk;

/**
 * Stand-in for AdFalcon's ad handle, which the SDK hands to each listener call.
 */
public interface ADFAd {
}
