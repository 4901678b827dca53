package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 FacebookRequestError: why a Graph request failed.
 */
public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        System.out.println("Facebook SDK stand-in: FacebookRequestError.getErrorMessage()");
        return errorMessage;
    }
}
