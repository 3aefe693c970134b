package com.lorridex.adgeek;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
