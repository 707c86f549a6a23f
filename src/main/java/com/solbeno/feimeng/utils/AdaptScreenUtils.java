package com.solbeno.feimeng.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.solbeno.feimeng.App;

/**
 * Screen adaptation by design size: layouts are written in pt, and pt is scaled through xdpi so
 * that the design width (or height) fills the screen.
 */
public class AdaptScreenUtils {

    /**
     * 1pt becomes screen width / designWidth pixels.
     */
    public static Resources adaptWidth(Resources resources, int designWidth) {
        float newXdpi = resources.getDisplayMetrics().widthPixels * 72f / designWidth;
        applyXdpi(resources, newXdpi);
        return resources;
    }

    /**
     * 1pt becomes screen height / designHeight pixels.
     */
    public static Resources adaptHeight(Resources resources, int designHeight) {
        float newXdpi = resources.getDisplayMetrics().heightPixels * 72f / designHeight;
        applyXdpi(resources, newXdpi);
        return resources;
    }

    /**
     * The application's metrics get the same value, so views inflated with the application
     * context (UIUtils.inflate) and pt2Px use the same scale as the current screen.
     */
    private static void applyXdpi(Resources resources, float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;
        App.getAppContext().getResources().getDisplayMetrics().xdpi = xdpi;
    }

    public static int pt2Px(int pt) {
        DisplayMetrics metrics = App.getAppContext().getResources().getDisplayMetrics();
        return (int) (pt * metrics.xdpi / 72f + 0.5f);
    }
}
