package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 TokenCachingStrategy: where a session keeps its token. The
 * stand-in keeps tokens in the session itself, so none is ever made.
 */
public abstract class TokenCachingStrategy {
}
