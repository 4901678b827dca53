package com.zaldenia.playads.util;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.model.settings.Settings;

import java.util.Locale;
import java.util.Random;

/**
 * Reads the ad formats of the settings: which types are enabled, and a random pick among them
 * weighted for the current connection.
 */
public class SettingsUtil {

    private static final Random RANDOM = new Random();

    private final Settings settings;

    public SettingsUtil(Settings settings) {
        this.settings = settings;
    }

    /**
     * The key of a type in the settings' ad formats, also sent to the server as the ad format.
     */
    public static String fromType(PlayAdsType type) {
        return type.name().toLowerCase(Locale.US);
    }

    public boolean isTypeEnabled(PlayAdsType type) {
        Settings.Format format = settings.formats.get(fromType(type));
        return format != null && format.enabled;
    }

    /**
     * Picks an enabled type with a chance in proportion to its weight for the connection, or null
     * when no enabled type has a weight there.
     */
    public PlayAdsType getNextRandomType(boolean mobile) {
        int total = 0;
        for (PlayAdsType type : PlayAdsType.values()) {
            total += weight(type, mobile);
        }
        if (total <= 0) {
            return null;
        }
        int pick = RANDOM.nextInt(total);
        for (PlayAdsType type : PlayAdsType.values()) {
            pick -= weight(type, mobile);
            if (pick < 0) {
                return type;
            }
        }
        return null;
    }

    private int weight(PlayAdsType type, boolean mobile) {
        if (!isTypeEnabled(type)) {
            return 0;
        }
        Settings.Format format = settings.formats.get(fromType(type));
        return Math.max(0, mobile ? format.mobileWeight : format.wlanWeight);
    }
}
