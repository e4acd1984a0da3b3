package com.valdevio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
