package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' load error.
 */
public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError(" + message + ")";
    }
}
