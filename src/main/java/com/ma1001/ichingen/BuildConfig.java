package com.ma1001.ichingen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
