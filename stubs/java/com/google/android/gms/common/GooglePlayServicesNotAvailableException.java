package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception thrown when Play services is not on the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services is not available (" + errorCode + ")");
        this.errorCode = errorCode;
    }
}
