package com.dalsalix.albassam;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalsalix.albassam";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0.2";
  public static final int VERSION_CODE = 15;
}
