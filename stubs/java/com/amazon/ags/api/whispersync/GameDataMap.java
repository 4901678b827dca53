package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableString;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Amazon GameCircle's GameDataMap: named values kept in memory. getLatestString
 * makes an empty value the first time a name is asked, as Whispersync does.
 */
public class GameDataMap {

    private final Map<String, SyncableString> strings = new HashMap<String, SyncableString>();

    public synchronized SyncableString getLatestString(String name) {
        System.out.println("Amazon GameCircle stand-in: getLatestString(" + name + ")");
        if (!strings.containsKey(name))
            strings.put(name, new SyncableString());
        return strings.get(name);
    }

    @Override
    public synchronized String toString() {
        return strings.toString();
    }
}
