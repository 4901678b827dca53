package com.amazon.ags.api.whispersync;

/**
 * Stand-in for Amazon GameCircle's WhispersyncClient: the game data lives in memory only, so
 * synchronize has no cloud copy to merge with.
 */
public class WhispersyncClient {

    private final GameDataMap gameData = new GameDataMap();

    public GameDataMap getGameData() {
        System.out.println("Amazon GameCircle stand-in: getGameData()");
        return gameData;
    }

    public void synchronize() {
        System.out.println("Amazon GameCircle stand-in: synchronize() " + gameData);
    }
}
