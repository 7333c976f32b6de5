package com.tencent.tcr.proxy;

/**
 * @hide
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tcr.proxy";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GIT_COMMIT = "475afd5d1";
    public static final String BUILD_DATE = "2025-09-24_12-43";
}
