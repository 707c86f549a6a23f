/*
 * Runs the launch screen: it keeps an optional bookid from the launching URI, requests
 * permissions, shows a five-second countdown, then opens the main screen, or the main screen with
 * a book detail screen on top when a bookid was given. skip() does the navigation and finishes the
 * screen; it is reached from taps on the skip area or image, countdown completion, ad callbacks, a
 * delayed no-ad runnable and MSG_GO_MAIN. onPause cancels the countdown, onStop marks the screen
 * as left, and onResume either restarts the countdown or leaves at once. One ad path places a
 * loaded splash view in the container; the SplashADListener path uses canJump so that a dismissal
 * only navigates while the screen is in the foreground.
 */
package com.solbeno.feimeng.ui.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jakewharton.rxbinding2.view.RxView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.solbeno.feimeng.App;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.ad.WeakHandler;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.manager.AppNightManager;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.ScreenUtils;
import com.solbeno.feimeng.utils.SystemBarUtils;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SplashActivity extends BaseActivity implements WeakHandler.IHandler, SplashADListener {
    private static final String TAG = "SplashActivity";
    /**
     * Delivers messages to handleMsg; pending messages are cleared once an ad loads and again in
     * onDestroy.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    private static final int MSG_GO_MAIN = 1;
    @BindView(R.id.ll_skip)
    LinearLayout llSkip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_ad_label)
    LinearLayout llAdLabel;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    @BindView(R.id.iv)
    ImageView iv;

    /**
     * Requested in initView; the countdown starts only in afterGetPermissions.
     */
    private static final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};

    /**
     * The bookid query value, or null when the URI lacks that parameter; skip() uses
     * TextUtils.isEmpty, so null and "" both lead to the plain main screen, while a URI ending in
     * ?bookid=42 leads to main plus a detail screen for 42.
     */
    private String urlData = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            Uri uri = intent.getData();
            if (null != uri) {
                urlData = uri.getQueryParameter("bookid");
            }
        }
        KLog.e("urlData->" + urlData);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            Uri uri = intent.getData();
            if (null != uri) {
                // A new intent carrying data replaces the id; one without data keeps the previous
                // value.
                urlData = uri.getQueryParameter("bookid");
            }
        }
        KLog.e("urlData->" + urlData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean needHandleStatus() {
        return false;
    }

    private TTAdNative mTTAdNative;
    /**
     * Used both as the splash-ad fetch timeout and as the minimum display time, in milliseconds,
     * when no ad arrives.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Set by every load outcome (error, timeout or success) so that MSG_GO_MAIN no longer
     * navigates.
     */
    private boolean mHasLoaded;
    /**
     * Set in onStop; onResume then leaves immediately instead of resuming the countdown.
     */
    private boolean mForceGoMain;
    /**
     * Set only when onPause cancelled a running countdown, so onResume restarts a timer only where
     * one existed.
     */
    private boolean mTimerPaused;

    @Override
    @SuppressLint("CheckResult")
    public void initView(Bundle bundle) {
        App.splashShown = 1;
        // throttleFirst drops repeat taps within 500 ms so a double tap calls skip() once; the
        // binding ends the stream on DESTROY.
        RxView.clicks(llSkip).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object o) {
                        skip();
                    }
                });

        // Deferred with post so the night-mode check and bar hiding run after the view is
        // attached.
        tvTime.post(new Runnable() {
            @Override
            public void run() {
                if (AppNightManager.getInstance().isNight()) {
                    hideSystemBar();
                }
            }
        });
        RxView.clicks(iv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object o) {
                        skip();
                    }
                });

        requestPermission(perms);


    }

    private void goDetail(){
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        Intent detailIntent = new Intent(mContext, BookDetailActivity.class);
        detailIntent.putExtra("args_bid", "3513926522941472768");
        SplashActivity.this.startActivities(new Intent[]{mainIntent, detailIntent});
        SplashActivity.this.overridePendingTransition(R.anim.right_in, R.anim.origin);
        SplashActivity.this.finish();
    }

    private void loadCSJSplashAd() {
        int width = ScreenUtils.getDisplayMetrics().widthPixels;
        // The ad image fills the screen width and the height minus 200 pt; on a 1080x1920 screen
        // where pt2Px(200) is 300, the accepted size is 1080x1620.
        int height = ScreenUtils.getDisplayMetrics().heightPixels - AdaptScreenUtils.pt2Px(200);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        // Every callback below sets mHasLoaded; errors and timeouts leave through skip() rather
        // than wait for the countdown.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                KLog.e(message);
                mHasLoaded = true;
                showToast(message);
                skip();
            }

            @Override
            @MainThread
            public void onTimeout() {
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                skip();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                KLog.e("开屏广告请求成功");
                mHasLoaded = true;
                // Drops any queued MSG_GO_MAIN so a late message cannot navigate away while the ad
                // is shown.
                mHandler.removeCallbacksAndMessages(null);
                // A null ad returns here, after the flag is set and messages are cleared, and
                // before any view changes.
                if (ad == null) {
                    return;
                }
                llSkip.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                llAdLabel.setVisibility(View.VISIBLE);
                //获取SplashView
                View view = ad.getSplashView();

                // Clearing first keeps exactly one splash view in the container.
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);
                //不使用SDK自带的倒计时，改用自定义倒计时
                ad.setNotAllowSdkCountdown();
                // The activity's own five-second countdown, not the ad's, now drives the label and
                // the exit.
                startTimer();
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        KLog.e("type->" + type);
                        KLog.e("onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        KLog.e("onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        KLog.e("onAdSkip");
                        showToast("开屏广告跳过");
                        skip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        KLog.e("onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        skip();
                    }
                });

            }
        }, AD_TIME_OUT);

    }

    private Subscription timerSubscription;

    /**
     * interval(0, 1s) emits 0 at once and then once per second, take(5) keeps 0..4, and the map
     * turns them into 5, 4, 3, 2, 1; onComplete follows the fifth value at about four seconds and
     * calls skip(). Each call starts over from 5 and replaces timerSubscription.
     */
    private void startTimer() {
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long count) throws Exception {
                        return 5 - count;
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        KLog.e("onSubscribe");
                        // Five items at most ever arrive, so this demand never limits delivery.
                        subscription.request(Integer.MAX_VALUE);
                        // Stored so onPause can cancel it; cancelling does not trigger onComplete,
                        // so a cancelled countdown never navigates.
                        timerSubscription = subscription;
                    }

                    @Override
                    public void onNext(Long secondsLeft) {
                        KLog.e("onNext" + secondsLeft);
                        // Guards against the view field having been cleared before a tick arrives.
                        if (tvTime != null) {
                            tvTime.setText(secondsLeft + "s");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        KLog.e("onComplete");
                        showToast("开屏广告倒计时结束");
                        skip();
                    }
                });
    }

    private void hideSystemBar() {
        KLog.e("hideSystemBar");
        SystemBarUtils.hideStableStatusBar(this);
        SystemBarUtils.hideStableNavBar(this);
    }

    /**
     * Runs once permissions are handled; only then does the skip area appear and the countdown
     * begin.
     */
    @Override
    public void afterGetPermissions() {
        llSkip.setVisibility(View.VISIBLE);
        startTimer();
    }

    @Override
    protected void onResume() {
        //页面停止过（如点击广告后返回）时直接进入主页
        if (isCsjAd()) {
            // Leaving after a stop means returning from elsewhere, such as after tapping an ad,
            // goes straight on rather than replaying the splash.
            if (mForceGoMain) {
                skip();
            } else if (mTimerPaused) {
                // Paused without a stop: the countdown onPause cancelled starts again.
                mTimerPaused = false;
                startTimer();
            }
        } else {
            // Second half of the handshake with next(): a dismissal that came while paused set
            // canJump, so navigation happens here; otherwise canJump becomes true so a later
            // dismissal navigates at once.
            if (canJump) {
                next();
            }
            canJump = true;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        KLog.e("onStop");
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.e("onPause");
        // Stops the countdown so it cannot navigate while the screen is in the background;
        // onResume starts it again, or leaves at once after a stop.
        if (timerSubscription != null) {
            timerSubscription.cancel();
            mTimerPaused = true;
        }
        // Makes a dismissal arriving in the background only set the flag instead of navigating.
        canJump = false;
    }

    /**
     * 创建开屏广告
     *
     * @param activity        activity
     * @param container       container
     * @param appId           appId
     * @param posId           posId
     * @param adListener      adListener
     * @param fetchDelay      拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup container, String appId, String posId,
                               SplashADListener adListener, int fetchDelay) {
        // Start time read by onNoAD to work out how long the screen has already shown.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, container, appId, posId, adListener, fetchDelay);
    }


    /**
     * Navigates away and finishes this screen; with a book id both intents are started together so
     * the detail screen sits above main and back returns to main.
     */
    private void skip() {
        if (!TextUtils.isEmpty(urlData)) {
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            Intent detailIntent = new Intent(mContext, BookDetailActivity.class);
            detailIntent.putExtra("args_bid", urlData);
            SplashActivity.this.startActivities(new Intent[]{mainIntent, detailIntent});
            SplashActivity.this.overridePendingTransition(R.anim.right_in, R.anim.origin);
            SplashActivity.this.finish();
            return;
        }
        pushActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        //一定要在onDestroy中去除掉，避免内存泄露
        mSplashContainer.removeAllViews();
        // Clears both handlers so neither MSG_GO_MAIN nor the delayed no-ad runnable calls skip()
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // Navigates only while no ad outcome has arrived; after any load callback the ad
                // path owns the exit.
                if (!mHasLoaded) {
                    skip();
                }
                break;
        }
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * Two-step gate: the first call while canJump is false only arms it, and the call after that,
     * or the next resume, leaves.
     */
    private void next() {
        if (canJump) {
            skip();
        } else {
            canJump = true;
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        /** 如果加载广告失败，则在最短展示时间后跳转 */
        long timeElapsed = System.currentTimeMillis() - fetchSplashADTime;
        // The screen stays at least minSplashTimeWhenNoAD: with 3000 ms and 1200 ms elapsed the
        // delay is 1800 ms; with 3500 ms elapsed it is 0.
        long nextDelay = timeElapsed >= minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - timeElapsed;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skip();
            }
        }, nextDelay);
    }

    @Override
    public void onADPresent() {
        llAdLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {
        // getExt() may return null, in which case an empty string is logged.
        KLog.e("SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADExposure() {
        KLog.e("SplashADExposure");
    }

    private SplashAD splashAD;
    private long fetchSplashADTime = 0;
    /**
     * Main-looper handler so the delayed skip() runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public boolean canJump = false;
    /**
     * Starts equal to AD_TIME_OUT, 3000 ms.
     */
    private int minSplashTimeWhenNoAD = AD_TIME_OUT;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed by returning true, so they do not close the splash; other keys go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ||keyCode == KeyEvent.KEYCODE_HOME) {
            // 开屏页面禁止使用返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private boolean isCsjAd() {
        return true;
    }

    private boolean isTencentAd() {
        return false;
    }

    private void showToast(String message) {
    }

}
