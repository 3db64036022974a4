package com.jd.paipai.core;

/**
 * Useful constants for switching debug-specific functionality.
 *
 */
public final class BuildConfig {
    /**
     * Whether the app is a debug build.
     */
    public static final boolean DEBUG = false;

}
