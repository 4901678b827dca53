package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's AGResponseHandle: the in-memory request is already answered,
 * so a callback set on it is called at once with the response.
 */
public class AGResponseHandle<T> {

    private final T response;

    public AGResponseHandle(T response) {
        this.response = response;
    }

    public void setCallback(AGResponseCallback<T> callback) {
        System.out.println("Amazon GameCircle stand-in: setCallback(" + response + ")");
        callback.onComplete(response);
    }
}
