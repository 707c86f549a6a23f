/*
 * Builds a non-cancellable message dialog from the confirm layout, fills in the message and both
 * button labels, and routes each button's tap to the listener. The shorter overload only supplies
 * the left label.
 */
package com.solbeno.feimeng.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solbeno.feimeng.R;

/**
 * Two-button prompt (left = cancel, right = go ahead) on the confirm dialog's layout. The
 * listener dismisses; the caller shows.
 */
public class PermissionDialogUtil {

    public interface OnPermsClickListener {
        void onLeftClicked();

        void onRightClicked();
    }

    public static Dialog getInfoUserOpenPermsDialog(Context context, String message, String rightText,
                                                    OnPermsClickListener listener) {
        // Fixes the left label to "取消" and passes everything else through unchanged.
        return getInfoUserOpenPermsDialog(context, message, rightText, "取消", listener);
    }

    public static Dialog getInfoUserOpenPermsDialog(Context context, String message, String rightText,
                                                    String leftText, final OnPermsClickListener listener) {
        Dialog dialog = DialogUtils.createDialog(context, R.layout.dialog_confirm, false);
        // Back presses and taps outside are both ignored, so the dialog ends only through a
        // button's listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        TextView tvLeft = dialog.findViewById(R.id.tv_cancel);
        TextView tvRight = dialog.findViewById(R.id.tv_confirm);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be non-null, and neither
                // button closes the dialog by itself.
                listener.onLeftClicked();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClicked();
            }
        });
        return dialog;
    }
}
