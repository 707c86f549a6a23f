/*
 * Settings screen that shows the image cache size and the app version, and offers clearing the
 * cache plus links to about-us, the user agreement and the privacy policy. On open, initView shows
 * loading, measures the cache through GlideCacheUtil inside an Rx chain, and onGetCacheSizeSuccess
 * then reveals the content. Row taps arrive through RxView.clicks with throttling and are disposed
 * when the activity is destroyed. clearDataCache clears the disk cache, measures it again and
 * reports the result with a toast.
 */
package com.solbeno.feimeng.ui.mine.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.ui.mine.more.aboutus.AboutUsActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.utils.AppUtil;
import com.solbeno.feimeng.utils.GlideCacheUtil;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 更多设置
 */
public class MoreSettingActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_user_delegate)
    RelativeLayout rlUserDelegate;
    @BindView(R.id.rl_private_policy)
    RelativeLayout rlPrivatePolicy;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    /**
     * Switches the screen between its loading state and its content; it leaves the loading state
     * only in onGetCacheSizeSuccess.
     */
    @BindView(R.id.pm)
    PageManager pageManager;


    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {
        // The loading state stays until the cache size arrives, and the version text is filled in
        // at the same moment.
        pageManager.showLoading();
        //获取缓存数据
        Flowable.just(this)
                .map(new Function<MoreSettingActivity, String>() {
                    @Override
                    public String apply(MoreSettingActivity moreSettingActivity) throws Exception {
                        return GlideCacheUtil.getInstance().getCacheSize(mContext);
                    }
                })
                .compose(BaseSchedulers.<String>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onGetCacheSizeSuccess(s);
                    }
                });

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap opens one screen.
        RxView.clicks(rlAboutUs)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goAboutUs();
                    }
                });

        RxView.clicks(rlClearCache)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        clearDataCache();
                    }
                });

        RxView.clicks(rlPrivatePolicy)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goPrivatePolicy();
                    }
                });

        RxView.clicks(rlUserDelegate)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goUserDelegate();
                    }
                });

        // RxView.clicks sets one OnClickListener on the view for each subscription. This second
        // subscription on rlClearCache therefore replaces the listener installed for it above, and
        // taps reach this one.
        RxView.clicks(rlClearCache)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        clearDataCache();
                    }
                });
    }

    /**
     * Called once the size string arrives; it also fills in the version, so both values appear
     * together.
     */
    private void onGetCacheSizeSuccess(String result) {
        pageManager.showContent();
        tvCache.setText(result);
        tvVersion.setText(getVersionName());
    }

    private void goAboutUs() {
        pushActivity(new Intent(mContext, AboutUsActivity.class));
    }

    /**
     * DelegateActivity reads args_type to choose the document and args_title for its title;
     * goPrivatePolicy differs only in these two values.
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

    @SuppressLint("CheckResult")
    private void clearDataCache() {
        showLoadingView("清除缓存中");
        Flowable.just(this)
                .map(new Function<MoreSettingActivity, String>() {
                    @Override
                    public String apply(MoreSettingActivity moreSettingActivity) throws Exception {
                        GlideCacheUtil.getInstance().clearImageDiskCache(mContext);
                        return GlideCacheUtil.getInstance().getCacheSize(mContext);
                    }
                }).compose(BaseSchedulers.<String>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onClearDataCacheSuccess(s);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onClearDataCacheFailure(e.message);
                    }
                });
    }

    private void onClearDataCacheSuccess(String result) {
        tvCache.setText(result);
        hideLoadingView();
        MToast.showText("清除成功");
    }

    /**
     * Both outcomes hide the loading view; the failure message itself is not shown, only a fixed
     * toast.
     */
    private void onClearDataCacheFailure(String msg) {
        hideLoadingView();
        MToast.showText("清除失败");
    }

    private String getVersionName() {
        return AppUtil.getVersionName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_more_setting;
    }
}
