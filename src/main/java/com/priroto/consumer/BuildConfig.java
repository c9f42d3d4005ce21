package com.priroto.consumer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
