package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's AmazonGamesFeature: the services a client is started with.
 */
public enum AmazonGamesFeature {
    Achievements,
    Whispersync
}
