package com.ixtevo.trading;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ixtevo.trading";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "4.2.0";

  public static final int VERSION_CODE = 6;

  public static final String SERVER_URL = "https://api.example";
}
