package com.lanmebex.motionbooks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanmebex.motionbooks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10520;
  public static final String VERSION_NAME = "1.3.1.10520";
}
