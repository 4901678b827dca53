package com.noqoush.adfalcon.android.sdk.constant;

/**
 * Stand-in for AdFalcon's ad sizes.
 */
public enum ADFAdSize {
    AD_UNIT_320x50
}
