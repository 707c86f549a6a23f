package com.solbeno.feimeng.constants;

public class AppConstants {

    /**
     * QQ open platform app id (placeholder, like the WeChat id elsewhere).
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
