package com.baozi.frame;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.baozi.frame";
  public static final String buildType = "release";
  public static final String flavor = "google";
  public static final int versionCode = 45;
  public static final String versionName = "3.3.5";
}
