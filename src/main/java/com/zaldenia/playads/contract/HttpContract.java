/*
 * Declares the four ad-server requests, each returning a parsed response wrapper. A request fails
 * with HTTPException for an HTTP error and with JSONException when the body cannot be parsed.
 */
package com.zaldenia.playads.contract;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.model.InstalledApp;
import com.zaldenia.playads.model.http.GameServerResponse;
import com.zaldenia.playads.model.http.ServerResponse;
import com.zaldenia.playads.model.http.SettingsServerResponse;

import java.util.List;

import org.droidparts.net.http.HTTPException;
import org.json.JSONException;

/**
 * The calls of the ad server.
 */
public interface HttpContract {

    SettingsServerResponse getSettingsResponse() throws HTTPException, JSONException;

    ServerResponse postConfirmationToken(String token) throws HTTPException, JSONException;

    ServerResponse postInstalledApps(List<InstalledApp> list) throws HTTPException, JSONException;

    /**
     * The answer may carry a confirmation token, which is later sent back through
     * postConfirmationToken.
     */
    GameServerResponse getGames(PlayAdsType type, boolean confirm) throws HTTPException, JSONException;
}
