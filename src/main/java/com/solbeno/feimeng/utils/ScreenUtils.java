/*
 * Unit helpers based on the app context's display metrics. pxToSp divides by scaledDensity, so 48
 * px at a scaled density of 3 gives 16 sp.
 */
package com.solbeno.feimeng.utils;

import android.util.DisplayMetrics;

import com.solbeno.feimeng.App;

public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return App.getAppContext().getResources().getDisplayMetrics();
    }

    public static int ptToPxInt(int pt) {
        return AdaptScreenUtils.pt2Px(pt);
    }

    public static float pxToSp(int px) {
        return px / getDisplayMetrics().scaledDensity;
    }
}
