package com.draviren.centralizedsocial.dao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, as the game server knows it. Cached in the preferences and handed to the
 * game as JSON with the keys of the server's user.
 */
public class UserDao {

    private String id;
    private String username;
    private String fullName;
    private String fbName;
    private String fbId;
    private String email;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Takes each value the other user holds; values it lacks stay as they are. */
    public void copyValuesFrom(UserDao other) {
        if (other == null)
            return;
        if (other.id != null)
            id = other.id;
        if (other.username != null)
            username = other.username;
        if (other.fullName != null)
            fullName = other.fullName;
        if (other.fbName != null)
            fbName = other.fbName;
        if (other.fbId != null)
            fbId = other.fbId;
        if (other.email != null)
            email = other.email;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("username", username).put("fullName", fullName).put("fbName", fbName)
                    .put("fbId", fbId).put("email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** null for a null object; a missing key leaves its value null. */
    public static UserDao fromJson(JSONObject json) {
        if (json == null)
            return null;
        UserDao user = new UserDao();
        user.id = text(json, "id");
        user.username = text(json, "username");
        user.fullName = text(json, "fullName");
        user.fbName = text(json, "fbName");
        user.fbId = text(json, "fbId");
        user.email = text(json, "email");
        return user;
    }

    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
