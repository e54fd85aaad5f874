package com.aldevo.rx_retrofit_network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.aldevo.rx_retrofit_network";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "3.3.5";
}
