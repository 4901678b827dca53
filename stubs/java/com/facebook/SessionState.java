package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 SessionState: where a session is in its open/close life.
 */
public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        System.out.println("Facebook SDK stand-in: SessionState.isOpened() of " + name());
        return this == OPENED;
    }
}
