package com.velvolin.boilerplus;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.velvolin.boilerplus";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 881;
    public static final String VERSION_NAME = "1.2";
}
