package com.torvolia.network.vungle;

public final class BuildConfig {
  public final static String BUILD_TYPE = "release";
  public final static String SDK_VERSION_NAME = "6.4.87";
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "com.torvolia.network.vungle";
}
