package com.zaldenia.playads.model.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON answer of the ad server (a failure arrives as an HTTP error status instead).
 */
public class ServerResponse {

    public final JSONObject json;

    public ServerResponse(JSONObject json) throws JSONException {
        this.json = json;
    }
}
