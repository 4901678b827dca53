package com.tapjoy;

/**
 * Stand-in for Tapjoy's listener of the connect request.
 */
public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
