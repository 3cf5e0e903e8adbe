package com.torvolia.network.mintegral;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torvolia.network.mintegral";
  public static final String SDK_VERSION_NAME = "6.4.38.2";
  public static final String BUILD_TYPE = "release";
}
