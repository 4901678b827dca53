/*
 * Parses the server's JSON reply into a header and a user. LoginTask reads a missing header as an
 * unreachable server, a false status as a refusal chosen by statusCode, and anything else as
 * success whose user it caches.
 */
package com.draviren.centralizedsocial.dao.response;

import com.draviren.centralizedsocial.dao.UserDao;

import org.json.JSONObject;

/**
 * The game server's answer to a sign-up or sign-in: a header telling success and its status code,
 * and the user on success.
 */
public class LoginResponse {

    private Header header;
    private UserDao user;

    public Header getHeader() {
        return header;
    }

    public UserDao getUser() {
        return user;
    }

    public static LoginResponse fromJson(JSONObject json) {
        LoginResponse response = new LoginResponse();
        // A reply without a "header" object leaves header null.
        JSONObject header = json.optJSONObject("header");
        if (header != null) {
            response.header = new Header();
            // Missing keys default to false and 0, so a header without "status" reads as a refusal
            // with code 0.
            response.header.status = header.optBoolean("status");
            response.header.statusCode = header.optInt("statusCode");
        }
        // The user stays null when the reply holds no "user" object.
        response.user = UserDao.fromJson(json.optJSONObject("user"));
        return response;
    }

    public static class Header {
        private boolean status;
        private int statusCode;

        public boolean getStatus() {
            return status;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
