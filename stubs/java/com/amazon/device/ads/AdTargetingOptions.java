package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' targeting options of an ad request.
 */
public class AdTargetingOptions {
}
