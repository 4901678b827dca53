package com.zaldenia.playads.persist;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.model.PromosWithToken;
import com.zaldenia.playads.model.settings.Settings;

/**
 * What the SDK keeps for the life of the process: the app's credentials, its settings and the
 * last loaded promos with their type.
 */
public class InMem {

    public static int appId;
    public static String appSecret;
    public static Settings settings;
    public static PlayAdsType responseType;
    public static PromosWithToken promosWithToken;

    private InMem() {
    }
}
