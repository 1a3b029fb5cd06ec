package com.selrator.appex.core;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DRIVING_ENGINE_VERSION = "4.8.1";
    public static final String LIBRARY_PACKAGE_NAME = "com.selrator.appex.core";
    public static final String VERSION_NAME = "2.8.1";
    public static final Integer VERSION_CODE = 1;
}
