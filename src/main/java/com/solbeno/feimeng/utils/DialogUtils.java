package com.solbeno.feimeng.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solbeno.feimeng.R;

/**
 * Builds the app's dialogs. Each layout holds the ids its caller looks up; the caller wires the
 * clicks and shows the dialog.
 */
public class DialogUtils {

    /**
     * A title-less dialog on a transparent window. Centred dialogs keep the size of their layout
     * root; bottom ones span the screen width.
     */
    static Dialog createDialog(Context context, int layoutId, boolean bottom) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (bottom) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Loading dialog; the text goes into R.id.tv.
     */
    public static Dialog getLoadingDialog(Activity activity, String text) {
        Dialog dialog = createDialog(activity, R.layout.dialog_loading, false);
        ((TextView) dialog.findViewById(R.id.tv)).setText(text);
        return dialog;
    }

    /**
     * Shelf menu: rl_grid (label tv_grid, set by the caller), rl_sort, rl_manager, rl_cache.
     */
    public static Dialog getBookShelfDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_book_shelf, true);
    }

    /**
     * Avatar source: rl_photo, rl_gallery, rl_cancel.
     */
    public static Dialog getChoosePhotoDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_choose_photo, true);
    }

    public static Dialog getClearRecentReadBook(Activity activity) {
        return getConfirmDialog(activity, "确定要清空最近阅读记录?");
    }

    /**
     * The message with tv_cancel and tv_confirm.
     */
    public static Dialog getConfirmDialog(Activity activity, String message) {
        Dialog dialog = createDialog(activity, R.layout.dialog_confirm, false);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        return dialog;
    }

    /**
     * Agreement prompt: the caller fills tv_content and wires tv_ok / tv_cancel.
     */
    public static Dialog getDelegateDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_delegate, false);
    }

    /**
     * Chapter error report: six FaultRelativeLayout options fault_first..fault_sixth, tv_cancel,
     * tv_confirm.
     */
    public static Dialog getFaultBook(Activity activity) {
        return createDialog(activity, R.layout.dialog_fault, false);
    }

    /**
     * WeChat pay QR code: the bitmap goes into iv, tv closes.
     */
    public static Dialog getQrDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_qr, false);
    }

    public static Dialog getQrSuccessDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_qr_success, false);
    }

    /**
     * Reader menu: rl_share, rl_detail, rl_fault.
     */
    public static Dialog getReadBookDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_read_book, true);
    }

    /**
     * Share targets ll_qq, ll_qq_zone, ll_wx, ll_wx_friends, and tv_cancel.
     */
    public static Dialog getShareDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_share, true);
    }

    /**
     * Update download: pb (0-100) and tv_update_percent.
     */
    public static Dialog getUpdateProgressDialog(Activity activity) {
        return createDialog(activity, R.layout.dialog_update_progress, false);
    }
}
