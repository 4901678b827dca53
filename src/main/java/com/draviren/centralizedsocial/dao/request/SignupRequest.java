/*
 * Holds the fields of one sign-up or sign-in and turns them into the JSON body that NetworkManager
 * posts. Each screen sets only what its login type needs: the guest screen sets username and
 * loginType, the e-mail screen sets email, password and loginType.
 */
package com.draviren.centralizedsocial.dao.request;

import com.draviren.centralizedsocial.dao.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a sign-up or sign-in sends to the game server. Gender is "1" male, "2" female, "0" unknown.
 */
public class SignupRequest {

    private String facebookId;
    private String facebookName;
    private String username;
    private String email;
    private String password;
    private String gender;
    private String bgsGameKey;
    private LoginType loginType;

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBgsGameKey(String bgsGameKey) {
        this.bgsGameKey = bgsGameKey;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /** The request as the server reads it; unset values are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("facebookId", facebookId).put("facebookName", facebookName).put("username", username)
                    .put("email", email).put("password", password).put("gender", gender)
                    .put("bgsGameKey", bgsGameKey).put("loginType", loginType == null ? null : loginType.name());
        } catch (JSONException e) {
            // put can throw only for a null key or a non-finite number, and neither happens with
            // these string values, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
