package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's AmazonGamesCallback: told when the client is ready. The
 * stand-in signs in at once, so it is never told that the service is not ready.
 */
public interface AmazonGamesCallback {

    void onServiceReady(AmazonGamesClient client);
}
