package com.selrator.routely;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.natgen.drivingapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "natGen";
  public static final int VERSION_CODE = 1330;
  public static final String VERSION_NAME = "2.6.0";
  public static final Boolean TARGET_PROD = true;
}
