package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's AGResponseCallback: receives the response of a request.
 */
public interface AGResponseCallback<T> {

    void onComplete(T result);
}
