package com.draviren.centralizedsocial.utils;

/**
 * The game's identity and settings, handed to CentralizedSocialHelper.init by the main activity.
 */
public interface ConfigInterface {

    String getGameCode();

    String getFBAppTitle();

    String getFBAppUrl();

    String getFBAppName();

    float getAppVersion();

    String getGameId();

    String getFacebookAppId();
}
