/*
 * Base for the app's fragments, tying views, presenter, permissions and a loading dialog to the
 * fragment lifecycle. onCreateView binds the views and builds the presenter once per instance.
 * onViewCreated then runs initView and dispatchLogicToChild, and onDestroy tears the presenter
 * down and unbinds. requestPermission keeps one pending listener until the answer arrives, and the
 * ZBaseView loading calls share one reusable dialog.
 */
package com.solbeno.feimeng.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.utils.DialogUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment base: inflates getLayoutId(), binds the views, creates the presenter and model named
 * by the type arguments (none for raw subclasses), then calls initView.
 */
public abstract class ZBaseFragment<T extends ZBasePresenter, E extends ZBaseModel> extends RxFragment implements ZBaseView {

    private static final int REQUEST_CODE_PERMISSION = 1000;

    protected T mPresenter;
    protected E mModel;
    protected Context mContext;
    /**
     * Set by a subclass when its data should be reloaded on the next onResume; read by it too.
     */
    protected boolean needRefreshWhenResume = false;
    private Unbinder unbinder;
    /**
     * Only one request is pending at a time: a second call before the answer replaces this
     * listener, so only the latest one gets onOk.
     */
    private OnPermissionListener permissionListener;

    public abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Called right after initView, for work handed on to child fragments.
     */
    protected abstract void dispatchLogicToChild();

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // onCreateView runs again when the view is rebuilt on the same instance; this check keeps
        // the first presenter and avoids calling attach, and so onStart, twice.
        if (mPresenter == null) {
            mPresenter = (T) ZBasePresenter.newTypeArgument(this, ZBasePresenter.class);
            mModel = (E) ZBasePresenter.newTypeArgument(this, ZBaseModel.class);
            if (mPresenter != null) {
                mPresenter.attach(this, mModel, null, this);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after binding, so the bound view fields are already set;
        // dispatchLogicToChild comes after it.
        initView();
        dispatchLogicToChild();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Torn down in onDestroy rather than onDestroyView, matching a presenter that lives on
        // across view rebuilds.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void pushActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        startActivity(intent);
        // The host activity gets the right_in/origin animation pair, applied right after the new
        // screen is started.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.origin);
    }

    // ----------------------------------------------------------------------------------------------------
    // permissions

    public interface OnPermissionListener {
        void onOk();
    }

    /**
     * Calls listener.onOk at once when every permission is held, otherwise asks for them and
     * calls it once all are granted.
     */
    protected void requestPermission(String[] perms, OnPermissionListener listener) {
        // Stops at the first missing permission and asks for the whole array, already granted ones
        // included; an empty array calls onOk at once.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionListener = listener;
                requestPermissions(perms, REQUEST_CODE_PERMISSION);
                return;
            }
        }
        listener.onOk();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && permissionListener != null) {
            OnPermissionListener listener = permissionListener;
            // Cleared before the call so that onOk may start a new request. On a denial, or an
            // empty result when the request is cancelled, the listener is dropped and never
            // called.
            permissionListener = null;
            if (ZBaseActivity.allGranted(grantResults)) {
                listener.onOk();
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // loading dialog, built like BaseActivity's

    private Dialog requestingDialog;
    private TextView tvLoadingDialog;

    private void showRequestingDialog(String text) {
        // Built on first use and kept; later calls only change the text in the view with id tv.
        if (requestingDialog == null) {
            requestingDialog = DialogUtils.getLoadingDialog(getActivity(), text);
            requestingDialog.setCanceledOnTouchOutside(false);
            requestingDialog.setCancelable(false);
            tvLoadingDialog = requestingDialog.findViewById(R.id.tv);
        }
        tvLoadingDialog.setText(text);
        // Checked so that a second call while the dialog is showing only updates its text.
        if (!requestingDialog.isShowing()) {
            requestingDialog.show();
        }
    }

    protected void showRequestingDialog() {
        showRequestingDialog("请求中...");
    }

    protected void hideRequestingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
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
}
