package com.brivavo.buyinhand;

/**
 * The build flag an Android build generates; this Maven build has no generator, so it is written
 * here for the release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
