/*
 * Parses the games answer: each element of the required promotions array becomes a Promo, and the
 * optional token joins them in one PromosWithToken.
 */
package com.zaldenia.playads.model.http;

import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.PromosWithToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerResponse extends ServerResponse {

    public final PromosWithToken promosWithToken;

    public GameServerResponse(JSONObject json) throws JSONException {
        super(json);
        List<Promo> promos = new ArrayList<Promo>();
        JSONArray arr = json.getJSONArray("promotions");
        for (int i = 0; i < arr.length(); i++) {
            promos.add(new Promo(arr.getJSONObject(i)));
        }
        // isNull covers both an absent key and an explicit JSON null, so either case yields a null
        // token, where getString would throw.
        String token = json.isNull("confirmation_token") ? null : json.getString("confirmation_token");
        promosWithToken = new PromosWithToken(promos, token);
    }
}
