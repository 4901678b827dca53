package com.zaldenia.playads.api;

/**
 * The kinds of ad screen the SDK can show.
 */
public enum PlayAdsType {
    COVER_FLOW, GAME_LIST, GIFT_SCREEN, SCRATCH_SCREEN, LIGHT_WEIGHT, MEMORY_GAME, SLOT_MACHINE
}
