package com.ralvebex.mobileDetect;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
