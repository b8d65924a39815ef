package com.belsania.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belsania.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int MAX_LENGTH = 32;
  public static final String VERSION_NAME = "2.2.5";

}
