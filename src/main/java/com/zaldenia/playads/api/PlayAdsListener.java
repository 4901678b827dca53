package com.zaldenia.playads.api;

/**
 * The PlayAds listener
 */
public interface PlayAdsListener {

    /**
     * Called when the ad is cached
     *
     * @param type
     */
    void onCached(final PlayAdsType type);

    /**
     * Called when the ad is shown
     *
     * @param type
     */
    void onShown(final PlayAdsType type);

    /**
     * Called when the ad is tapped
     *
     * @param promo
     */
    void onTapped(final PlayAdsPromo promo);

    /**
     * Called when an exception occurs
     *
     * @param ex
     */
    void onError(final Exception ex);
}
