package com.solbeno.feimeng.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;


/**
 * Activity base: sets the layout, binds the views, creates the presenter and model named by the
 * type arguments (none for raw subclasses), styles the status bar, then calls initView.
 */
public abstract class ZBaseActivity<T extends ZBasePresenter, E extends ZBaseModel> extends RxAppCompatActivity implements ZBaseView {

    private static final int REQUEST_CODE_PERMISSION = 1000;

    protected T mPresenter;
    protected E mModel;
    protected Context mContext;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        mPresenter = (T) ZBasePresenter.newTypeArgument(this, ZBasePresenter.class);
        mModel = (E) ZBasePresenter.newTypeArgument(this, ZBaseModel.class);
        if (mPresenter != null) {
            mPresenter.attach(this, mModel, this, null);
        }
        if (needHandleStatus()) {
            handleStatusBar();
        }
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // status bar

    /**
     * Full screen: the layout runs under a transparent status bar. Otherwise the bar takes
     * getStatusBarColor() at getStatusBarAlpha() percent opacity.
     */
    private void handleStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isFullScreen()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            int color = getStatusBarColor();
            int alpha = Math.round(getStatusBarAlpha() * 255 / 100f);
            window.setStatusBarColor((color & 0x00FFFFFF) | (alpha << 24));
        }
        setStatusBarTextColorBlack(forceBlack() || isWhiteStatusBar());
    }

    /**
     * Dark (true) or light (false) status bar icons and text; from Android 6.0 on.
     */
    protected void setStatusBarTextColorBlack(boolean black) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (black) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Status bar colour as a colour int (not a resource id).
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * True makes the status bar text black whatever the bar colour.
     */
    protected boolean forceBlack() {
        return false;
    }

    /**
     * True for a light status bar, which needs black text.
     */
    protected boolean isWhiteStatusBar() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    public boolean needHandleStatus() {
        return true;
    }

    /**
     * Opacity of the status bar colour in percent (0..100).
     */
    protected int getStatusBarAlpha() {
        return 100;
    }

    // ----------------------------------------------------------------------------------------------------
    // permissions

    /**
     * Calls afterGetPermissions at once when every permission is held, otherwise asks for them and
     * calls it once all are granted.
     */
    protected void requestPermission(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, perms, REQUEST_CODE_PERMISSION);
                return;
            }
        }
        afterGetPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && allGranted(grantResults)) {
            afterGetPermissions();
        }
    }

    static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void afterGetPermissions() {

    }
}
