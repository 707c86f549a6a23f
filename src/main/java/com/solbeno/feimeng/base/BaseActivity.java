/*
 * Base activity that gives every screen a shared loading dialog, slide-in and slide-out
 * transitions, keyboard helpers, and fixed status-bar and screen-width settings. The ZBaseView
 * loading callbacks go to one lazily built, non-cancelable dialog, which is reused and given new
 * text rather than recreated. Pushing starts an activity that slides in from the right, while
 * popping and Back finish this one sliding out to the right. A delayed keyboard request is held in
 * a Timer, and onDestroy cancels it.
 */
package com.solbeno.feimeng.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description：For 基类
 */
public abstract class BaseActivity<T extends ZBasePresenter, E extends ZBaseModel> extends ZBaseActivity<T, E> implements ZBaseView {

    protected boolean needRefreshWhenResume = false;

    protected Dialog noDimDialog;
    protected boolean firstTimeIn = true;

    protected void hideNoDimDialog() {
        if (noDimDialog != null && noDimDialog.isShowing()) {
            noDimDialog.dismiss();
        }
    }

    protected Dialog requestingDialog;

    /**
     * There are three cases. If the dialog is already showing, only its text changes. If it was
     * never built, it is created once and its R.id.tv label is cached in tvLoadingDialog. If it
     * was built but is hidden, it gets the new text and is shown again. Calling with "A" and then
     * "B" leaves one dialog reading B.
     */
    private void showRequestingDialog(String text) {
        if (requestingDialog != null && requestingDialog.isShowing()) {
            tvLoadingDialog.setText(text);
            return;
        } else if (requestingDialog == null) {
            requestingDialog = DialogUtils.getLoadingDialog(this, text);
            requestingDialog.setCanceledOnTouchOutside(false);
            requestingDialog.setCancelable(false);
            tvLoadingDialog = requestingDialog.findViewById(R.id.tv);
        }
        tvLoadingDialog.setText(text);
        requestingDialog.show();
    }

    private TextView tvLoadingDialog;

    private void showRequestingDialog() {
        showRequestingDialog("请求中...");
    }

    private void hideRequestingDialog() {
        if (requestingDialog != null && requestingDialog.isShowing()) {
            requestingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingView() {
        showRequestingDialog();
    }

    @Override
    public void showLoadingView(String text) {
        showRequestingDialog(text);
    }

    @Override
    public void hideLoadingView() {
        hideRequestingDialog();
    }

    @Override
    protected int getStatusBarColor() {
        return UIUtils.getColor(R.color.white);
    }

    // ----------------------------------------------------------------------------------------------------
    // push pop activity
    protected void pushActivity(Intent intent) {
        // A null intent is ignored, so no transition is applied either.
        if (intent == null) {
            return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.origin);
    }

    protected void popActivity() {
        finish();
        overridePendingTransition(R.anim.origin, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same finish-and-slide-out path as popActivity instead of the default back
        // handling.
        finish();
        overridePendingTransition(R.anim.origin, R.anim.right_out);
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input manager exists and the focused view has a
        // window token to hide from; otherwise nothing happens.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected Timer mTimer;
    protected InputMethodManager mInputManager;

    /**
     * Each call cancels any pending request and schedules a new one 500 ms later. The TimerTask
     * runs on the Timer's background thread and stores the manager in mInputManager.
     */
    protected void showKeyBoard(final View view) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mInputManager.showSoftInput(view, 0);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here drops a keyboard request that is still pending when the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mInputManager != null) {
            mInputManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean forceBlack() {
        return false;
    }

    protected void destroyDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected boolean isWhiteStatusBar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean needHandleStatus() {
        return true;
    }

    @Override
    public Resources getResources() {
        // Every resource lookup passes through AdaptScreenUtils.adaptWidth, with 750 as the design
        // width.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 750); // 将此处的值改为设计图的宽度
    }

    @Override
    protected int getStatusBarAlpha() {
        return 100;
    }

    @Override
    public void afterGetPermissions() {

    }
}
