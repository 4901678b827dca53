/*
 * Loads game_config.properties into one Properties table the first time any caller asks, then
 * answers each getter by key lookup. String getters return the raw value, and flag getters parse
 * it as a boolean. A key that is absent reads as an empty string or false and never throws.
 */
package com.draviren.easylib.modules;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read from game_config.properties on the class path at the first
 * getInstance(). GCMIntentService needs a value before any activity exists, so no Context is used.
 */
public class GameConfig
{
    private static GameConfig instance;
    private final Properties settings = new Properties();

    private GameConfig()
    {
        // The file is found through the class loader, so it has to be packaged at the root of the
        // class path, not under assets.
        InputStream in = GameConfig.class.getClassLoader().getResourceAsStream("game_config.properties");
        try
        {
            // Reads key=value lines; if a key is repeated, the later line wins.
            settings.load(in);
            in.close();
        }
        catch (IOException e)
        {
            // The first getInstance fails with an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalStateException("game_config.properties cannot be read", e);
        }
    }

    /**
     * Synchronized, so a background caller and the UI thread build only one instance and read the
     * file once.
     */
    public static synchronized GameConfig getInstance()
    {
        if (instance == null)
            instance = new GameConfig();
        return instance;
    }

    private String get(String key)
    {
        // An absent key gives "" rather than null, so the string getters never return null.
        return settings.getProperty(key, "");
    }

    private boolean is(String key)
    {
        // parseBoolean ignores case and accepts only "true": is_amazon_build=TRUE reads true,
        // while =1, =yes or an absent key read false.
        return Boolean.parseBoolean(get(key));
    }

    public String getGameName() { return get("game_name"); }
    public String getGCMKey() { return get("gcm_key"); }
    public String getFacebookAppId() { return get("facebook_app_id"); }
    public String getInAppKey() { return get("in_app_key"); }
    /** The game server's address, ending in "/". */
    public String getServerUrl() { return get("server_url"); }

    /**
     * The build and integration switches below all go through is and default to false.
     */
    public boolean getIsAmazonBuild() { return is("is_amazon_build"); }
    public boolean getIsLiveBuild() { return is("is_live_build"); }
    public boolean shouldShowAds() { return is("show_ads"); }
    public boolean getIsNotificationSupported() { return is("is_notification_supported"); }
    public boolean getIsFacebookIntegrated() { return is("is_facebook_integrated"); }
    public boolean getIsMunerisIntegrated() { return is("is_muneris_integrated"); }
    public boolean getIsTapJoyIntegrated() { return is("is_tapjoy_integrated"); }
    public boolean getIsChartBoostIntegrated() { return is("is_chartboost_integrated"); }
    public boolean getIsFlurryIntegrated() { return is("is_flurry_integrated"); }
    public boolean getIsApsalarIntegrated() { return is("is_apsalar_integrated"); }
    public boolean getIsMatIntegrated() { return is("is_mat_integrated"); }
    public boolean getIsAdFalconIntegrated() { return is("is_adfalcon_integrated"); }
    public boolean getIsSponsorpayIntegrated() { return is("is_sponsorpay_integrated"); }
    public boolean getIsNGageIntegrated() { return is("is_ngage_integrated"); }
    public boolean getIsGrowMobileIntegrated() { return is("is_growmobile_integrated"); }

    /**
     * Keys and secrets come back as written in the file, with no check that they are present.
     */
    public String getTapJoyAppId() { return get("tapjoy_app_id"); }
    public String getTapJoyAppSecret() { return get("tapjoy_app_secret"); }
    public String getChartBoostAppId() { return get("chartboost_app_id"); }
    public String getChartBoostAppSecret() { return get("chartboost_app_secret"); }
    public String getFlurryAppKey() { return get("flurry_app_key"); }
    /**
     * Getter names need not match key names here, so search for the key string when renaming a
     * property.
     */
    public String getMatAdvertisorId() { return get("mat_advertiser_id"); }
    public String getMatConversionKey() { return get("mat_conversion_key"); }
    public String getAdFalconAppID() { return get("adfalcon_app_id"); }
    /**
     * Returned as text, not parsed like the flags above, so callers interpret the value
     * themselves.
     */
    public String getAdFalconTestMode() { return get("adfalcon_test_mode"); }
    public String getSponsorPayAppID() { return get("sponsorpay_app_id"); }
    public String getSponsorPaySecurityToken() { return get("sponsorpay_security_token"); }
    public String getAdsKey() { return get("ads_key"); }
}
