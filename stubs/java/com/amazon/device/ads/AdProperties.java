package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' properties of a loaded ad.
 */
public class AdProperties {
}
