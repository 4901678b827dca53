/*
 * Works out which image URLs an ad screen of a given type will need, so they can be fetched ahead
 * of time. getImgUrlsToPrefetch picks URLs by type from the per-image getters. Those read either
 * the first entry of a Settings asset list or a promo's own images. Each getter chooses the
 * portrait or landscape variant from the current screen orientation.
 */
package com.zaldenia.playads.util;

import android.content.Context;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Asset;
import com.zaldenia.playads.model.settings.Settings;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ImgUrlUtil {

    private final Context ctx;
    private final Settings settings;

    public ImgUrlUtil(final Context ctx, final Settings settings) {
        this.ctx = ctx;
        this.settings = settings;
    }

    /**
     * promos must hold at least one element, since an empty collection makes next() throw
     * NoSuchElementException. Duplicate URLs collapse in the set, so five promos sharing two icons
     * add two icon URLs.
     */
    public Set<String> getImgUrlsToPrefetch(final PlayAdsType type, final Collection<Promo> promos) {
        // the actual promo is only used for the scratch back and lightweight images
        // the rest of the images are ASSUMED to be the same for all promos in a set
        final Set<String> urls = new HashSet<String>();
        final Promo first = promos.iterator().next();
        boolean addIconUrls = false;

        // For example, GIFT_SCREEN adds three URLs, SCRATCH_SCREEN two and LIGHT_WEIGHT one, while
        // the default branch adds none.
        switch (type) {
            case COVER_FLOW:
                urls.add(getCoverFlowBackgroundImgUrl());
                addIconUrls = true;
                break;
            case GIFT_SCREEN:
                urls.add(getGiftBackgroundImgUrl());
                urls.add(getScratchFrontImgUrl());
                urls.add(getScratchBackImgUrl(first));
                break;
            case LIGHT_WEIGHT:
                urls.add(getLightWeightImgUrl(first));
                break;
            case GAME_LIST:
            case SLOT_MACHINE:
                addIconUrls = true;
                break;
            case MEMORY_GAME:
                urls.add(getMemoryGameCardBackImgUrl());
                addIconUrls = true;
                break;
            case SCRATCH_SCREEN:
                urls.add(getScratchFrontImgUrl());
                urls.add(getScratchBackImgUrl(first));
                break;
            default:
                break;
        }

        // Icon URLs come from every promo, not just the first.
        if (addIconUrls) {
            for (final Promo p : promos) {
                urls.add(p.getIconUrl());
            }
        }
        return urls;
    }

    public String getCoverFlowBackgroundImgUrl() {
        // Reads only the first asset, so an empty list makes get(0) throw.
        final Asset img = settings.assets.gamesListBackgroundImages.get(0);
        return isPortrait() ? img.portraitUrl : img.landscapeUrl;
    }

    public String getGiftBackgroundImgUrl() {
        final Asset gift = settings.assets.giftBackgroundImages.get(0);
        return isPortrait() ? gift.portraitUrl : gift.landscapeUrl;
    }

    public String getLightWeightImgUrl(final Promo promo) {
        return isPortrait() ? promo.getLightweightPortraitImage() : promo.getLightweightLandscapeImage();
    }

    public String getMemoryGameCardBackImgUrl() {
        // Uses the portrait URL in both orientations.
        return settings.assets.memoryCardImages.get(0).portraitUrl;
    }

    public String getScratchFrontImgUrl() {
        final Asset scratch = settings.assets.giftWrapOverlays.get(0);
        return isPortrait() ? scratch.portraitUrl : scratch.landscapeUrl;
    }

    public String getScratchBackImgUrl(final Promo promo) {
        return isPortrait() ? promo.getPortraitImage() : promo.getLandscapeImage();
    }

    /**
     * Evaluated on each call, so URLs follow the orientation at the moment they are requested.
     */
    private final boolean isPortrait() {
        return ScreenUtil.isPortrait(ctx);
    }

}
