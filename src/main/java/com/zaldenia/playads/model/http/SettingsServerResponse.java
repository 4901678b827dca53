/*
 * Parses the required settings object into Settings once, when constructed; getSettingsJson reads
 * the raw object again on each call.
 */
package com.zaldenia.playads.model.http;

import com.zaldenia.playads.model.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsServerResponse extends ServerResponse {

    public final Settings settings;

    public SettingsServerResponse(JSONObject json) throws JSONException {
        super(json);
        settings = new Settings(getSettingsJson());
    }

    public JSONObject getSettingsJson() throws JSONException {
        return json.getJSONObject("settings");
    }
}
