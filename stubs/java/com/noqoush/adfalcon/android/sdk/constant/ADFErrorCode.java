package com.noqoush.adfalcon.android.sdk.constant;

/**
 * Stand-in for AdFalcon's error codes.
 */
public enum ADFErrorCode {
    NO_AVAILABLE_AD, COMMUNICATION_ERROR, MISSING_PARAM
}
