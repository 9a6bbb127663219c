package com.aldevik.keyboard;

public final class BuildConfig {
   public static final String APPLICATION_ID = "com.aldevik.keyboard";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   public static final int VERSION_CODE = 96;
   public static final String VERSION_NAME = "5.6.1.4";

}
