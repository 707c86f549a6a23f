package com.solbeno.feimeng.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solbeno.feimeng.App;

/**
 * Toast统一管理类
 */
public class ToastUtil {

    /**
     * toast serves text messages and viewToast serves custom views. Each is created once and
     * reused, so later calls only change its content and settings.
     */
    private static Toast toast;
    private static Toast viewToast;

    /**
     * 初始化Toast
     *
     * @param msg 信息
     * @param len 时间
     * @return Toast
     */
    private static Toast initToast(CharSequence msg, int len) {
        // Built on the application context, so the cached Toast holds no Activity.
        if (toast == null) {
            toast = Toast.makeText(App.getAppContext(), msg, len);
        } else {
            toast.setText(msg);
            toast.setDuration(len);
        }
        return toast;
    }

    /**
     * 显示Toast
     *
     * @param msg 信息
     */
    public static void showShort(CharSequence msg) {
        initToast(msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        initToast(App.getAppContext().getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     *
     * @param msg 信息
     */
    public static void showLong(CharSequence msg) {
        initToast(msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        initToast(App.getAppContext().getResources().getText(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示Toast
     *
     * @param msg      信息
     * @param duration 时间
     */
    public static void show(CharSequence msg, int duration) {
        initToast(msg, duration).show();
    }

    /**
     * 显示Toast
     *
     * @param context  上下文
     * @param resId    信息
     * @param duration 时间
     */
    public static void show(Context context, int resId, int duration) {
        // Only the text lookup uses the given context. The Toast itself still uses the application
        // context.
        initToast(context.getResources().getText(resId), duration).show();
    }

    /**
     * 显示自定义的Toast View
     *
     * @param view     View
     * @param duration 显示时间
     * @return Toast实例
     */
    public static Toast showToastView(View view, int duration) {
        // Both showToastView overloads share viewToast. This one never calls setMargin, so a margin
        // left by the other overload still applies.
        if (viewToast == null)
            viewToast = new Toast(App.getAppContext());
        viewToast.setView(view);
        viewToast.setGravity(Gravity.CENTER, 0, 0);
        viewToast.setDuration(duration);
        viewToast.show();
        return viewToast;
    }

    /**
     * 显示自定义的Toast View
     *
     * @param view     View
     * @param duration 显示时间
     * @param verticalMargin 垂直边距
     * @return Toast实例
     */
    public static Toast showToastView(View view, int duration, float verticalMargin) {
        if (viewToast == null)
            viewToast = new Toast(App.getAppContext());
        viewToast.setView(view);
        viewToast.setGravity(Gravity.BOTTOM, 0, 0);
        viewToast.setDuration(duration);
        // Margins are fractions of the container size. For example, 0.4 places the toast 40% of
        // the height above the bottom edge.
        viewToast.setMargin(0, verticalMargin);
        viewToast.show();
        return viewToast;
    }

}
