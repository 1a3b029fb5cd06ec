package com.selrator.routelytoolkitservices;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.selrator.routelytoolkitservices";
    public static final String BUILD_TYPE = "release";
}
