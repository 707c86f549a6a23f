package com.solbeno.feimeng.utils;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.solbeno.feimeng.App;

/**
 * Resource and view helpers on the application context.
 */
public class UIUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.getAppContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return App.getAppContext().getString(stringRes);
    }

    public static View inflate(int layoutRes) {
        return View.inflate(App.getAppContext(), layoutRes, null);
    }

    public static int pt2px(int pt) {
        return AdaptScreenUtils.pt2Px(pt);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Status bar height in px from the app's resources; 0 when the system has no such dimen.
     */
    public static int getStatusBarHeight() {
        return getStatusBarHeight(App.getAppContext().getResources());
    }

    /**
     * The same read from the system resources.
     */
    public static int getSystemStatusBarHeight() {
        return getStatusBarHeight(Resources.getSystem());
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
