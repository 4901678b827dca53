package com.zaldenia.playads.model.settings;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An image of the settings in its portrait and landscape form.
 */
public class Asset implements Serializable {

    public final String portraitUrl;
    public final String landscapeUrl;

    public Asset(JSONObject obj) {
        portraitUrl = obj.optString("portrait_url");
        landscapeUrl = obj.optString("landscape_url", portraitUrl);
    }
}
