/*
 * Turns each call into one blocking HTTP exchange through send, which joins the server address
 * with a path, posts a JSON body when there is one, and parses the reply as JSON. login wraps the
 * parsed reply in a LoginResponse, and getServerTime reads one field from it. Any failure along
 * the way collapses into null, which the callers treat as an unreachable server.
 */
package com.draviren.centralizedsocial.communication;

import com.draviren.centralizedsocial.dao.request.SignupRequest;
import com.draviren.centralizedsocial.dao.response.LoginResponse;
import com.draviren.centralizedsocial.utils.Logger;
import com.draviren.easylib.modules.GameConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Client of the game server at GameConfig's server address: JSON over HTTP. Each call blocks, so
 * callers run it off the main thread; it returns null when the server cannot be reached or answers
 * with something other than JSON.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";
    private static NetworkManager instance;

    private NetworkManager() {
    }

    /**
     * Synchronized, so threads calling it at the same moment still share one instance.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null)
            instance = new NetworkManager();
        return instance;
    }

    public LoginResponse signupFacebookUser(SignupRequest request) {
        return login("signup/facebook", request);
    }

    public LoginResponse signupEmailUser(SignupRequest request) {
        return login("signup/email", request);
    }

    public LoginResponse loginEmailUser(SignupRequest request) {
        return login("login/email", request);
    }

    public LoginResponse signupGuestUser(SignupRequest request) {
        return login("signup/guest", request);
    }

    /** The server's clock in seconds since 1970. */
    public Long getServerTime() {
        JSONObject json = send("time", null);
        // optLong yields 0 when the JSON has no "time" key, so a readable reply without it gives 0
        // rather than null.
        return json == null ? null : json.optLong("time");
    }

    private LoginResponse login(String path, SignupRequest request) {
        JSONObject json = send(path, request.toJson());
        // Null only when send failed; a JSON reply without a header still yields a response, and
        // LoginTask treats its null header as an unreachable server.
        return json == null ? null : LoginResponse.fromJson(json);
    }

    /** GET without a body, POST with one. */
    private JSONObject send(String path, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            // The base must end in "/", so for example "signup/email" becomes a path under it.
            connection = (HttpURLConnection) new URL(GameConfig.getInstance().getServerUrl() + path).openConnection();
            // Waits at most 10 s to connect and 10 s for each read; a timeout throws and ends in
            // null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // For codes of 400 and above the error stream is read, so a JSON error body still
            // reaches the caller; a null stream skips the loop, and the empty text then fails to
            // parse.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0;)
                text.write(buffer, 0, n);
            Logger.d(TAG, path + " answered " + text.toString("UTF-8"));
            // A body that is not JSON throws JSONException here, which the catch below turns into
            // null.
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            Logger.d(TAG, path + " failed: " + e);
            return null;
        } finally {
            // Runs on success and on failure, so each call releases its connection.
            if (connection != null)
                connection.disconnect();
        }
    }
}
