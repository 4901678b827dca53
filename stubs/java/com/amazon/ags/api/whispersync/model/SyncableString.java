package com.amazon.ags.api.whispersync.model;

/**
 * Stand-in for Amazon GameCircle's SyncableString: one string value, null until set.
 */
public class SyncableString {

    private String value;

    public void set(String value) {
        System.out.println("Amazon GameCircle stand-in: set(" + value + ")");
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
