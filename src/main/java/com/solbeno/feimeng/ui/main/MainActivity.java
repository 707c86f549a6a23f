/*
 * Runs the app's main screen: four bottom tabs swap four fragments, and on creation it starts a
 * fixed series of startup tasks. These tasks are an update check, cache downloads, a login
 * refresh, a notification-permission prompt, a location read and a one-time policy dialog. The
 * update flow goes from checkUpdate to a tip dialog, then a download with a progress dialog, then
 * install. The avatar flow goes from onActivityResult to uploadFile, then an editUserMessage call,
 * then an AvatarEvent post. selectedPosition and the checkbox states are the shared tab state that
 * setSelectedPosition keeps in step. onDestroy dismisses every dialog, stops location updates and
 * cancels downloads.
 */
package com.solbeno.feimeng.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solbeno.feimeng.App;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.base.FragmentController;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.bean.UpdateBean;
import com.solbeno.feimeng.constants.UrlConstants;
import com.solbeno.feimeng.event.AvatarEvent;
import com.solbeno.feimeng.manager.AppNightManager;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.bookcategory.BookCategoryFragment;
import com.solbeno.feimeng.ui.bookshelf.BookShelfFragment;
import com.solbeno.feimeng.ui.bookstore.BookStoreFragment;
import com.solbeno.feimeng.ui.mine.MineFragment;
import com.solbeno.feimeng.ui.splash.SplashActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.utils.AppUtil;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.PermissionDialogUtil;
import com.solbeno.feimeng.utils.UploadUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 主界面
 * </pre>
 */
public class MainActivity extends BaseActivity {
    /**
     * Bottom tab views, bound from activity_main. Each tab has a clickable row, a checkbox showing
     * its checked state and a label that is enabled only while the tab is selected.
     */
    @BindView(R.id.rl_bookstore)
    RelativeLayout rlBookStore;

    @BindView(R.id.rl_bookshelf)
    RelativeLayout rlBookShelf;

    @BindView(R.id.rl_category)
    RelativeLayout rlCategory;

    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;

    @BindView(R.id.cb_bookstore)
    CheckBox cbBookStore;

    @BindView(R.id.cb_bookshelf)
    CheckBox cbBookShelf;

    @BindView(R.id.cb_category)
    CheckBox cbCategory;

    @BindView(R.id.cb_mine)
    CheckBox cbMine;

    @BindView(R.id.tv_bookstore)
    TextView tvBookStore;

    @BindView(R.id.tv_bookshelf)
    TextView tvBookShelf;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.tv_mine)
    TextView tvMine;

    /**
     * 获取布局ID
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Index of the visible tab, always kept in 0..3 by setSelectedPosition. Order: 0 bookshelf, 1
     * bookstore, 2 category, 3 mine.
     */
    private int selectedPosition = 0;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When App.splashShown equals 0, a new intent relaunches SplashActivity without animation
        // and this screen finishes. With any other value the intent is ignored here.
        if (App.splashShown == 0) {
            Intent i = new Intent(this, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            this.finish();
            overridePendingTransition(0, 0);
        }
    }


    /**
     * fragment控制器
     */
    private FragmentController controller;
    /**
     * Fragment order here fixes the tab indexes used by FragmentController.showFragment and
     * setSelectedPosition, so reordering these adds breaks the tab-to-fragment mapping.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * 初始化View 和事件
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The click listeners and fragment list must exist before setSelectedPosition(1) runs,
        // because it reads the checkboxes and calls the controller. The bookstore (index 1) is the
        // first tab shown.
        checkUpdate();
        CacheManager.getInstance().startDownloadAll();
        //状态栏字体为黑色
        setStatusBarTextColorBlack(true);
        initClickListener();
        initFragmentList();
        setSelectedPosition(1);
        changeToNight(AppNightManager.getInstance().isNight());
        getLoginInfo();
        checkNotification();
        getLatLon();
        checkShowPolicy();
    }

    /**
     * Kept as fields so the anonymous click listeners can dismiss the dialog and onDestroy can
     * close it if it is still showing.
     */
    private Dialog delegateDialog;
    private TextView tvCancel, tvConfirm, tvContent;

    /**
     * Shows the user-agreement and privacy dialog until the user accepts it once. The dialog
     * cannot be cancelled by back or by an outside touch, so the only ways out are the two
     * buttons.
     */
    private void checkShowPolicy() {
        if (LoginManager.getInstance().isDelegateDialogShown()) {
            return;
        }

        delegateDialog = DialogUtils.getDelegateDialog(this);
        delegateDialog.setCancelable(false);
        delegateDialog.setCanceledOnTouchOutside(false);
        tvCancel = delegateDialog.findViewById(R.id.tv_cancel);
        tvConfirm = delegateDialog.findViewById(R.id.tv_ok);
        tvContent = delegateDialog.findViewById(R.id.tv_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("        感谢您选择飞梦小说App，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们产品前请认真阅读《用户服务协议》和《隐私权政策》所有条款。主要内容如下：");

        ClickableSpan userDelegateSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                goUserDelegate();
            }
        };

        ClickableSpan privatePolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                goPrivatePolicy();
            }
        };

        // The clickable ranges are fixed character offsets into the text appended above. Changing
        // that text shifts which characters become links, so the offsets must be updated with it.
        builder.setSpan(userDelegateSpan, 67, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privatePolicySpan, 76, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(builder);
        // 设置字体前景色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#54b2ef")), 67, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#54b2ef")), 76, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so the colour spans added after the first setText are shown.
        // LinkMovementMethod is required, or the ClickableSpans would not receive taps.
        tvContent.setText(builder);

        // Declining finishes the activity and ends the whole process, so the app cannot be used
        // without accepting.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
                System.exit(0);
            }
        });

        // Accepting stores the flag through LoginManager, so checkShowPolicy returns early on
        // later launches.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().setDelegateDialogShown(true);
                delegateDialog.dismiss();
            }
        });
        delegateDialog.show();
    }

    /**
     * Both policy links open DelegateActivity. The args_type extra chooses which document it shows
     * and args_title sets its title.
     */
    private void goUserDelegate() {
        Intent intent = new Intent(mContext, DelegateActivity.class);
        intent.putExtra("args_type", DelegateActivity.TYPE_USER_DELEGATE);
        intent.putExtra("args_title", "用户服务协议");
        pushActivity(intent);
    }

    private void goPrivatePolicy() {
        Intent intent = new Intent(mContext, DelegateActivity.class);
        intent.putExtra("args_type", DelegateActivity.TYPE_PRIVACY);
        intent.putExtra("args_title", "隐私协议");
        pushActivity(intent);
    }

    private Dialog notificationDialog;

    /**
     * Asks for notification permission through AndPermission. The rationale step shows a custom
     * dialog where the left button calls executor.cancel() to abandon the request and the right
     * one calls execute() to continue. The granted and denied actions do nothing.
     */
    private void checkNotification() {
        AndPermission.with(this)
                .notification()
                .permission()
                .rationale(new Rationale<Void>() {
                    @Override
                    public void showRationale(Context context, Void data, final RequestExecutor executor) {
                        // 这里使用自定义对话框，如果不想自定义，用AndPermission提供的showRationaleDialog也可以。

                        notificationDialog = PermissionDialogUtil.getInfoUserOpenPermsDialog(mContext, "需要打开通知权限", "去设置", new PermissionDialogUtil.OnPermsClickListener() {
                            @Override
                            public void onLeftClicked() {
                                // 如果用户不同意，执行取消操作.
                                notificationDialog.dismiss();
                                executor.cancel();
                            }

                            @Override
                            public void onRightClicked() {
                                notificationDialog.dismiss();
                                // The dialog is dismissed before execute() so it does not stay
                                // over the permission screen that continues the request.
                                executor.execute();
                            }
                        });

                        notificationDialog.show();
                    }
                })
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override

                    public void onAction(Void data) {
                        // The user refused to enable it.
                    }
                }).start();
    }

    /**
     * Runs only for a logged-in user. It posts the stored uid to the VIP-status endpoint, replaces
     * the cached LoginBean with the returned data and saves it. Failures are ignored, and the
     * subscription ends when the activity is destroyed.
     */
    private void getLoginInfo() {
        if (LoginManager.getInstance().isLogin()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
            RetrofitManager.getSingleton().getApiService()
                    .userVipUpdateStatus(params)
                    .compose(BaseSchedulers.flowableCompose(1))
                    .retryWhen(new RetryWithDelay(-2, 3000))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                        @Override
                        public void onSuccess(BaseModel<LoginBean> model) {
                            LoginManager.getInstance().setLoginInfo(model.getData());
                            LoginManager.getInstance().saveLoginInfo();
                        }

                        @Override
                        public void onFail(ExceptionHandle.ResponseThrowable e) {
                        }
                    });
        }
    }


    /**
     * clear() guards against duplicate entries if this runs more than once. The fragments come
     * from each class's getInstance().
     */
    private void initFragmentList() {
        mFragmentList.clear();
        mFragmentList.add(BookShelfFragment.getInstance());
        mFragmentList.add(BookStoreFragment.getInstance());
        mFragmentList.add(BookCategoryFragment.getInstance());
        mFragmentList.add(MineFragment.getInstance());
        controller = new FragmentController(this, R.id.fl_container, mFragmentList);
        controller.showFragment(1);
    }

    /**
     * Each tab row emits at most one click per 500 ms window because of throttleFirst, so double
     * taps cannot switch twice. The subscriptions end at DESTROY. A click on the tab already
     * selected is ignored.
     */
    @SuppressLint("CheckResult")
    private void initClickListener() {
        RxView.clicks(rlBookStore)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (selectedPosition != 1) {
                            setSelectedPosition(1);
                        }
                    }
                });

        RxView.clicks(rlBookShelf)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (selectedPosition != 0) {
                            setSelectedPosition(0);
                        }
                    }
                });


        RxView.clicks(rlCategory)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (selectedPosition != 2) {
                            setSelectedPosition(2);
                        }
                    }
                });

        RxView.clicks(rlMine)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (selectedPosition != 3) {
                            setSelectedPosition(3);
                        }
                    }
                });
    }

    /**
     * Out-of-range input is clamped: 5 becomes 3 and -1 becomes 0. It then checks the chosen tab,
     * unchecks any other checked tab, adjusts the status bar text colour and shows the matching
     * fragment.
     */
    private void setSelectedPosition(int position) {
        if (position > 3) {
            position = 3;
        } else if (position < 0) {
            position = 0;
        }
        this.selectedPosition = position;
        switch (this.selectedPosition) {
            case 0:
                setBookShelfSelected(true);
                if (cbBookStore.isChecked()) {
                    setBookStoreSelected(false);
                }

                // The bookshelf is the one tab that sets white status-bar text. The other tabs set
                // black only when leaving a checked bookshelf, because coming from any other tab
                // the text is already black.
                KLog.e("setStatusBarTextColorBlack 设置白色");
                setStatusBarTextColorBlack(false);

                if (cbCategory.isChecked()) {
                    setCategorySelected(false);
                }

                if (cbMine.isChecked()) {
                    setMineSelected(false);
                }

                switchToFragment(0);
                break;

            case 1:
                setBookStoreSelected(true);
                // Bookstore selected: unchecking a checked bookshelf also switches the status-bar
                // text back to black.
                if (cbBookShelf.isChecked()) {
                    setBookShelfSelected(false);
                    KLog.e("setStatusBarTextColorBlack 设置黑色1");
                    setStatusBarTextColorBlack(true);
                }

                if (cbCategory.isChecked()) {
                    setCategorySelected(false);
                }

                if (cbMine.isChecked()) {
                    setMineSelected(false);
                }

                switchToFragment(1);
                break;

            case 2:
                setCategorySelected(true);
                if (cbBookStore.isChecked()) {
                    setBookStoreSelected(false);
                }

                if (cbBookShelf.isChecked()) {
                    setBookShelfSelected(false);
                    KLog.e("setStatusBarTextColorBlack 设置黑色2");
                    setStatusBarTextColorBlack(true);
                }

                if (cbMine.isChecked()) {
                    setMineSelected(false);
                }

                switchToFragment(2);
                break;

            case 3:
                setMineSelected(true);
                if (cbBookStore.isChecked()) {
                    setBookStoreSelected(false);
                }

                if (cbBookShelf.isChecked()) {
                    setBookShelfSelected(false);
                    KLog.e("setStatusBarTextColorBlack 设置黑色3");
                    setStatusBarTextColorBlack(true);
                }

                if (cbCategory.isChecked()) {
                    setCategorySelected(false);
                }

                switchToFragment(3);
                break;
        }
    }


    /**
     * 切换底部菜单文字和选中状态
     *
     * @param checked
     */
    private void setBookStoreSelected(boolean checked) {
        // The checkbox holds the checked state and the label's enabled state mirrors it, so the
        // layout can style a selected label through its enabled state.
        cbBookStore.setChecked(checked);
        tvBookStore.setEnabled(checked);
    }

    /**
     * 切换底部菜单文字和选中状态
     *
     * @param checked
     */
    private void setBookShelfSelected(boolean checked) {
        cbBookShelf.setChecked(checked);
        tvBookShelf.setEnabled(checked);
    }

    /**
     * 切换底部菜单文字和选中状态
     *
     * @param checked
     */
    private void setCategorySelected(boolean checked) {
        cbCategory.setChecked(checked);
        tvCategory.setEnabled(checked);
    }

    /**
     * 切换底部菜单文字和选中状态
     *
     * @param checked
     */
    private void setMineSelected(boolean checked) {
        cbMine.setChecked(checked);
        tvMine.setEnabled(checked);
    }

    @Override
    protected boolean forceBlack() {
        return false;
    }

    @Override
    public void afterGetPermissions() {
        super.afterGetPermissions();
    }

    /**
     * Night look of the main screen: a dim layer over the whole window that lets touches through.
     * The caller has already saved the flag in AppNightManager.
     */
    public void changeToNight(boolean night) {
        // The overlay is found by its "night_view" tag on the decor view, so repeated calls never
        // stack layers. For example, true twice adds one view and false then removes it. #80000000
        // is black with alpha 0x80, about half opacity.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View nightView = decorView.findViewWithTag("night_view");
        // The overlay has no click listener, so touches pass through to the content beneath.
        if (night && nightView == null) {
            nightView = new View(this);
            nightView.setTag("night_view");
            nightView.setBackgroundColor(Color.parseColor("#80000000"));
            decorView.addView(nightView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!night && nightView != null) {
            decorView.removeView(nightView);
        }
    }

    /**
     * Only shows the fragment; the checkbox and status bar updates are done by
     * setSelectedPosition.
     */
    private void switchToFragment(int position) {
        controller.showFragment(position);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the window goes away, location updates stop
        // if a manager was obtained, and DownloadManager downloads are cancelled.
        hideUpdateProgressDialog();
        hideUpdateTipDialog();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        DownloadManager.getInstance().cancelAll();

        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.dismiss();
        }

        if (delegateDialog != null && delegateDialog.isShowing()) {
            delegateDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always takes the hint branch.
     */
    private long mExitTime = 0;


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at t and another at t+1500 ms
        // finishes and ends the process, while the second at t+2500 ms only restarts the window.
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            finish();
            System.exit(0);
        } else {
            mExitTime = System.currentTimeMillis();
            MToast.showText("再按一次退出程序");
        }

    }

    /**
     * Set only when location permission is granted. onDestroy checks it for null before removing
     * updates.
     */
    private LocationManager locationManager;
    String locationProvider = "";
    /**
     * Static, so other classes can read the last fix. Both stay 0.0 until showLocation runs.
     */
    public static double latitude;
    public static double longitude;

    /**
     * Without fine-location permission it returns at once and no manager or listener is set up.
     * Otherwise it takes a last known fix from GPS, then network, then passive, and then registers
     * for updates from the best enabled provider.
     */
    @SuppressLint("MissingPermission")
    private void getLatLon() {
        // 未授予定位权限时读取位置会抛出 SecurityException
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 使用gps定位
        locationProvider = LocationManager.GPS_PROVIDER;
        // Each fallback runs only when the previous provider had no cached fix. locationProvider
        // ends up naming the last provider tried.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location == null) {
            // 使用network定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
            location = locationManager.getLastKnownLocation(locationProvider);
            if (location == null) {
                //使用被动定位
                locationProvider = LocationManager.PASSIVE_PROVIDER;
                location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    KLog.e("LocationListener showLocation2");
                    showLocation(location);
                }
            } else {
                KLog.e("LocationListener showLocation2");
                showLocation(location);
            }

        } else {
            KLog.e("LocationListener showLocation1");
            showLocation(location);
        }

        //构建一个条件,获取符合条件的地址位置提供者
        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, true);
        // 定位服务关闭时没有可用的提供者
        if (bestProvider == null) {
            return;
        }
        // An empty Criteria with enabledOnly true picks any enabled provider. Its cached fix, if
        // any, overwrites the one above, and updates are then requested at most every 5000 ms or 2
        // metres of movement.
        location = locationManager.getLastKnownLocation(bestProvider);
        if (location != null) {
            showLocation(location);
        }

        // 监听地理位置改变
        locationManager.requestLocationUpdates(bestProvider, 5000, 2, locationListener);
    }

    /**
     * 显示地理位置经度和纬度信息
     *
     * @param location
     */
    private void showLocation(Location location) {
        // Copies the fix into the static latitude and longitude. It is called from getLatLon and
        // from the listener below.
        KLog.e("LocationListener showLocation ");
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        KLog.e("LocationListener latitude->" + latitude);
        KLog.e("LocationListener longitude->" + longitude);
    }

    /**
     * 记录当前的位置
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            KLog.e(" LocationListener onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            KLog.e("LocationListener onProviderDisabled");
        }

        @Override
        public void onLocationChanged(Location location) {
            // Each update from requestLocationUpdates refreshes the static coordinates through
            // showLocation.
            KLog.e("LocationListener onLocationChanged");
            //如果位置发生更改
            showLocation(location);
        }
    };

    /**
     * Fetches the server's version list and hands the data to onCheckUpdateSuccess. Failures are
     * ignored, and the subscription ends when the activity is destroyed.
     */
    private void checkUpdate() {
        RetrofitManager.getSingleton().getApiService().appVersionUpdate()
                .compose(BaseSchedulers.<BaseModel<List<UpdateBean>>>flowableCompose())
                .compose(this.<BaseModel<List<UpdateBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<UpdateBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<UpdateBean>> model) {
                        onCheckUpdateSuccess(model.getData());

                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                    }
                });

    }

    /**
     * Only the first entry whose version_type is "a" is considered. The prompt appears when its
     * version_id is above the installed version code and it has a non-empty path. For example,
     * installed 12 and server 13 prompts, while 12 and 12 does not.
     */
    private void onCheckUpdateSuccess(List<UpdateBean> data) {
        int versionCode = AppUtil.getVersionCode();
        for (UpdateBean updateBean : data) {
            if (TextUtils.equals(updateBean.getVersion_type(), "a")) {
                if (updateBean.getVersion_id() > versionCode) {
                    downloadUrl = updateBean.getVersion_path();
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        showUpdateTipDialog();
                    }
                }
                // The loop stops at the first "a" entry whether or not it was newer, so later "a"
                // entries are never checked.
                break;
            }
        }
    }

    private Dialog updateTipDialog, updateProgressDialog;
    private String downloadUrl;
    private String path;
    private ProgressBar pbUpdate;
    private TextView tvUpdateProgress;

    /**
     * The dialog is built once and reused. downloadUrl is read when the confirm button is pressed,
     * so it uses the latest value stored by onCheckUpdateSuccess.
     */
    private void showUpdateTipDialog() {
        if (updateTipDialog == null) {
            updateTipDialog = PermissionDialogUtil.getInfoUserOpenPermsDialog(mContext, "检测到版本更新，立即下载?", "确定", "暂不", new PermissionDialogUtil.OnPermsClickListener() {
                @Override
                public void onLeftClicked() {
                    updateTipDialog.dismiss();
                }

                @Override
                public void onRightClicked() {
                    updateTipDialog.dismiss();
                    startDownload(downloadUrl);
                }
            });
        }

        if (!updateTipDialog.isShowing()) {
            updateTipDialog.show();
        }
    }

    private void hideUpdateTipDialog() {
        if (updateTipDialog != null && updateTipDialog.isShowing()) {
            updateTipDialog.dismiss();
        }
    }

    /**
     * The progress bar and percent label are looked up only when the dialog is first built, and
     * inProgress then updates those same views.
     */
    private void showUpdateProgressDialog() {
        if (updateProgressDialog == null) {
            updateProgressDialog = DialogUtils.getUpdateProgressDialog(this);
            pbUpdate = updateProgressDialog.findViewById(R.id.pb);
            tvUpdateProgress = updateProgressDialog.findViewById(R.id.tv_update_percent);
            // Back can close the dialog but an outside touch cannot. Closing it does not stop the
            // download.
            updateProgressDialog.setCancelable(true);
            updateProgressDialog.setCanceledOnTouchOutside(false);
        }

        if (!updateProgressDialog.isShowing()) {
            updateProgressDialog.show();
        }
    }

    private void hideUpdateProgressDialog() {
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.dismiss();
        }
    }

    /**
     * Downloads the APK with OkHttpUtils as update.apk in AppUtil.getApkSavePath(), tagged with
     * this activity. Progress is reported from 0 to 1 through inProgress.
     */
    private void startDownload(String url) {
        showUpdateProgressDialog();
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new FileCallBack(AppUtil.getApkSavePath(), "update.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Completion is detected when progress equals exactly 1. The dialog is
                        // then hidden and installation starts from here, not from onResponse.
                        if (progress == 1) {
                            pbUpdate.setProgress(100);
                            tvUpdateProgress.setText("下载完成");
                            hideUpdateProgressDialog();
                            File file = new File(AppUtil.getApkSavePath(), "update.apk");
                            install(file);
                        } else {
                            // Values 91 to 99 are lowered by one, so the label shows at most 98%
                            // before the completion branch. For example, 0.95 gives 95, shown as
                            // 94%.
                            int percent = (int) (progress * 100);
                            if (percent < 100 && percent > 90) {
                                percent--;
                            }
                            pbUpdate.setProgress(percent);
                            tvUpdateProgress.setText("已下载" + percent + "%");
                        }

                    }

                    // Any download error is shown with its message and the progress dialog is
                    // closed. No retry is made.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.toString());
                        MToast.showText("下载失败 " + e.toString());
                        hideUpdateProgressDialog();
                    }

                    // Only logs the saved path, because installation is already triggered from
                    // inProgress.
                    @Override
                    public void onResponse(File response, int id) {
                        KLog.e("onResponse :" + response.getAbsolutePath());
                    }
                });
    }

    // 安装apk
    private void install(File apkFile) {
        // If the APK is missing, the user is told to download again. Otherwise AndPermission's
        // install request opens the system installer for the file.
        if (!apkFile.exists()) {
            MToast.showText("安装包走丢了,请重新下载");
            return;
        }
        AndPermission.with(this).install()
                .file(apkFile)
                .start();
    }

    /**
     * Result list from PictureSelector. Only its first item is used for the upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * 上传头像
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results for MineFragment's TAKE_PHOTO and GALLERY codes arrive here; other codes
        // and non-OK results are ignored. The upload path prefers the compressed file, then the
        // cropped one, then the original.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MineFragment.TAKE_PHOTO:
                case MineFragment.GALLERY:
                    // 图片选择结果回调
                    try {
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // 如果压缩了,以取压缩路径为准
                        LocalMedia media = selectList.get(0);
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else if (media.isCut()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }
                        // Starts the upload of the chosen image. The loading view it shows is
                        // hidden by the success or failure handlers.
                        uploadFile(new File(path));
                    } catch (Exception e) {
                        // Any exception, such as an empty result list at get(0), hides the loading
                        // view and shows a failure message instead of crashing.
                        KLog.e("take photo Exception->" + e.toString());
                        hideLoadingView();
                        MToast.showTextCenter("发生异常，拍照失败");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Posts the image to the uploadsFile endpoint under the base URL. enqueue runs the callbacks
     * on an OkHttp worker thread, which is why failures go through onUploadFailure and its
     * runOnUiThread.
     */
    private void uploadFile(File file) {
        showLoadingView("上传中");
        // 为Call添加回调,异步调用
        UploadUtils.post(UrlConstants.getBaseUrl() + "uploadsFile", file).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("response", e.toString());
                onUploadFailure();
            }

            //当服务器响应之后
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    KLog.e("response", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Success requires the code field to be the string "200". Its data field is
                    // then taken as the uploaded image URL; any other code, an I/O error or bad
                    // JSON counts as failure.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        String url = jsonObject.getString("data");
                        onUploadSuccess(url);
                    } else {
                        onUploadFailure();
                    }
                } catch (IOException | JSONException e) {
                    KLog.e("response", e.toString());
                    onUploadFailure();
                }
            }
        });
    }

    /**
     * Second step of the avatar change: it sends the uid and the uploaded URL to editUserMessage.
     * Success updates the head image URL on the login info, hides the loading view and posts an
     * AvatarEvent so subscribers can refresh the avatar.
     */
    private void onUploadSuccess(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        params.put("user_img", url);
        RetrofitManager.getSingleton().getApiService().editUserMessage(params).compose(BaseSchedulers.<BaseModel<String>>flowableCompose())
                .compose(this.<BaseModel<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        LoginManager.getInstance().getLoginInfo().setHeadimgurl(url);
                        hideLoadingView();
                        EventBus.getDefault().post(new AvatarEvent());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();
                        MToast.showText("上传头像失败");
                    }
                });
    }

    /**
     * Switches to the UI thread, because it is called from OkHttp callback threads where views and
     * toasts cannot be touched.
     */
    private void onUploadFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                MToast.showText("上传头像失败");
            }
        });
    }
}
