package com.seltaza.igas;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huasco.fygzgas";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "FYGZGasEProduct";
    public static final String FLAVOR_company = "FYGZGas";
    public static final String FLAVOR_environment = "EProduct";
    public static final int VERSION_CODE = 250;
    public static final String VERSION_NAME = "2.5.0";
    public static final int ENV_TYPE = 2;
}
