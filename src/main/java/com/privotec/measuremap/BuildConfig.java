package com.privotec.measuremap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privotec.measuremaplite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "measureMapLite";
  public static final int VERSION_CODE = 80;
  public static final String VERSION_NAME = "9.2.0";
  public static final String APP_NAME = "Measure Map Pro";
  public static final String GOOGLE_SERVER_KEY = "YOUR_GOOGLE_SERVER_KEY";
  public static final String APPLICATION_PUBLIC_KEY = "YOUR_APPLICATION_PUBLIC_KEY";
  public static final String DROPBOX_API_KEY = "YOUR_DROPBOX_API_KEY";
  public static final String DROPBOX_API_SECRET = "YOUR_DROPBOX_API_SECRET";
  public static final boolean HAS_IAP = true;
}
