package com.norvario.hayride;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
