package com.renrirex.ipalt4m_log;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.renrirex.ipalt4m_log";
  public static final String BUILD_TYPE = "debug";
  public static final String SDK_VERSION = "1.0.0";
}
