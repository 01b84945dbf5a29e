package com.seltaza.igas.app;

/**
 * Per-flavour configuration of the app (merchant, project and server). The values belong to the
 * FYGZGasEProduct flavour that BuildConfig names.
 */
public class AppConfigs {
    /**
     * Merchant code sent on most requests. It must be a plain constant, because Constants builds
     * SP_SHARETYPE from it in a static initializer.
     */
    public static final String MERCHANT_CODE = "SELTAZA01";
    /**
     * Project type sent as projectType when the IC configuration is asked for.
     */
    public static final String PROJECT_TYPE = "01";
    /**
     * Whether the user may choose the card reader (reader row on the mine tab, reader dialog before
     * reading a card).
     */
    public static final boolean CHOOSE_CARD_READER = true;
    /**
     * System property that names the backend's base URL.
     */
    public static final String SERVER_PROPERTY = "igas.server";
    /**
     * Used whenever igas.server is unset. MyApplication adds a trailing slash to any value that
     * lacks one, so the property may be given with or without it.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    /**
     * The backend's base URL: the igas.server setting, or the local default. Read on each call so a
     * setting made before the application starts is seen.
     */
    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER_URL);
    }
}
