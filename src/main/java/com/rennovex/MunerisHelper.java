package com.rennovex;

import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.LocaleManager;

/**
 * The game's settings and texts as the Muneris helpers of this package read them.
 */
public class MunerisHelper {

    public static String gameConfig_getGameName() {
        return GameConfig.getInstance().getGameName();
    }

    public static String localeManger_getValueForKey(String key) {
        return LocaleManager.getInstance().getValueForKey(key);
    }
}
