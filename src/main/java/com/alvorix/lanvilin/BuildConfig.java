package com.alvorix.lanvilin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvorix.lanvilin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "selrivelProd";
  public static final int VERSION_CODE = 4876;
  public static final String VERSION_NAME = "10.9.16";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  public static final String SERVER_NAME = "";
  public static final String[] DOCUMENT_SYNC_URL = {System.getProperty("lanvilin.server.url", "https://api.vendor.example")};
  public static final String REDIRECT_URI = "redirect.example";
  public static final String FLAVOR_server = "prod";
  public static final String FLAVOR_vendor = "selrivel";
  // This build is the full version: the map offers the track history and calculations.
  public static final boolean FULL_VERSION = true;
}
