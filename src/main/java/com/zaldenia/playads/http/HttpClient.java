/*
 * REST client for the ad server's settings, promotion confirmation, installed-apps and promotions
 * endpoints. Construction copies every header from Headers onto the underlying client, so each
 * later request carries the app and device identity captured at that moment. Each call builds an
 * absolute URL from the base root, sends the request, parses the whole body as a JSON object and
 * wraps it in a response model. The base root is static and read on every request, so
 * setCustomBaseUrl affects existing clients as well as new ones.
 */
package com.zaldenia.playads.http;

import android.content.Context;
import android.net.Uri;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.contract.Constants;
import com.zaldenia.playads.contract.HttpContract;
import com.zaldenia.playads.model.InstalledApp;
import com.zaldenia.playads.model.http.GameServerResponse;
import com.zaldenia.playads.model.http.ServerResponse;
import com.zaldenia.playads.model.http.SettingsServerResponse;
import com.zaldenia.playads.persist.InMem;
import com.zaldenia.playads.persist.Prefs;
import com.zaldenia.playads.util.SettingsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.droidparts.net.http.HTTPException;
import org.droidparts.net.http.HTTPResponse;
import org.droidparts.net.http.RESTClient2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient extends RESTClient2 implements HttpContract {

    /**
     * Null means the built-in root is used; it is read again on each request.
     */
    private static String customBaseUrl;

    public HttpClient(Context ctx) {
        // Credentials are read from InMem and Prefs here, at construction. Values changed later do
        // not reach this client's headers.
        this(ctx, InMem.appId, InMem.appSecret, new Prefs(ctx).getAppToken());
    }

    public HttpClient(Context ctx, int appId, String appSecret,  UUID appToken) {
        // The user agent is the client name and SDK version joined by a slash.
        super(ctx, getUserAgent(Headers.CLIENT + "/" + Constants.VERSION), false);
        Map<String, String> headers = Headers.getHeaders(ctx, appId, appSecret, appToken);
        // Headers are copied once, so a client keeps the identity values it was built with.
        for (String key : headers.keySet()) {
            putHeader(key, headers.get(key));
        }
    }

    //
    // HttpContract
    //

    @Override
    public SettingsServerResponse getSettingsResponse() throws HTTPException, JSONException {
        HTTPResponse resp = get(getUri("/settings"));
        // toJson throws JSONException when the body is not a JSON object, and that exception
        // reaches the caller.
        return new SettingsServerResponse(toJson(resp));
    }

    @Override
    public ServerResponse postConfirmationToken(String token) throws HTTPException, JSONException {
        Map<String, String> args = new HashMap<>();
        args.put("confirmation_token", token);
        // The token goes as the single field confirmation_token.
        HTTPResponse resp = post(getUri("/promotions/confirm"), args);
        return new ServerResponse(toJson(resp));
    }

    @Override
    public ServerResponse postInstalledApps(List<InstalledApp> list) throws HTTPException, JSONException {
        JSONArray arr = new JSONArray();
        for (InstalledApp app : list) {
            JSONObject obj = new JSONObject();
            obj.put("app_id", app.packageName);
            obj.put("app_version", app.versionName);
            // Timestamps are divided by 1000 before sending, so 1500000000123 becomes 1500000000.
            obj.put("installed_at", app.firstInstallTime / 1000);
            obj.put("last_updated_at", app.lastUpdateTime / 1000);
            arr.put(obj);
        }
        JSONObject obj = new JSONObject();
        obj.put("apps", arr);
        // The body is {"apps":[...]}; an empty list sends an empty array.
        HTTPResponse resp = post(getUri("/users/installed_apps"), obj);
        return new ServerResponse(toJson(resp));
    }

    @Override
    public GameServerResponse getGames(PlayAdsType type, boolean confirm) throws HTTPException, JSONException {
        // Uri.Builder encodes each query parameter appended below.
        Uri.Builder builder = Uri.parse(getUri("/promotions")).buildUpon();
        Map<String, String> params = getPromotionsParams(type, confirm);
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        HTTPResponse resp = get(builder.build().toString());
        return new GameServerResponse(toJson(resp));
    }

    //
    // misc
    //

    public static Map<String, String> getPromotionsParams(PlayAdsType type, boolean confirm) {
        String adKey = SettingsUtil.fromType(type);
        String promoKey;
        // GIFT_SCREEN and SCRATCH_SCREEN both map to "scratch". Any constant not listed reaches
        // the default and throws IllegalArgumentException.
        switch (type) {
            case COVER_FLOW:
                promoKey = "cover_flow";
                break;
            case GAME_LIST:
                promoKey = "games_list";
                break;
            case GIFT_SCREEN:
                promoKey = "scratch";
                break;
            case SCRATCH_SCREEN:
                promoKey = "scratch";
                break;
            case LIGHT_WEIGHT:
                promoKey = "lightweight";
                break;
            case MEMORY_GAME:
                promoKey = "memory";
                break;
            case SLOT_MACHINE:
                promoKey = "slot_machine";
                break;
            default:
                throw new IllegalArgumentException("wtf?!");
        }
        Map<String, String> params = new HashMap<>();
        params.put("promotion_format", promoKey);
        params.put("ad_format", adKey);
        // preload is "0" when confirming and "1" otherwise. For example, GAME_LIST with confirm
        // false yields promotion_format=games_list and preload=1.
        params.put("preload", confirm ? "0" : "1");
        return params;
    }

    private static JSONObject toJson(HTTPResponse resp) throws JSONException {
        return new JSONObject(resp.body);
    }

    private static String getUri(String path) {
        // The path is appended as is, so a custom base should not end in a slash or URLs get "//".
        String root = customBaseUrl != null ? customBaseUrl : "https://sdk.adserver.example";
        return root + path;
    }

    public static void setCustomBaseUrl(String customBaseUrl) {
        HttpClient.customBaseUrl = customBaseUrl;
    }

}
