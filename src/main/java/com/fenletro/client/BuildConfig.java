package com.fenletro.client;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
