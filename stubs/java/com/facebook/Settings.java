package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK 3 Settings: keeps the logging behaviours the app turns on.
 */
public final class Settings {

    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        System.out.println("Facebook SDK stand-in: Settings.addLoggingBehavior(" + behavior + ")");
        loggingBehaviors.add(behavior);
    }
}
