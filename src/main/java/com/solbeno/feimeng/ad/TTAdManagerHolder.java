package com.solbeno.feimeng.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

/**
 * Keeps the one ad manager made at app start (App.onCreate) for the screens that load ads.
 */
public class TTAdManagerHolder {
    private static TTAdManager sManager;

    public static void init(Context context) {
        if (sManager == null) {
            sManager = TTAdManagerFactory.getInstance(context.getApplicationContext());
        }
    }

    public static TTAdManager get() {
        return sManager;
    }
}
