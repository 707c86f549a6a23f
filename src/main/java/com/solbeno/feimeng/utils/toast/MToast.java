/*
 * Shows a text message as a custom toast: the four-argument showText inflates dialog_text, applies
 * the alpha, sets the text and passes the view with a vertical margin to ToastUtil.showToastView,
 * and every other overload funnels into it.
 */
package com.solbeno.feimeng.utils.toast;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.utils.UIUtils;

public class MToast {

    public static void showTextCenter(String text) {
        showText(text, Toast.LENGTH_SHORT, 0.4f);
    }

    public static void showTextCenterNoAlpha(String text) {
        showText(text, Toast.LENGTH_SHORT, 0.4f, 1.0f);
    }

    public static void showText(String text) {
        showText(text, Toast.LENGTH_SHORT, 0.4f);
    }

    public static void showTextLong(String text) {
        showText(text, Toast.LENGTH_LONG, 0.4f);
    }

    public static void showText(String text, int duration) {
        // Uses a 0.1 margin where the other overloads use 0.4, so this toast sits closer to the
        // bottom edge.
        showText(text, duration, 0.1f);
    }

    public static void showText(String text, int duration, float margin) {
        showText(text, duration, margin, 1.0f);
    }

    public static void showText(String text, int duration, float margin, float alpha) {
        View view = UIUtils.inflate(R.layout.dialog_text);
        view.setAlpha(alpha);
        TextView tv_text = view.findViewById(R.id.tv_text);
        tv_text.setText(text);
        ToastUtil.showToastView(view, duration, margin);
    }

}
