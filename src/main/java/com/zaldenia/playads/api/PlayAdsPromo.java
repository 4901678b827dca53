package com.zaldenia.playads.api;

/**
 * The promo handed to listeners when the user taps it.
 */
public class PlayAdsPromo {

    public final PlayAdsType type;
    public final String id;
    public final String name;

    public PlayAdsPromo(PlayAdsType type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return type + ": " + id + " " + name;
    }
}
