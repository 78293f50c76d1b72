package com.lanvarex.u3d;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsadex.p1.gat99";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "p1_gat99";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
}
