package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 Settings: prints the logging behaviours the app turns on.
 */
public final class Settings {

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        System.out.println("Facebook SDK stand-in: Settings.addLoggingBehavior(" + behavior + ")");
    }
}
