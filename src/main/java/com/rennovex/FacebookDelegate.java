/*
 * Declares the callbacks FacebookHelper uses to tell game code about login, logout, session
 * failure, dialog results and Graph API results; error data travels alongside, and failures also
 * carry the exception.
 */
package com.rennovex;

import android.os.Bundle;

import java.util.Map;

import muneris.android.facebook.exception.FacebookApiException;

import org.json.JSONObject;

public interface FacebookDelegate {
    void onFacebookLogout();

    void onFacebookLogin();

    void onFacebookSessionFail(Exception exception);

    void onFacebookDialogResponse(Bundle data, JSONObject errorData);

    void onFacebookDialogFail(Exception exception, JSONObject errorData);

    void onFacebookDialogCancel(JSONObject errorData);

    void onFacebookApiResponse(Map<String, Object> data, JSONObject errorData);

    void onFacebookApiFail(FacebookApiException exception, JSONObject errorData);

    void onFacebookCancelLogin();
}
