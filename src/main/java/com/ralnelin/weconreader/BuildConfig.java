package com.ralnelin.weconreader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralnelin.weconreader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";
  public static final boolean CUSTOM_FLAG = false;
  public static final int CUSTOM_INT = 0;
}
