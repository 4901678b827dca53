package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' ad, which the SDK hands to each listener call.
 */
public interface Ad {
}
