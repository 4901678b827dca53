package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's RequestResponse: the outcome of a request, an error or not.
 */
public class RequestResponse {

    private final boolean error;
    private final String text;

    public RequestResponse(boolean error, String text) {
        this.error = error;
        this.text = text;
    }

    public boolean isError() {
        System.out.println("Amazon GameCircle stand-in: isError() = " + error);
        return error;
    }

    @Override
    public String toString() {
        return text;
    }
}
