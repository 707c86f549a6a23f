package com.solbeno.feimeng.constants;

/**
 * Server addresses, read from system properties so no host is fixed in the app.
 */
public class UrlConstants {

    /**
     * Base URL of the app API; ends with '/', so paths such as "uploadsFile" can be appended.
     */
    public static String getBaseUrl() {
        return System.getProperty("feimeng.base_url", "http://127.0.0.1:8080/");
    }

    /**
     * Base URL of the WeChat OAuth API; the app API base unless set.
     */
    public static String getWxBaseUrl() {
        return System.getProperty("feimeng.wx_base_url", getBaseUrl());
    }
}
