/*
 * Holds one promotion parsed from an element of the game response's promotions array. It
 * implements Serializable so that a list of promos can travel to PlayAdsActivity as one intent
 * extra.
 */
package com.zaldenia.playads.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One promoted game as the ad server sends it.
 */
public class Promo implements Serializable {

    /**
     * All fields are final and set once, so a Promo cannot change after it has been parsed or
     * deserialized.
     */
    private final String id;
    private final String name;
    private final String iconUrl;
    private final String promoText;
    private final String portraitImage;
    private final String landscapeImage;
    private final String lightweightPortraitImage;
    private final String lightweightLandscapeImage;
    private final String clickUrl;

    /**
     * optString never returns null and falls back to an empty string for an absent key. A missing
     * field therefore never throws here, and every getter returns a string, which may be empty.
     */
    public Promo(JSONObject obj) {
        id = obj.optString("id");
        name = obj.optString("name");
        iconUrl = obj.optString("icon_url");
        promoText = obj.optString("promo_text");
        portraitImage = obj.optString("portrait_image");
        landscapeImage = obj.optString("landscape_image");
        lightweightPortraitImage = obj.optString("lightweight_portrait_image");
        lightweightLandscapeImage = obj.optString("lightweight_landscape_image");
        // Whatever text is here, AbstractDelegate parses it as a URI and opens it with ACTION_VIEW
        // when the promo is tapped.
        clickUrl = obj.optString("click_url");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPromoText() {
        return promoText;
    }

    public String getPortraitImage() {
        return portraitImage;
    }

    public String getLandscapeImage() {
        return landscapeImage;
    }

    public String getLightweightPortraitImage() {
        return lightweightPortraitImage;
    }

    public String getLightweightLandscapeImage() {
        return lightweightLandscapeImage;
    }

    /** The store page the promo opens, such as market://details?id=… */
    public String getClickUrl() {
        return clickUrl;
    }
}
