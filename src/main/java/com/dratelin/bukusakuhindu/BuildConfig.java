package com.dratelin.bukusakuhindu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dratelin.bukusakuhindu";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "9.2";
  public static final String PLAYSTOREURL = "https://play.google.com/store/apps/details?id=com.dratelin.bukusakuhindu";
  public static final String YTURL = "https://www.youtube.com/results?search_query=";
  // The server address: the JVM property bukusaku.server, when set, replaces the given one.
  public static final String SERVERDB = System.getProperty("bukusaku.server", "https://apps.bukusaku.example/ci-doa/api/");
  public static final String SERVERKEY = "?HARIOS-KEY=YOUR_SERVER_KEY";
  public static final String KEY_CRPT = "YOUR_ENCRYPTION_KEY";
  public static final String IV_CRPT = "YOUR_ENCRYPTION_IV";
  public static final String TEST_BANNER = "";
  public static final String ADS_APP_ID = "YOUR_ADS_APP_ID";
  public static final String ADS_BANNER2 = "YOUR_ADS_BANNER_UNIT_ID";
}
