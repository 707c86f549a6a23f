/*
 * Runs the book reader screen. It reads the book id, title, cover, catalogue and starting chapter
 * from the launching intent, then builds a PageLoader through PageView2. A drawer holds catalogue
 * and bookmark pages, and a bottom menu offers chapter progress, brightness, layout settings and a
 * ten-second auto page turner. The loader asks for chapter text through requestChapters. Its
 * chapter and page callbacks move the seek bar and the catalogue selection, and they send a
 * reading record for logged-in users. Each menu control saves its value in ReadSettingManager,
 * pushes it to the loader and closes the menu.
 */
package com.solbeno.feimeng.ui.read;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.App;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.ad.TTAdManagerHolder;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.AdReadBean;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.read.CollBookBean;
import com.solbeno.feimeng.constants.AppConstants;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.mine.purchasevip.PurchaseVipActivity;
import com.solbeno.feimeng.ui.read.catalogue.CatalogueFragment;
import com.solbeno.feimeng.ui.read.manager.ReadSettingManager;
import com.solbeno.feimeng.ui.read.mark.MarkFragment;
import com.solbeno.feimeng.ui.webview.WebViewActivity;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.AppUtil;
import com.solbeno.feimeng.utils.BrightnessUtils;
import com.solbeno.feimeng.utils.DateUtil;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.IPUtil;
import com.solbeno.feimeng.utils.ScreenUtils;
import com.solbeno.feimeng.utils.ShareUtils;
import com.solbeno.feimeng.utils.SystemBarUtils;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.FaultRelativeLayout;
import com.solbeno.feimeng.widgets.FragmentAdapter;
import com.solbeno.feimeng.widgets.fontslidebar.FontSliderBar;
import com.solbeno.feimeng.widgets.page.PageLoader;
import com.solbeno.feimeng.widgets.page.PageMode;
import com.solbeno.feimeng.widgets.page.PageStyle;
import com.solbeno.feimeng.widgets.page.PageTypeface;
import com.solbeno.feimeng.widgets.page.PageView2;
import com.solbeno.feimeng.widgets.page.TxtChapter;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class ReadActivity extends BaseActivity<ReadPresenter, ReadModel> implements ReadContract.View {
    /**
     * Settings URIs that mBrightObserver watches. onChange compares the changed URI with these
     * three to choose a branch. The third URI is built from a raw key string rather than a
     * Settings constant.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Intent extra keys read in initView. ARGS_CATALOGUE must hold a serializable List of
     * BookChapterDetailBean. ARGS_CHAPTER_NAME picks the starting chapter by title and
     * ARGS_AT_PRESENT picks it by chapter link, both once onCategoryFinish reports the catalogue
     * as ready.
     */
    public static final String ARGS_BID = "args_bid";
    public static final String ARGS_NAME = "args_name";
    public static final String ARGS_STATUS = "args_status";
    public static final String ARGS_PIC = "args_pic";
    public static final String ARGS_INTRODUCTION = "args_introduction";
    public static final String ARGS_CHAPTER_NAME = "args_chapter_name";
    public static final String ARGS_CATALOGUE = "args_catalogue";
    public static final String ARGS_AT_PRESENT = "args_at_present";
    /**
     * Day and night switch. toggleMenu shows it only when the menu opens while the brightness tab
     * (tvThird) is the selected tab, and the second and fourth tabs hide it.
     */
    @BindView(R.id.iv_day_mode)
    ImageView ivDayMode;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.tv_first)
    TextView tvFirst;

    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_forth)
    LinearLayout llForth;
    @BindView(R.id.iv_forth)
    ImageView ivForth;
    @BindView(R.id.tv_forth)
    TextView tvForth;
    @BindView(R.id.pageView2)
    PageView2 pageView2;
    @BindView(R.id.rl_indicator)
    RelativeLayout rlIndicator;
    @BindView(R.id.tv_indicator_name)
    TextView tvIndicatorName;
    @BindView(R.id.tv_indicator_page)
    TextView tvIndicatorPage;
    @BindView(R.id.tv_pre_chapter)
    TextView tvPreChapter;
    @BindView(R.id.sb_progress)
    SeekBar sbChapterProgress;
    @BindView(R.id.tv_next_chapter)
    TextView tvNextChapter;
    @BindView(R.id.tv_follow_system_light)
    TextView tvFollowSystemLight;
    @BindView(R.id.sb_lightness_progress)
    SeekBar sbLightnessProgress;
    @BindView(R.id.slide)
    FontSliderBar sliderBar;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.iv_second)
    ImageView ivSecond;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.iv_third)
    ImageView ivThird;
    @BindView(R.id.tv_third)
    TextView tvThird;
    @BindView(R.id.ll_lightness)
    LinearLayout llLightness;
    @BindView(R.id.rl_drawer_head)
    RelativeLayout rlDrawerHead;
    @BindView(R.id.rl_mark)
    RelativeLayout rlMark;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @BindView(R.id.rl_remove_ad)
    RelativeLayout rlRemoveAd;

    // 头部
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.leftIndicator)
    View leftIndicator;
    @BindView(R.id.rl_head_catalogue)
    RelativeLayout rlHeadCatalogue;
    @BindView(R.id.tv_head_catalogue)
    TextView tvHeadCatalogue;
    @BindView(R.id.rl_head_mark)
    RelativeLayout rlHeadMark;
    @BindView(R.id.tv_head_mark)
    TextView tvHeadMark;
    @BindView(R.id.rl_font_first)
    RelativeLayout rlFontFirst;
    @BindView(R.id.tv_font_first)
    TextView tvFontFirst;
    @BindView(R.id.rl_font_second)
    RelativeLayout rlFontSecond;
    @BindView(R.id.tv_font_second)
    TextView tvFontSecond;
    @BindView(R.id.rl_font_third)
    RelativeLayout rlFontThird;
    @BindView(R.id.tv_font_third)
    TextView tvFontThird;
    @BindView(R.id.rl_page_first)
    RelativeLayout rlPageFirst;
    @BindView(R.id.tv_page_first)
    TextView tvPageFirst;
    @BindView(R.id.rl_page_second)
    RelativeLayout rlPageSecond;
    @BindView(R.id.tv_page_second)
    TextView tvPageSecond;
    @BindView(R.id.rl_page_third)
    RelativeLayout rlPageThird;
    @BindView(R.id.tv_page_third)
    TextView tvPageThird;
    @BindView(R.id.rl_mode_first)
    RelativeLayout rlModeFirst;
    @BindView(R.id.tv_mode_first)
    TextView tvModeFirst;
    @BindView(R.id.rl_mode_second)
    RelativeLayout rlModeSecond;
    @BindView(R.id.tv_mode_second)
    TextView tvModeSecond;

    @BindView(R.id.rl_distance_first)
    RelativeLayout rlDistanceFirst;
    @BindView(R.id.iv_distance_first)
    ImageView ivDistanceFirst;
    @BindView(R.id.rl_distance_second)
    RelativeLayout rlDistanceSecond;
    @BindView(R.id.iv_distance_second)
    ImageView ivDistanceSecond;
    @BindView(R.id.rl_distance_third)
    RelativeLayout rlDistanceThird;
    @BindView(R.id.iv_distance_third)
    ImageView ivDistanceThird;
    @BindView(R.id.rl_distance_forth)
    RelativeLayout rlDistanceForth;
    @BindView(R.id.iv_distance_forth)
    ImageView ivDistanceForth;

    @BindView(R.id.drawer)
    DrawerLayout drawer;


    /**
     * 头部 View
     */
    private Animation mTopInAnim, mTopOutAnim;
    /**
     * 底部 View
     */
    private Animation mBottomInAnim, mBottomOutAnim;

    /**
     * Source of every chapter lookup in this screen. getList gives TxtChapter entries whose title
     * and link are matched by position, and getData gives the BookChapterDetailBean list that
     * cache and addMark check before acting.
     */
    private CatalogueFragment catalogueFragment;

    /**
     * Rebuilt on each change to a new chapter while the user is logged in, then sent as a JSON
     * string through mPresenter.recordReadBean.
     */
    private AdReadBean mReadBean;


    /**
     * When true, mBrightObserver copies system brightness changes to the screen. Dragging
     * sbLightnessProgress sets it back to false, and tvFollowSystemLight flips it.
     */
    private boolean followSystemLightness = false;

    private FragmentAdapter adapter;

    private MarkFragment markFragment;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles given to FragmentAdapter. Both are empty; the drawer head draws its own tabs
     * through rlHeadCatalogue and rlHeadMark.
     */
    private String[] titleName = new String[]{"", ""};
    private Animation animation;
    /**
     * 指示器
     */
    private View viewIndicator;
    /**
     * Width of rlHeadCatalogue, measured after layout in initDrawer. The tab indicator slides
     * between x offset 0 (catalogue) and this value (bookmarks).
     */
    private float distance;
    /**
     * Book id. initView replaces the empty default with the ARGS_BID extra, and the id then keys
     * the CollBookBean, every server request, the cache entry and the share links.
     */
    private String bid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected boolean isWhiteStatusBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * System bars are hidden before the base class resumes, so the reader comes back full screen
     * even if another screen showed the bars.
     */
    @Override
    protected void onResume() {
        hideSystemBar();
        super.onResume();
        // Auto page turning that onPause stopped goes on.
        if (timerPaused) {
            timerPaused = false;
            startTimer();
        }
    }

    /**
     * timerPaused remembers whether a timer was live when the screen left view. onResume then
     * restarts only a timer that was actually running, not one the user had switched off.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pages are not turned while the reader is out of sight.
        timerPaused = timerDisposable != null;
        cancelTimer();
    }


    /**
     * The brightness observer is registered in onStart and removed in onStop, so system brightness
     * changes are followed only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //注册亮度监听
        registerBrightObserver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消亮度监听
        unregisterBrightObserver();
    }

    /**
     * mBrightObserver is unregistered first and then registered for all three URIs. isRegistered
     * stops a second onStart from adding duplicate registrations. Any Throwable from the resolver
     * is logged and leaves isRegistered unchanged.
     */
    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null && !isRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_MODE_URI,
                        false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_URI,
                        false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_ADJ_URI,
                        false, mBrightObserver);
                isRegistered = true;
            }
        } catch (Throwable throwable) {
            KLog.e("register mBrightObserver error! " + throwable);
        }
    }

    /**
     * Removes the observer only when isRegistered says it was added, and clears the flag so the
     * next onStart registers it again.
     */
    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null && isRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(mBrightObserver);
                isRegistered = false;
            }
        } catch (Throwable throwable) {
            KLog.e("unregister BrightnessObserver error! " + throwable);
        }
    }

    /**
     * The Handler is made while the activity is constructed, on the main thread, so onChange runs
     * on that thread and can change screen brightness directly.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form passes a null URI. A null URI matches none of the three URIs
            // and ends in the last branch, which only logs.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes caused by this observer, and all changes while the reader keeps its own
            // brightness, are ignored.
            if (selfChange || !followSystemLightness) {
                return;
            }
            // A change of brightness mode is only logged. A manual-mode value change copies the
            // system brightness to the screen. An auto-mode adjustment change goes through
            // BrightnessUtils.setDefaultBrightness.
            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                KLog.e("亮度模式改变");
            } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                KLog.e("亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                KLog.e("亮度模式为自动模式 值改变");
                BrightnessUtils.setDefaultBrightness(ReadActivity.this);
            } else {
                KLog.e("亮度调整 其他");
            }
        }
    };
    /**
     * Guards against registering mBrightObserver twice or unregistering it when it is not
     * registered; only the two methods above change it.
     */
    private boolean isRegistered = false;

    @Override
    public boolean needHandleStatus() {
        return true;
    }

    /**
     * firstTimeIn is cleared the first time the window gains focus, and later focus changes leave
     * it false.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstTimeIn && hasFocus) {
            firstTimeIn = false;
        }
    }

    /**
     * Book details from the launching intent. They feed the catalogue fragment, the cache entry
     * and the share texts.
     */
    private String bookName;
    private String bookStatus;
    private String bookIntroduction;
    private String bookPic;

    /**
     * Starts as an empty list but is replaced by the ARGS_CATALOGUE extra whenever an intent is
     * present, then passed to CatalogueFragment.newInstance.
     */
    private List<BookChapterDetailBean> catalogueList = new ArrayList<>();
    private String atPresentCid;
    // 当前页面的章节名
    private String chapterName;

    /**
     * Order matters here. initShare runs first so the share handlers find their APIs. initBanner
     * must run before initPageView, which loads a banner straight away. initDrawer must create
     * catalogueFragment before the loader callbacks use it. initTextDistance sets
     * lineDistanceIndex before initPageView passes it to getPageLoader. While mPageLoader is still
     * null, the init methods only update the menu and do not toggle it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initShare();
        Intent intent = getIntent();
        if (intent != null) {
            bid = intent.getStringExtra(ARGS_BID);
            bookName = intent.getStringExtra(ARGS_NAME);
            bookStatus = intent.getStringExtra(ARGS_STATUS);
            bookPic = intent.getStringExtra(ARGS_PIC);
            bookIntroduction = intent.getStringExtra(ARGS_INTRODUCTION);
            // 获取到当前章节名
            chapterName = intent.getStringExtra(ARGS_CHAPTER_NAME);
            catalogueList = (List<BookChapterDetailBean>) intent.getSerializableExtra(ARGS_CATALOGUE);
            atPresentCid = intent.getStringExtra(ARGS_AT_PRESENT);
        }

        initBanner();
        // Runs after layout so rlHead has layout params. The head grows to 88pt plus the status
        // bar height, and top padding of the same height keeps its content below the status bar.
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ViewGroup.LayoutParams params = rlHead.getLayoutParams();
                    params.height = ScreenUtils.ptToPxInt(88) + UIUtils.getStatusBarHeight();
                    rlHead.setPadding(0, UIUtils.getStatusBarHeight(), 0, 0);
                }
            }
        });
        // 电池的监听
        registerBatteryBroadcast();
        initDrawer();
        initReadBgRecyclerView();
        initTextDistance();
        initFontSizeSlideBar();
        initBrightness();
        initPageMode();
        initPageTypeface();
        initTurnMode();
        initDayMode();
        initClickListener();
        // 硬件加速
        initHardwareAccelerate();

        // The chapter bar stays disabled until onCategoryFinish knows how many chapters exist.
        sbChapterProgress.setEnabled(false);

        initPageView();

        // The guide overlay is shown by onPageChange while the first-read flag is set. Tapping it
        // clears the flag, so it never returns.
        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setFirstRead(false);
                rlGuide.setVisibility(View.GONE);
            }
        });

        // The bar is 1-based (progress n means chapter index n-1). For example, with max 30,
        // dragging to 12 shows the title at list index 11 and the text "12/30". Progress 0 is
        // clamped to index 0 and shown as 1.
        sbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the preview. Calls to setProgress from onChapterChange
                // pass fromUser false and leave the indicator hidden.
                if (rlBottom.getVisibility() == View.VISIBLE && fromUser) {
                    KLog.e("progress->" + progress);
                    int pos = progress - 1;
                    if (pos < 0) {
                        pos = 0;
                    }
                    if (progress < 1) {
                        progress = 1;
                    }
                    if (catalogueFragment.getList() != null) {
                        tvIndicatorName.setText(catalogueFragment.getList().get(pos).getTitle());
                        tvIndicatorPage.setText(progress + "/" + sbChapterProgress.getMax());
                        rlIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // On release the loader jumps only when the chosen index differs from the open
            // chapter, so letting go on the current chapter does not reload it. The preview
            // indicator is hidden in both cases.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pos = sbChapterProgress.getProgress() - 1;
                if (pos < 0) {
                    pos = 0;
                }
                checkPreNextAvailable();
                if (pos != mPageLoader.getChapterPos()) {
                    arrivePageEnd = false;
                    mPageLoader.skipToChapter(pos);
                }
                rlIndicator.setVisibility(View.GONE);
            }
        });
    }


    // 获取广告view的高度
    private int getAdHeight() {
        return AdaptScreenUtils.pt2Px(500);
    }

    private int getAdWidth() {
        return AdaptScreenUtils.pt2Px(690);
    }

    private CollBookBean mCollBook;
    private PageLoader mPageLoader;
    private String lastRecordChapterId;

    /**
     * 初始化 PageView
     */
    private void initPageView() {
        // The CollBookBean carries only the book id here. Its chapter list arrives later, when
        // onLoadCatalogueFinish sets it on the loader's book and calls refreshChapterList.
        mCollBook = new CollBookBean();
        mCollBook.set_id(bid);

        // lineDistanceIndex already holds the saved line spacing index, because initTextDistance
        // ran earlier in initView.
        mPageLoader = pageView2.getPageLoader(mCollBook, lineDistanceIndex);
        pageView2.setAdHeight(getAdHeight());
        pageView2.setAdWidth(getAdWidth());
        mPageLoader.setAdHeight(getAdHeight());
        mPageLoader.setAdWidth(getAdWidth());

        // The page view pulls the ad through getAdView. That view is null until a banner has
        // loaded, and each onRequestAd asks for a fresh one. No cover page view is supplied.
        pageView2.setReaderAdListener(new PageView2.ReaderAdListener() {
            @Override
            public View getAdView() {
                return adView;
            }

            @Override
            public void onRequestAd() {
                loadBannerAd();
            }

            @Override
            public View getCoverPageView() {
                return null;
            }
        });
        // First banner request. The result lands in adView asynchronously, so early pages may see
        // no ad.
        loadBannerAd();

        // onTouch returns false when the tap only closed an open menu, and true otherwise. A tap
        // in the centre zone toggles the menu. The other callbacks only log.
        pageView2.setTouchListener(new PageView2.TouchListener() {
            @Override
            public boolean onTouch() {
                return !hideReadMenu();
            }

            @Override
            public void center() {
                toggleMenu();
            }

            @Override
            public void prePage() {
                KLog.e("prepage");
            }

            @Override
            public void nextPage() {
                KLog.e("nextPage");
            }

            @Override
            public void cancel() {
                KLog.e("cancel");
            }
        });

        // Hides the bars again once pageView2 has been laid out, after the view setup above.
        pageView2.post(new Runnable() {
            @Override
            public void run() {
                hideSystemBar();
            }
        });

        // Loader callbacks that connect paging to the menu, the catalogue and the server.
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {

            @Override
            public void onChapterChange(int pos) {
                KLog.e("onChapterChange pos" + pos);
                KLog.e("onChapterChange status" + mPageLoader.getPageStatus());
                // pos 为当前章节在catalogueFragment.getList()中的位置
                try {
                    // A reading record goes out only when the chapter link differs from
                    // lastRecordChapterId, so turning pages inside one chapter sends nothing
                    // twice. Any exception in this block is logged and not passed back to the
                    // loader.
                    if (catalogueFragment.getList() != null) {
                        if (catalogueFragment.getList() != null && catalogueFragment.getList().size() > pos) {
                            String cid = catalogueFragment.getList().get(pos).getLink();
                            KLog.e("record lastRecordChapterId->" + lastRecordChapterId);
                            KLog.e("record cid->" + cid);
                            if (!TextUtils.equals(lastRecordChapterId, cid)) {
                                lastRecordChapterId = cid;
                                // Records are sent only for a logged-in user. The catalogue
                                // highlight below still moves for every user.
                                if (LoginManager.getInstance().isLogin()) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("bid", bid);
                                    map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
                                    map.put("chapterid", cid);
                                    mPresenter.recordRead(map);
                                    mReadBean = new AdReadBean();
                                    // Location is the MainActivity latitude and longitude joined
                                    // as "lat,long". An empty IMEI or IP is sent as an empty
                                    // string rather than null.
                                    String city = MainActivity.latitude + "," + MainActivity.longitude;
                                    mReadBean.setCity(city);
                                    mReadBean.setBid(bid);
                                    mReadBean.setUid(LoginManager.getInstance().getLoginInfo().getUid());
                                    mReadBean.setCid(cid);
                                    mReadBean.setApp_versions(AppUtil.getVersionName());
                                    mReadBean.setDownload_channels(AppUtil.getAppMetaData("CHANNEL"));
                                    String imei = AppUtil.getIMEI();
                                    imei = TextUtils.isEmpty(imei) ? "" : imei;
                                    mReadBean.setDevice_id(imei);
                                    String ip = IPUtil.getLocalIpAddress();
                                    ip = TextUtils.isEmpty(ip) ? "" : ip;
                                    mReadBean.setIp(ip);
                                    mReadBean.setLook_time(DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                    mReadBean.setOs("Android");

                                    KLog.e("data->" + JSON.toJSONString(mReadBean));
                                    mPresenter.recordReadBean(JSON.toJSONString(mReadBean));

                                }

                                catalogueFragment.setSelectedPosition(pos);
                            }
                        }
                    }
                    // 判断是否上一章节完毕或者下一章节存在
                    sbChapterProgress.setProgress(pos + 1);
                    // Progress is pos+1 on the 1-based bar, and checkPreNextAvailable then enables
                    // or disables the previous and next buttons for that chapter.
                    checkPreNextAvailable();

                } catch (Exception e) {
                    KLog.e(e.getMessage());
                }
            }

            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                KLog.e("requestChapters size" + requestChapters.size());
                // 后台获取相关章节
                mPresenter.getBookContent(bid, requestChapters);
                rlIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                KLog.e("onCategoryFinish 目录准备完毕 size" + chapters.size());
                catalogueFragment.refreshItems(chapters);
                sbChapterProgress.setEnabled(true);
                // With 30 chapters the bar runs 1..30 and starts at 1. An empty catalogue leaves
                // max and progress at 0, and checkPreNextAvailable then disables both chapter
                // buttons and the bar.
                int max = Math.max(0, chapters.size());
                sbChapterProgress.setMax(max);
                if (max > 0) {
                    sbChapterProgress.setProgress(1);
                } else {
                    sbChapterProgress.setProgress(0);
                }
                checkPreNextAvailable();
                // The title lookup runs first and the link lookup second. Both use
                // chapterDisposable, so when both extras are set, the link lookup cancels the
                // title lookup if it is still pending and decides the starting chapter.
                if (!TextUtils.isEmpty(chapterName)) {
                    findChapterPosition(chapterName);
                }
                if (!TextUtils.isEmpty(atPresentCid)) {
                    findChapterPositionByCid(atPresentCid);
                }
            }

            @Override
            public void onPageCountChange(int count) {
                KLog.e("onPageCountChange count" + count);
                KLog.e(Thread.currentThread().getName());
                if (count > 0) {
                    mPageLoader.skipToPage(0);
                    if (autoTurnPage) {
                        startTimer();
                    }
                }
            }

            @Override
            public void onPageChange(int pos) {
                KLog.e("onPageChange pos" + pos);

                if (ReadSettingManager.getInstance().isFirstRead()) {
                    rlGuide.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Built once in initBanner and reused for each banner request.
     */
    private AdSlot adSlot;

    /**
     * Must run before the first loadBannerAd, which needs both mTTAdNative and adSlot. The 690 by
     * 500 image size matches getAdWidth and getAdHeight.
     */
    private void initBanner() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(false)//是否支持DeepLink
                .setImageAcceptedSize(690, 500)
                .build();
    }

    private static final String tbUrl = "https://shop.example/";

    /**
     * Opens tbUrl in WebViewActivity with an empty title.
     */
    private void goTbUrl() {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title_ARGS", "");
        intent.putExtra("url_args", tbUrl);
        pushActivity(intent);
    }

    /**
     * With auto turning on, the timer is stopped while the ad loads. It is not restarted here;
     * onPageCountChange starts it again when the loader reports pages.
     */
    private void loadBannerAd() {
        KLog.e("loadBannerAd");
        if (autoTurnPage) {
            // 取消掉定时器
            cancelTimer();
        }
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                KLog.e("load error : " + code + ", " + message);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad, like an error, keeps the previous adView, so the page view goes on
                // showing the last banner or none.
                if (ad == null) {
                    return;
                }
                adView = ad.getBannerView();

                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        KLog.e("onBannerAdShow");
                    }
                });
            }
        });
    }


    private TTAdNative mTTAdNative;
    /**
     * Latest banner view, returned to the page view through getAdView and replaced by each
     * successful load.
     */
    private View adView;

    /**
     * 在 API 11 到 17 上关闭硬件加速
     */
    private void initHardwareAccelerate() {
        // The first branch is empty, so API 18 and above keep the window's default layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pageView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * selectedBgPosition holds the PageStyle ordinal of the current background. lineDistanceIndex
     * starts at -1 so the first setTextDistanceSelected call never matches a real index 0 to 3 and
     * always draws the saved choice.
     */
    private int selectedBgPosition = 0;
    private int lineDistanceIndex = -1;


    /**
     * 初始化菜单
     */
    private void initDrawer() {
        // Locking the drawer closed stops swipe gestures; it opens only through openDrawer in the
        // llFirst click handler.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setFocusableInTouchMode(false);
        catalogueFragment = CatalogueFragment.newInstance(bookName, bookStatus, bid, catalogueList)
                .setOnLoadCatalogueFinishListener(new CatalogueFragment.OnLoadCatalogueFinishListener() {
                    @Override
                    public void onLoadCatalogueFinish(List<BookChapterDetailBean> list) {
                        // The loaded catalogue goes into the loader's book, and refreshChapterList
                        // makes the loader read it again.
                        mPageLoader.getCollBook().setBookChapterDetailBeanList(list);
                        mPageLoader.refreshChapterList();
                    }

                    @Override
                    public void onItemClick(int pos) {
                        drawer.closeDrawer(Gravity.START);
                        if (mPageLoader.getChapterPos() == pos) {
                            int status = mPageLoader.getPageStatus();
                            // Choosing the chapter already open reloads it only when the loader
                            // status is none of STATUS_LOADING, STATUS_FINISH and STATUS_PARSE.
                            // Choosing any other chapter always jumps.
                            if (status != PageLoader.STATUS_FINISH && status != PageLoader.STATUS_LOADING && status != PageLoader.STATUS_PARSE) {
                                arrivePageEnd = false;
                                mPageLoader.skipToChapter(pos);
                            }
                        } else {
                            arrivePageEnd = false;
                            mPageLoader.skipToChapter(pos);
                        }
                    }
                });
        // A bookmark jump needs an open chapter; otherwise the user is asked to wait and nothing
        // is looked up.
        markFragment = MarkFragment.newInstance(bid).setOnMarkClickListener(new MarkFragment.OnMarkClickListener() {
            @Override
            public void onClicked(String cid) {
                KLog.e("cid->" + cid);
                if (mPageLoader.isChapterOpen()) {
                    getMarkPosition(cid);
                } else {
                    MToast.showText("请等待图书加载完成");
                }
            }
        });
        // Clearing first keeps the list at exactly two pages. Index 0 is the catalogue and index 1
        // the bookmarks, matching setSelectedPosition.
        mFragmentList.clear();
        mFragmentList.add(catalogueFragment);
        mFragmentList.add(markFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titleName);
        // A limit of 1 keeps the other fragment alive while one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Posted so rlHeadCatalogue and leftIndicator have their sizes and positions. The
        // indicator is 30pt by 6pt, starts at leftIndicator's left edge and sits 10pt above the
        // head's bottom.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                distance = rlHeadCatalogue.getWidth();
                viewIndicator = new View(mContext);
                viewIndicator.setBackgroundColor(Color.parseColor("#54b2ef"));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.pt2px(30), UIUtils.pt2px(6));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(leftIndicator.getLeft(), 0, 0, UIUtils.pt2px(10));
                rlDrawerHead.addView(viewIndicator, params);
            }
        });
    }

    private Disposable chapterDisposable;

    /**
     * Disposes a pending lookup and drops the reference, so each new chapter lookup replaces the
     * last.
     */
    private void cancelChapterDisposable() {
        if (chapterDisposable != null) {
            if (!chapterDisposable.isDisposed()) {
                chapterDisposable.dispose();
            }
            chapterDisposable = null;
        }
    }

    /**
     * Scans catalogueFragment.getList for the first entry whose title equals chapterName. For
     * titles [A, B, C], "B" gives 1, while "D" runs the loop to 3, equal to the size, and gives
     * -1. A null list also gives -1. The chain ends with the DESTROY event.
     */
    private void findChapterPosition(final String chapterName) {
        cancelChapterDisposable();
        chapterDisposable = Flowable.just(chapterName)
                .map(new io.reactivex.functions.Function<String, Integer>() {
                    @Override
                    public Integer apply(@NonNull String s) throws Exception {
                        List<TxtChapter> list = catalogueFragment.getList();
                        if (list == null) {
                            return -1;
                        }
                        int size = list.size();
                        int pos;
                        for (pos = 0; pos < size; pos++) {
                            if (TextUtils.equals(chapterName, list.get(pos).getTitle())) {
                                break;
                            }
                        }
                        if (pos == size) {
                            pos = -1;
                        }
                        return pos;
                    }
                })
                .compose(BaseSchedulers.<Integer>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer pos) throws Exception {
                        onGetChapterPositionSuccess(pos);
                    }
                });
    }

    /**
     * 通过当前cid 拿到章节位置，进行历史记录显示
     *
     * @param cid
     */
    private void findChapterPositionByCid(final String cid) {
        // The same scan as findChapterPosition, but it compares chapter links, so it can place a
        // saved chapter id even when titles repeat.
        cancelChapterDisposable();
        chapterDisposable = Flowable.just(cid)
                .map(new io.reactivex.functions.Function<String, Integer>() {
                    @Override
                    public Integer apply(@NonNull String s) throws Exception {
                        List<TxtChapter> list = catalogueFragment.getList();
                        if (list == null) {
                            return -1;
                        }
                        int size = list.size();
                        int pos;
                        for (pos = 0; pos < size; pos++) {
                            if (TextUtils.equals(cid, list.get(pos).getLink())) {
                                break;
                            }
                        }
                        if (pos == size) {
                            pos = -1;
                        }
                        return pos;
                    }
                })
                .compose(BaseSchedulers.<Integer>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer pos) throws Exception {
                        onGetChapterPositionSuccess(pos);
                    }
                });
    }

    /**
     * -1 means no match, and the reader stays where it is without a message.
     */
    private void onGetChapterPositionSuccess(int pos) {
        KLog.e("onGetChapterPositionSuccess->" + pos);
        if (pos == -1) {
            return;
        }
        arrivePageEnd = false;
        mPageLoader.skipToChapter(pos);
    }

    /**
     * 书签找章节
     */
    private Disposable markDisposable;

    /**
     * Bookmark lookups use their own disposable, so a bookmark jump never cancels a pending
     * history or title lookup.
     */
    private void cancelMarkDisposable() {
        if (markDisposable != null) {
            if (!markDisposable.isDisposed()) {
                markDisposable.dispose();
            }
            markDisposable = null;
        }
    }

    /**
     * The same link scan as findChapterPositionByCid, with the result sent to
     * onGetMarkPositionSuccess.
     */
    private void getMarkPosition(final String cid) {
        cancelMarkDisposable();
        markDisposable = Flowable.just(cid)
                .map(new io.reactivex.functions.Function<String, Integer>() {
                    @Override
                    public Integer apply(@NonNull String s) throws Exception {
                        List<TxtChapter> list = catalogueFragment.getList();
                        if (list == null) {
                            return -1;
                        }
                        int size = list.size();
                        int pos;
                        for (pos = 0; pos < size; pos++) {
                            if (TextUtils.equals(cid, list.get(pos).getLink())) {
                                break;
                            }
                        }
                        if (pos == size) {
                            pos = -1;
                        }
                        return pos;
                    }
                })
                .compose(BaseSchedulers.<Integer>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer pos) throws Exception {
                        onGetMarkPositionSuccess(pos);
                    }
                });
    }

    /**
     * Set to false before each jump this screen starts.
     */
    private boolean arrivePageEnd = false;

    /**
     * Unlike a history lookup, a missing bookmark chapter shows a message and leaves the drawer
     * open. A match closes the drawer before jumping.
     */
    private void onGetMarkPositionSuccess(int pos) {
        // 找到对应的章节名称
        if (pos == -1) {
            MToast.showText("找不到对应的章节信息");
            return;
        }
        drawer.closeDrawer(Gravity.START);
        arrivePageEnd = false;
        mPageLoader.skipToChapter(pos);
    }


    /**
     * Clears the reference only when the timer was still live, so stopping twice is harmless.
     */
    private void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    private Disposable timerDisposable;
    /**
     * Whether onPause stopped a running auto page turning timer, for onResume to start again.
     */
    private boolean timerPaused;
    /**
     * Both the first delay and the period of auto turning, in milliseconds: the first turn comes
     * 10 s after start and then every 10 s.
     */
    private long durationTime = 10000L;

    /**
     * 开始自动翻页
     */
    private void startTimer() {
        // Cancelling first keeps at most one timer. Ticks go to the main thread and stop with the
        // DESTROY event.
        cancelTimer();
        timerDisposable = Flowable.interval(durationTime, durationTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        KLog.e("accept");
                        // A tick before the loader has a page view turns nothing.
                        if (mPageLoader.getPageView() != null) {
                            mPageLoader.skipToNextPage();
                        }
                    }
                });
    }

    /**
     * Saved auto-turn choice. It decides whether onPageCountChange starts the timer and whether
     * loadBannerAd stops it.
     */
    private boolean autoTurnPage = false;

    /**
     * 初始化翻页模式
     */
    private void initTurnMode() {
        // Only sets the flag and the buttons; the timer itself starts in onPageCountChange once
        // pages exist.
        autoTurnPage = ReadSettingManager.getInstance().isAutoTurnPage();
        updateTurnModeUI();
    }

    /**
     * Exactly one of the two mode buttons is highlighted: the second for auto turning, the first
     * for manual.
     */
    private void updateTurnModeUI() {
        if (autoTurnPage) {// 自动翻页
            rlModeSecond.setBackgroundResource(R.drawable.shape_font_selected);
            tvModeSecond.setTextColor(Color.parseColor("#1c7db5"));
            rlModeFirst.setBackgroundResource(R.drawable.shape_font_unselected);
            tvModeFirst.setTextColor(Color.parseColor("#ffffff"));
        } else {
            rlModeFirst.setBackgroundResource(R.drawable.shape_font_selected);
            tvModeFirst.setTextColor(Color.parseColor("#1c7db5"));
            rlModeSecond.setBackgroundResource(R.drawable.shape_font_unselected);
            tvModeSecond.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 检查上一章与下一章是否可以点击
     */
    private void checkPreNextAvailable() {
        // Uses the 1-based bar. With max 30, progress 30 disables next and progress 1 disables
        // previous. With one chapter both are disabled, and so is the bar. This runs after
        // onCategoryFinish enables the bar, so it has the final say.
        if (sbChapterProgress.getProgress() >= sbChapterProgress.getMax()) {
            tvNextChapter.setEnabled(false);
            tvNextChapter.setTextColor(Color.parseColor("#666666"));
        } else {
            tvNextChapter.setEnabled(true);
            tvNextChapter.setTextColor(Color.parseColor("#ffffff"));
        }
        if (sbChapterProgress.getProgress() <= 1) {
            tvPreChapter.setEnabled(false);
            tvPreChapter.setTextColor(Color.parseColor("#666666"));
        } else {
            tvPreChapter.setEnabled(true);
            tvPreChapter.setTextColor(Color.parseColor("#ffffff"));
        }
        // 上一章与下一章都不可点时，禁用进度条
        if (!tvNextChapter.isEnabled() && !tvPreChapter.isEnabled()) {
            sbChapterProgress.setEnabled(false);
        } else {
            sbChapterProgress.setEnabled(true);
        }
    }

    /**
     * Saved night flag. It also blocks background changes in initReadBgRecyclerView.
     */
    private boolean isNightMode;

    private void initDayMode() {
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        updateDayModeUI();
        ivDayMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the loader switches mode and enabled again after
                // the icon updates. toggleMenu then flips the menu, closing it when open.
                ivDayMode.setEnabled(false);
                ivDayMode.setClickable(false);
                isNightMode = !isNightMode;
                mPageLoader.setNightMode(isNightMode);
                updateDayModeUI();
                ivDayMode.setEnabled(true);
                ivDayMode.setClickable(true);
                toggleMenu();
            }
        });
    }

    private void updateDayModeUI() {
        if (isNightMode) {
            ivDayMode.setImageResource(R.drawable.ic_night);
        } else {
            ivDayMode.setImageResource(R.drawable.ic_day);
        }
    }

    private BgAdapter bgAdapter;
    private List<Integer> mBgList = new ArrayList<>();

    /**
     * 初始化阅读背景
     */
    private void initReadBgRecyclerView() {
        // The saved PageStyle ordinal is the selected list index, and a tapped position is used
        // directly as an ordinal. The drawable list order must therefore follow PageStyle's
        // declaration order.
        selectedBgPosition = ReadSettingManager.getInstance().getPageStyle().ordinal();
        mBgList.add(R.drawable.theme_first);
        mBgList.add(R.drawable.theme_second);
        mBgList.add(R.drawable.theme_third);
        mBgList.add(R.drawable.theme_forth);
        mBgList.add(R.drawable.theme_sixth);
        mBgList.add(R.drawable.theme_seventh);
        mBgList.add(R.drawable.theme_eighth);

        bgAdapter = new BgAdapter(R.layout.item_read_bg, mBgList);
        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Backgrounds cannot change in night mode. Tapping the current background is also
                // ignored, so the menu stays open.
                if (isNightMode) {
                    return;
                }

                if (position != selectedBgPosition) {
                    selectedBgPosition = position;
                    mPageLoader.setPageStyle(PageStyle.values()[position]);
                    toggleMenu();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(bgAdapter);
    }

    /**
     * 初始化字体大小
     */
    private void initFontSizeSlideBar() {
        // Finds the saved text size in Constant.readContentFontSize. If it is not there, index 3
        // is used.
        int textSize = ReadSettingManager.getInstance().getTextSize();
        int index = 3;
        for (int i = 0, length = Constant.readContentFontSize.length; i < length; i++) {
            if (textSize == Constant.readContentFontSize[i]) {
                index = i;
                break;
            }
        }
        // Seven ticks map one to one onto indexes of Constant.readContentFontSize, so the array
        // needs an entry for each tick.
        sliderBar
                .setTickCount(7)
                .setSelectedPosition(index)
                .setTickHeight(UIUtils.pt2px(10))
                .setBarColor(Color.WHITE)
                .setTextColor(Color.WHITE)
                .setTextPadding(20)
                .setTextSize(20)
                .setThumbRadius(UIUtils.pt2px(16))
                .setThumbColorNormal(Color.WHITE)
                .setThumbColorPressed(Color.WHITE)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
                    @Override
                    public void onIndexChanged(FontSliderBar bar, int index) {
                        KLog.e("onIndexChanged->" + index);
                        // The size at the chosen index goes to the loader, and the menu is then
                        // flipped closed.
                        mPageLoader.setTextSize(Constant.readContentFontSize[index]);
                        toggleMenu();
                    }
                })
                .withAnimation(false)
                .apply();
    }

    /**
     * 初始化亮度
     */
    private void initBrightness() {
        // 亮度的进度条
        sbLightnessProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the drag ends, and doing so also turns off
                // following the system.
                KLog.e("onStopTrackingTouch" + seekBar.getProgress());
                // 停止拖动时更新亮度
                changeLightnessProgress(seekBar.getProgress());

            }
        });
        // 亮度调节
        tvFollowSystemLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换
                followSystemLightness = !followSystemLightness;
                // After flipping the flag, autoLight updates the button, the bar and the saved
                // setting to match.
                autoLight();
            }
        });

        // Startup state. When following the system, the current system brightness is applied and
        // shown. Otherwise the saved brightness is used, and a saved -1 (nothing chosen yet) falls
        // back to the system value.
        followSystemLightness = ReadSettingManager.getInstance().isBrightnessAuto();
        if (followSystemLightness) {
            tvFollowSystemLight.setTextColor(Color.parseColor("#54b2ef"));
            tvFollowSystemLight.setBackgroundResource(R.drawable.shape_follow_system_selected);
            BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
            sbLightnessProgress.setProgress(BrightnessUtils.getScreenBrightness(ReadActivity.this));
        } else {
            tvFollowSystemLight.setTextColor(Color.parseColor("#ffffff"));
            tvFollowSystemLight.setBackgroundResource(R.drawable.shape_follow_system);
            int brightness = ReadSettingManager.getInstance().getBrightness();
            if (brightness == -1) {
                brightness = BrightnessUtils.getScreenBrightness(ReadActivity.this);
            }
            sbLightnessProgress.setProgress(brightness);
            BrightnessUtils.setBrightness(ReadActivity.this, brightness);
        }
    }

    /**
     * 更新亮度
     *
     * @param progress
     */
    private void changeLightnessProgress(int progress) {
        // A manual value always ends following the system. Both the off flag and the new value are
        // saved, so the next start applies this brightness.
        followSystemLightness = false;
        tvFollowSystemLight.setTextColor(Color.parseColor("#ffffff"));
        tvFollowSystemLight.setBackgroundResource(R.drawable.shape_follow_system);
        BrightnessUtils.setBrightness(this, progress);
        ReadSettingManager.getInstance().setAutoBrightness(false);
        ReadSettingManager.getInstance().setBrightness(progress);
    }

    /**
     * 自动亮度
     * 根据亮度更新进度条
     */
    private void autoLight() {
        // Same two branches as the startup code in initBrightness. The flag is then saved, so the
        // next start restores the chosen mode.
        if (followSystemLightness) {
            tvFollowSystemLight.setTextColor(Color.parseColor("#54b2ef"));
            tvFollowSystemLight.setBackgroundResource(R.drawable.shape_follow_system_selected);
            BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(this));
            sbLightnessProgress.setProgress(BrightnessUtils.getScreenBrightness(this));
        } else {
            tvFollowSystemLight.setTextColor(Color.parseColor("#ffffff"));
            tvFollowSystemLight.setBackgroundResource(R.drawable.shape_follow_system);
            int brightness = ReadSettingManager.getInstance().getBrightness();
            if (brightness == -1) {
                brightness = BrightnessUtils.getScreenBrightness(this);
            }
            BrightnessUtils.setBrightness(ReadActivity.this, brightness);

            sbLightnessProgress.setProgress(brightness);
        }
        ReadSettingManager.getInstance().setAutoBrightness(followSystemLightness);
    }

    /**
     * 隐藏阅读界面的菜单显示
     *
     * @return 是否隐藏成功
     */
    private boolean hideReadMenu() {
        // Returns true only when the tap closed the menu, letting the touch listener tell a
        // menu-closing tap from a reading tap.
        if (rlHead.getVisibility() == View.VISIBLE) {
            toggleMenu();
            return true;
        }
        return false;
    }

    /**
     * 切换菜单栏的可视状态
     * 默认是隐藏的
     */
    private void toggleMenu() {
        // rlHead's visibility is the only record of menu state. Closing starts the out animations
        // and then hides the views, the day switch and the chapter preview, and hides the system
        // bars. Opening shows the bars.
        initMenuAnim();
        if (rlHead.getVisibility() == View.VISIBLE) {
            // 关闭
            rlHead.startAnimation(mTopOutAnim);
            rlBottom.startAnimation(mBottomOutAnim);
            rlHead.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            if (ivDayMode.getVisibility() == View.VISIBLE) {
                ivDayMode.setVisibility(View.GONE);
            }
            if (rlIndicator.getVisibility() == View.VISIBLE) {
                rlIndicator.setVisibility(View.GONE);
            }
            hideSystemBar();
        } else {
            rlHead.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
            // tvThird enabled means the brightness tab is selected, the only tab that shows the
            // day switch.
            if (tvThird.isEnabled()) {
                ivDayMode.setVisibility(View.VISIBLE);
            }
            // 打开
            rlHead.startAnimation(mTopInAnim);
            rlBottom.startAnimation(mBottomInAnim);
            showSystemBar();
        }
    }

    /**
     * 显示 SystemBar
     */
    private void showSystemBar() {
        // The show calls use the unstable variants and the hide calls the stable ones; their
        // effect is up to SystemBarUtils.
        KLog.e("showSystemBar");
        //显示
        SystemBarUtils.showUnStableStatusBar(this);
        SystemBarUtils.showUnStableNavBar(this);
    }

    /**
     * 隐藏 SystemBar
     */
    private void hideSystemBar() {
        KLog.e("hideSystemBar");
        //隐藏
        SystemBarUtils.hideStableStatusBar(this);
        SystemBarUtils.hideStableNavBar(this);
    }

    private void initMenuAnim() {
        // Loads the four animations on the first call only. The out animations are set to 200 ms,
        // and the in animations keep the duration from their resources.
        if (mTopInAnim != null) return;
        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //将速度加快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * Below KitKat the flags use LOW_PROFILE. On KitKat and later they use IMMERSIVE_STICKY, so
     * swiped-in bars hide again by themselves.
     */
    @SuppressLint("NewApi")
    public void setHideVirtualKey(Window window) {
        int option = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.getDecorView().setSystemUiVisibility(option);
    }

    /**
     * 有无底部导航栏
     *
     * @param context
     * @return true有，false无
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the platform's config_showNavigationBar value, which stays false if that
        // resource is missing.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // A system property read by reflection overrides the resource: "1" means no navigation bar
        // and "0" means one. Any other value, or a failure, keeps the resource answer.
        try {
            // 通过系统属性判断导航栏是否隐藏了
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {//隐藏虚拟按键
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        // On devices with a navigation bar, every system UI visibility change reapplies the hiding
        // flags, so the bar goes away again after it appears.
        if (checkDeviceHasNavigationBar(mContext)) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    setHideVirtualKey(getWindow());
                }
            });
        }
        tvNextChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catalogue highlight moves only when the loader says the skip happened, so at
                // the first or last chapter nothing changes.
                if (mPageLoader.skipNextChapter()) {
                    catalogueFragment.setSelectedPosition(mPageLoader.getChapterPos());
                }
            }
        });

        tvPreChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageLoader.skipPreChapter()) {
                    catalogueFragment.setSelectedPosition(mPageLoader.getChapterPos());
                }
            }
        });

        // Empty listeners make the menu panels clickable, so taps on them stay in the panels and
        // do not act on the page view underneath.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 添加书签
        rlMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMark();
            }
        });
        // 缓存
        rlCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cache();
            }
        });
        // Going to the purchase screen requires a logged-in user.
        rlRemoveAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().isLogin()) {
                    MToast.showText("您还没有登陆");
                    return;
                }
                Intent intent = new Intent(mContext, PurchaseVipActivity.class);
                pushActivity(intent);
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });

        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting();
            }
        });

        // throttleFirst drops any further taps within 500 ms of one that was handled. The four
        // spacing buttons pass indexes 0 to 3 to setTextDistanceSelected.
        RxView.clicks(rlDistanceFirst).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setTextDistanceSelected(0);
            }
        });

        RxView.clicks(rlDistanceSecond).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setTextDistanceSelected(1);
            }
        });

        RxView.clicks(rlDistanceThird).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setTextDistanceSelected(2);
            }
        });

        RxView.clicks(rlDistanceForth).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setTextDistanceSelected(3);
            }
        });

        RxView.clicks(rlHeadCatalogue).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setSelectedPosition(0);
            }
        });

        RxView.clicks(rlHeadMark).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setSelectedPosition(1);
            }
        });

        // Closes the menu, opens the locked drawer from code and scrolls the catalogue to the
        // selected chapter.
        RxView.clicks(llFirst).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                toggleMenu();
                drawer.openDrawer(Gravity.START);
                catalogueFragment.showSelectionPosition();
            }
        });

        // For tabs tvSecond, tvThird and tvForth, enabled means selected. A tap on a tab that is
        // already selected does nothing. Otherwise the tab's panel is shown, the other panels are
        // hidden and the other two tabs are cleared.
        RxView.clicks(llSecond).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                if (!tvSecond.isEnabled()) {
                    setSecondSelected(true);
                    ivDayMode.setVisibility(View.GONE);
                    llProgress.setVisibility(View.VISIBLE);
                    llSetting.setVisibility(View.GONE);
                    llLightness.setVisibility(View.GONE);
                    if (tvThird.isEnabled()) {
                        setThirdSelected(false);
                    }
                    if (tvForth.isEnabled()) {
                        setForthSelected(false);
                    }
                }
            }
        });

        RxView.clicks(llThird).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                if (!tvThird.isEnabled()) {
                    setThirdSelected(true);
                    ivDayMode.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                    llLightness.setVisibility(View.VISIBLE);
                    llSetting.setVisibility(View.GONE);
                    if (tvSecond.isEnabled()) {
                        setSecondSelected(false);
                    }
                    if (tvForth.isEnabled()) {
                        setForthSelected(false);
                    }
                }
            }
        });

        RxView.clicks(llForth).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                if (!tvForth.isEnabled()) {
                    setForthSelected(true);
                    ivDayMode.setVisibility(View.GONE);
                    llProgress.setVisibility(View.GONE);
                    llLightness.setVisibility(View.GONE);
                    llSetting.setVisibility(View.VISIBLE);
                    if (tvSecond.isEnabled()) {
                        setSecondSelected(false);
                    }
                    if (tvThird.isEnabled()) {
                        setThirdSelected(false);
                    }
                }
            }
        });

        RxView.clicks(rlPageFirst).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setPageModelSelectedIndex(0);
            }
        });

        RxView.clicks(rlPageSecond).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setPageModelSelectedIndex(1);
            }
        });

        RxView.clicks(rlPageThird).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setPageModelSelectedIndex(2);
            }
        });

        RxView.clicks(rlFontFirst).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setPageTypefaceSelectedIndex(0);
            }
        });

        RxView.clicks(rlFontSecond).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setPageTypefaceSelectedIndex(1);
            }
        });

        RxView.clicks(rlFontThird).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                setPageTypefaceSelectedIndex(2);
            }
        });


        RxView.clicks(rlModeFirst).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                // Acts only on a real change, so repeat taps neither save the setting again nor
                // cancel a timer that is not running.
                if (autoTurnPage) {
                    autoTurnPage = false;
                    updateTurnModeUI();
                    ReadSettingManager.getInstance().setAutoTurnPage(autoTurnPage);
                    // 取消自动翻页功能
                    cancelTimer();
                }
            }
        });

        RxView.clicks(rlModeSecond).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                // Turning auto mode on starts the timer at once, and its first page turn comes
                // after durationTime.
                if (!autoTurnPage) {
                    autoTurnPage = true;
                    updateTurnModeUI();
                    ReadSettingManager.getInstance().setAutoTurnPage(autoTurnPage);
                    // 启用自动翻页功能
                    startTimer();
                }
            }
        });

    }

    /**
     * 缓存
     */
    private void cache() {
        // A null catalogue means it is still loading and an empty one means the book has no
        // content. Only a non-empty list is added to the cache queue.
        if (catalogueFragment.getData() == null) {
            MToast.showText("书籍目录加载中，请稍后重试");
            return;
        }
        if (catalogueFragment.getData().size() <= 0) {
            MToast.showText("书籍暂无内容");
            return;
        }
        CacheManager.getInstance().addBook(bid, bookName, bookPic, catalogueFragment.getData(), null);
        MToast.showText("已加入缓存队列");
    }

    private Dialog settingDialog;

    /**
     * 更多设置
     */
    private void moreSetting() {
        // The dialog and its listeners are built on first use. hideSettingDialog drops the
        // instance, so the next call builds a new one.
        if (settingDialog == null) {
            settingDialog = DialogUtils.getReadBookDialog(this);
            settingDialog.setCancelable(true);
            settingDialog.setCanceledOnTouchOutside(true);
            settingDialog.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSettingDialog();
                    share();
                }
            });
            // Opens the detail screen for this book using the same "args_bid" key as ARGS_BID.
            settingDialog.findViewById(R.id.rl_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSettingDialog();
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    intent.putExtra("args_bid", bid);
                    pushActivity(intent);
                }
            });
            settingDialog.findViewById(R.id.rl_fault).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSettingDialog();
                    fault();
                }
            });
        }
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * 分享
     */
    private void share() {
        showShareDialog();
    }

    private Dialog faultDialog;
    private FaultRelativeLayout faultFirst;
    private FaultRelativeLayout faultSecond;
    private FaultRelativeLayout faultThird;
    private FaultRelativeLayout faultForth;
    private FaultRelativeLayout faultFifth;
    private FaultRelativeLayout faultSixth;
    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * 错误反馈
     */
    private void fault() {
        // Built once with six exclusive options and the first one checked. It is kept between
        // showings, so the last choice stays until hideFaultDialog drops the dialog.
        if (faultDialog == null) {
            faultDialog = DialogUtils.getFaultBook(this);
            faultDialog.setCancelable(true);
            faultDialog.setCanceledOnTouchOutside(false);
            faultFirst = faultDialog.findViewById(R.id.fault_first);
            faultSecond = faultDialog.findViewById(R.id.fault_second);
            faultThird = faultDialog.findViewById(R.id.fault_third);
            faultForth = faultDialog.findViewById(R.id.fault_forth);
            faultFifth = faultDialog.findViewById(R.id.fault_fifth);
            faultSixth = faultDialog.findViewById(R.id.fault_sixth);

            tvCancel = faultDialog.findViewById(R.id.tv_cancel);
            tvConfirm = faultDialog.findViewById(R.id.tv_confirm);

            faultFirst.setText("缓存失败");
            faultSecond.setText("书籍无法阅读");
            faultThird.setText("网络无法连接");
            faultForth.setText("乱码错别字");
            faultFifth.setText("内容空白或缺失");
            faultSixth.setText("重复内容或章节出错");

            // Each option's listener unchecks the other five, so the options behave like a radio
            // group.
            faultFirst.setChecked(true);
            faultFirst.setOnSelectedListener(new FaultRelativeLayout.OnSelectedListener() {
                @Override
                public void onSelected() {
                    faultSecond.setChecked(false);
                    faultThird.setChecked(false);
                    faultForth.setChecked(false);
                    faultFifth.setChecked(false);
                    faultSixth.setChecked(false);
                }
            });
            faultSecond.setOnSelectedListener(new FaultRelativeLayout.OnSelectedListener() {
                @Override
                public void onSelected() {
                    faultFirst.setChecked(false);
                    faultThird.setChecked(false);
                    faultForth.setChecked(false);
                    faultFifth.setChecked(false);
                    faultSixth.setChecked(false);
                }
            });
            faultThird.setOnSelectedListener(new FaultRelativeLayout.OnSelectedListener() {
                @Override
                public void onSelected() {
                    faultSecond.setChecked(false);
                    faultFirst.setChecked(false);
                    faultForth.setChecked(false);
                    faultFifth.setChecked(false);
                    faultSixth.setChecked(false);
                }
            });
            faultForth.setOnSelectedListener(new FaultRelativeLayout.OnSelectedListener() {
                @Override
                public void onSelected() {
                    faultSecond.setChecked(false);
                    faultThird.setChecked(false);
                    faultFirst.setChecked(false);
                    faultFifth.setChecked(false);
                    faultSixth.setChecked(false);
                }
            });
            faultFifth.setOnSelectedListener(new FaultRelativeLayout.OnSelectedListener() {
                @Override
                public void onSelected() {
                    faultSecond.setChecked(false);
                    faultThird.setChecked(false);
                    faultForth.setChecked(false);
                    faultFirst.setChecked(false);
                    faultSixth.setChecked(false);
                }
            });
            faultSixth.setOnSelectedListener(new FaultRelativeLayout.OnSelectedListener() {
                @Override
                public void onSelected() {
                    faultSecond.setChecked(false);
                    faultThird.setChecked(false);
                    faultForth.setChecked(false);
                    faultFifth.setChecked(false);
                    faultFirst.setChecked(false);
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    faultDialog.dismiss();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first checked option wins. If none of the first five is checked, the
                    // sixth option's text is sent.
                    String content = "";
                    if (faultFirst.isChecked()) {
                        content = faultFirst.getText();
                    } else if (faultSecond.isChecked()) {
                        content = faultSecond.getText();
                    } else if (faultThird.isChecked()) {
                        content = faultThird.getText();
                    } else if (faultForth.isChecked()) {
                        content = faultForth.getText();
                    } else if (faultFifth.isChecked()) {
                        content = faultFifth.getText();
                    } else {
                        content = faultSixth.getText();
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    // uid is added only for a logged-in user; bid and content are always sent.
                    if (LoginManager.getInstance().isLogin()) {
                        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
                    }
                    map.put("bid", bid);
                    map.put("content", content);
                    bookError(map);
                }
            });
        }
        if (!faultDialog.isShowing()) {
            faultDialog.show();
        }
    }

    private void bookError(HashMap<String, Object> map) {
        // The loading view covers the request and is hidden on both outcomes.
        showLoadingView();
        RetrofitManager
                .getSingleton()
                .getApiService()
                .bookError(map)
                .compose(BaseSchedulers.<BaseModel<Object>>flowableCompose(1))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(BaseModel<Object> modelFromServer) {
                        // The dialog closes only after success, so on failure the user can retry
                        // with the same choice.
                        hideLoadingView();
                        MToast.showText("反馈成功");
                        faultDialog.dismiss();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable err) {
                        hideLoadingView();
                        MToast.showText(err.message);
                    }
                });
    }

    private void hideFaultDialog() {
        // Dismisses and drops the instance, so fault builds the dialog again next time.
        if (faultDialog != null) {
            if (faultDialog.isShowing()) {
                faultDialog.dismiss();
            }
            faultDialog = null;
        }
    }

    private void hideSettingDialog() {
        // Dismisses and drops the instance, so moreSetting builds the dialog again next time.
        if (settingDialog != null) {
            if (settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
            settingDialog = null;
        }
    }

    /**
     * Subscription of the latest bookmark request, kept so a new request can cancel the previous
     * one.
     */
    private Subscription addMarkSub;

    /**
     * 添加书签
     */
    private void addMark() {
        // Checks in order: login, catalogue loaded, catalogue not empty, and then an open chapter
        // whose index exists in the list. The link at that index becomes the bookmark cid.
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            return;
        }
        if (catalogueFragment.getData() == null) {
            MToast.showText("书籍目录加载中，请稍后重试");
            return;
        }
        if (catalogueFragment.getData().size() <= 0) {
            MToast.showText("暂无书籍内容");
            return;
        }
        if (mPageLoader.isChapterOpen()) {
            int chapterPos = mPageLoader.getChapterPos();
            if (catalogueFragment.getList() != null && catalogueFragment.getList().size() > chapterPos) {
                String cid = catalogueFragment.getList().get(chapterPos).getLink();
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
                map.put("bid", bid);
                map.put("cid", cid);
                addMark(map);
            } else {
                MToast.showText("请等待图书加载完成");
            }
        } else {
            MToast.showText("请等待图书加载完成");
        }
    }

    private void addMark(HashMap<String, Object> map) {
        // Cancels an earlier request so at most one bookmark call is in flight.
        if (addMarkSub != null) {
            addMarkSub.cancel();
            addMarkSub = null;
        }
        RetrofitManager
                .getSingleton()
                .getApiService()
                .addBookMark(map)
                .compose(BaseSchedulers.<BaseModel<String>>flowableCompose(1))
                .retryWhen(new RetryWithDelay(-2, 1000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {

                    // Captures the subscription for the cancel step in addMark after the base
                    // class has handled it.
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        super.onSubscribe(subscription);
                        addMarkSub = subscription;
                    }

                    @Override
                    public void onSuccess(BaseModel<String> modelFromServer) {
                        MToast.showText("添加书签成功");
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable err) {
                        MToast.showText(err.message);
                    }
                });
    }


    /**
     * 初始化字体
     */
    private void initPageTypeface() {
        // Highlights only the saved typeface's button; the other buttons keep their layout
        // appearance.
        PageTypeface pageTypeface = ReadSettingManager.getInstance().getPageTypeface();
        switch (pageTypeface) {
            case DEFAULT:
                rlFontFirst.setBackgroundResource(R.drawable.shape_font_selected);
                tvFontFirst.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case CHINESE:
                rlFontSecond.setBackgroundResource(R.drawable.shape_font_selected);
                tvFontSecond.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case MICROSOFT:
                rlFontThird.setBackgroundResource(R.drawable.shape_font_selected);
                tvFontThird.setTextColor(Color.parseColor("#1c7db5"));
                break;
            default:
                break;
        }
    }

    /**
     * 设置字体
     *
     * @param index
     */
    private void setPageTypefaceSelectedIndex(int index) {
        // index is a PageTypeface ordinal, as is the saved value. For example, with ordinal 0
        // saved and button 2 tapped, the first button is cleared, the third highlighted,
        // values()[2] saved and sent to the loader, and the menu flipped.
        int selectedIndex = ReadSettingManager.getInstance().getPageTypeface().ordinal();
        if (selectedIndex == index) {
            return;
        }
        // The setting is saved before the buttons change, so it holds even when mPageLoader is
        // null and only the menu updates.
        ReadSettingManager.getInstance().setPageTypeface(PageTypeface.values()[index]);
        switch (selectedIndex) {
            case 0:
                rlFontFirst.setBackgroundResource(R.drawable.shape_font_unselected);
                tvFontFirst.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                rlFontSecond.setBackgroundResource(R.drawable.shape_font_unselected);
                tvFontSecond.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                rlFontThird.setBackgroundResource(R.drawable.shape_font_unselected);
                tvFontThird.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                rlFontFirst.setBackgroundResource(R.drawable.shape_font_selected);
                tvFontFirst.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case 1:
                rlFontSecond.setBackgroundResource(R.drawable.shape_font_selected);
                tvFontSecond.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case 2:
                rlFontThird.setBackgroundResource(R.drawable.shape_font_selected);
                tvFontThird.setTextColor(Color.parseColor("#1c7db5"));
                break;
            default:
                break;
        }
        // 刷新
        if (mPageLoader != null) {
            mPageLoader.setPageTypeface(PageTypeface.values()[index]);
            toggleMenu();
        }
    }

    /**
     * 设置翻页模式
     */
    private void initPageMode() {
        // Highlights the button at the saved PageMode ordinal, matching the 0 to 2 indexes used by
        // setPageModelSelectedIndex.
        int selectPageMode = ReadSettingManager.getInstance().getPageMode().ordinal();
        switch (selectPageMode) {
            case 0:
                rlPageFirst.setBackgroundResource(R.drawable.shape_font_selected);
                tvPageFirst.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case 1:
                rlPageSecond.setBackgroundResource(R.drawable.shape_font_selected);
                tvPageSecond.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case 2:
                rlPageThird.setBackgroundResource(R.drawable.shape_font_selected);
                tvPageThird.setTextColor(Color.parseColor("#1c7db5"));
                break;
            default:
                break;
        }
    }

    private void setPageModelSelectedIndex(int index) {
        // Same pattern as setPageTypefaceSelectedIndex: nothing happens when unchanged, and
        // otherwise the mode is saved, the highlight moves and the loader is updated.
        int selectPageMode = ReadSettingManager.getInstance().getPageMode().ordinal();
        if (selectPageMode == index) {
            return;
        }
        ReadSettingManager.getInstance().setPageMode(PageMode.values()[index]);
        switch (selectPageMode) {
            case 0:
                rlPageFirst.setBackgroundResource(R.drawable.shape_font_unselected);
                tvPageFirst.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                rlPageSecond.setBackgroundResource(R.drawable.shape_font_unselected);
                tvPageSecond.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                rlPageThird.setBackgroundResource(R.drawable.shape_font_unselected);
                tvPageThird.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                rlPageFirst.setBackgroundResource(R.drawable.shape_font_selected);
                tvPageFirst.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case 1:
                rlPageSecond.setBackgroundResource(R.drawable.shape_font_selected);
                tvPageSecond.setTextColor(Color.parseColor("#1c7db5"));
                break;
            case 2:
                rlPageThird.setBackgroundResource(R.drawable.shape_font_selected);
                tvPageThird.setTextColor(Color.parseColor("#1c7db5"));
                break;
            default:
                break;
        }
        // 刷新
        if (mPageLoader != null) {
            // Both pageView2 and the loader get the new mode.
            pageView2.setPageMode(PageMode.values()[index]);
            mPageLoader.setPageMode(PageMode.values()[index]);
            toggleMenu();
        }
    }

    /**
     * 初始化行距
     */
    private void initTextDistance() {
        // Runs while mPageLoader is still null, so it only draws the saved index and saves it
        // again, without touching the loader or the menu.
        int selectedTextDistance = ReadSettingManager.getInstance().getLineDistanceRateIndex();
        setTextDistanceSelected(selectedTextDistance);
    }

    private void setTextDistanceSelected(int index) {
        // Compares against lineDistanceIndex, not the saved setting. Starting from -1, the first
        // call always redraws; for example, a saved index of 2 highlights the third button and
        // clears nothing.
        int selectedTextDistance = lineDistanceIndex;
        if (selectedTextDistance == index) {
            return;
        }
        lineDistanceIndex = index;
        ReadSettingManager.getInstance().setLineDistanceRateIndex(index);
        switch (selectedTextDistance) {
            case 0:
                ivDistanceFirst.setImageResource(R.drawable.ic_distance_unselected);
                break;
            case 1:
                ivDistanceSecond.setImageResource(R.drawable.ic_distance_second_unselected);
                break;
            case 2:
                ivDistanceThird.setImageResource(R.drawable.ic_distance_third_unselected);
                break;
            case 3:
                ivDistanceForth.setImageResource(R.drawable.ic_distance_forth_unselected);
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                ivDistanceFirst.setImageResource(R.drawable.ic_distance_selected);
                break;
            case 1:
                ivDistanceSecond.setImageResource(R.drawable.ic_distance_second_selected);
                break;
            case 2:
                ivDistanceThird.setImageResource(R.drawable.ic_distance_third_selected);
                break;
            case 3:
                ivDistanceForth.setImageResource(R.drawable.ic_distance_forth_selected);
                break;
            default:
                break;
        }
        // When the loader exists, the new index is applied and the menu is flipped closed.
        if (mPageLoader != null) {
            mPageLoader.setLineDistanceIndex(lineDistanceIndex);
            toggleMenu();
        }
    }


    /**
     * Enabled doubles as the selected flag for the progress tab, read by the tab handlers and
     * toggleMenu. setThirdSelected and setForthSelected do the same for their tabs.
     */
    private void setSecondSelected(boolean isSelected) {
        if (isSelected) {
            tvSecond.setEnabled(true);
            tvSecond.setTextColor(Color.parseColor("#54b2ef"));
            ivSecond.setImageResource(R.drawable.ic_read_second_selected);
        } else {
            tvSecond.setEnabled(false);
            tvSecond.setTextColor(Color.parseColor("#ffffff"));
            ivSecond.setImageResource(R.drawable.ic_read_second_unselected);
        }
    }

    private void setThirdSelected(boolean isSelected) {
        if (isSelected) {
            tvThird.setEnabled(true);
            tvThird.setTextColor(Color.parseColor("#54b2ef"));
            ivThird.setImageResource(R.drawable.ic_read_third_selected);
        } else {
            tvThird.setEnabled(false);
            tvThird.setTextColor(Color.parseColor("#ffffff"));
            ivThird.setImageResource(R.drawable.ic_read_third_unselected);
        }
    }

    private void setForthSelected(boolean isSelected) {
        if (isSelected) {
            tvForth.setEnabled(true);
            tvForth.setTextColor(Color.parseColor("#54b2ef"));
            ivForth.setImageResource(R.drawable.ic_read_forth_selected);
        } else {
            tvForth.setEnabled(false);
            tvForth.setTextColor(Color.parseColor("#ffffff"));
            ivForth.setImageResource(R.drawable.ic_read_forth_unselected);
        }
    }

    /**
     * Clamps to the two drawer pages, 0 and 1. An already selected tab, marked by its enabled
     * flag, does not animate or switch again.
     */
    private void setSelectedPosition(int pos) {
        if (pos > 1) {
            pos = 1;
        } else if (pos < 0) {
            pos = 0;
        }
        switch (pos) {
            case 0:
                if (!tvHeadCatalogue.isEnabled()) {
                    setCatalogueEnabled();
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case 1:
                if (!tvHeadMark.isEnabled()) {
                    setMarkEnabled();
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    /**
     * Slides the indicator from distance back to 0 under the catalogue tab.
     */
    private void setCatalogueEnabled() {
        tvHeadCatalogue.setEnabled(true);
        tvHeadCatalogue.setTextColor(Color.parseColor("#54b2ef"));
        tvHeadMark.setEnabled(false);
        tvHeadMark.setTextColor(Color.parseColor("#666666"));
        startAnimation(distance, 0F);
    }

    /**
     * Slides the indicator from 0 to distance under the bookmark tab.
     */
    private void setMarkEnabled() {
        tvHeadMark.setEnabled(true);
        tvHeadMark.setTextColor(Color.parseColor("#54b2ef"));
        tvHeadCatalogue.setEnabled(false);
        tvHeadCatalogue.setTextColor(Color.parseColor("#666666"));
        startAnimation(0F, distance);
    }

    /**
     * Any running slide is cancelled first. setFillAfter keeps the indicator at the end position
     * after the 300 ms animation.
     */
    private void startAnimation(float startX, float endX) {
        cancelAnimation();
        animation = new TranslateAnimation(startX, endX, 0F, 0F);
        animation.setFillAfter(true);
        animation.setDuration(300);
        viewIndicator.startAnimation(animation);
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases what this screen owns before the base class tears down. The book is closed only
        // if a chapter is open, and mPageLoader is then cleared. Rx chains bound to the DESTROY
        // event end on their own.
        cancelMarkDisposable();
        hideFaultDialog();
        hideSettingDialog();
        hideShareDialog();
        unregisterBatteryBroadcast();
        cancelAnimation();
        if (mPageLoader != null) {
            if (mPageLoader.isChapterOpen()) {
                mPageLoader.closeBook();
            }
            mPageLoader = null;
        }
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit prompt, in milliseconds.
     */
    private long mExitTime = 0L;

    @Override
    public void onBackPressed() {

        // Back closes the drawer first, then the menu, and leaves the reader only on a second
        // press.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (rlBottom.getVisibility() == View.VISIBLE) {
            // 隐藏掉二级界面,不要关闭
            toggleMenu();
        } else {
            // For example, a first press at time t shows the prompt. A second press at t+1500
            // finishes the screen, while one at t+2500 shows the prompt again and resets the time.
            if ((System.currentTimeMillis()) - mExitTime > 2000) {
                mExitTime = System.currentTimeMillis();
                MToast.showText("再按一次退出阅读");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onLoadChapterSuccess() {
        KLog.e("加载书籍内容成功");
        // The chapter opens only when the loader status is STATUS_LOADING; in any other status
        // nothing happens here.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.openChapter();
        }
    }

    @Override
    public void onLoadChapterFailure(String msg) {
        KLog.e("加载书籍内容失败");
        // Same status check as on success, so an error is shown only for a chapter in status
        // STATUS_LOADING.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();
        }
    }

    // 注册广播用于监听电池电量和时间
    private void registerBatteryBroadcast() {
        // Registered in initView and unregistered in onDestroy. The battery action is a sticky
        // broadcast, so the current level arrives right after registration, and TIME_TICK arrives
        // each minute.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, intentFilter);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing level extra is reported as 0.
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };

    private void unregisterBatteryBroadcast() {
        unregisterReceiver(mReceiver);
    }

    /**
     * shareDialog is built on first use. mTencent and iwxapi are created in initShare, the first
     * step of initView.
     */
    private Dialog shareDialog;
    private Tencent mTencent;
    private IWXAPI iwxapi;

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = DialogUtils.getShareDialog(ReadActivity.this);
            shareDialog.setCancelable(true);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share option checks that its app is installed before closing the
                    // dialog, so a missing app leaves the dialog open with a message.
                    if (!mTencent.isQQInstalled(mContext)) {
                        MToast.showText("未安装QQ");
                        return;
                    }
                    hideShareDialog();
                    String targetUrl = "http://share.example:8101/index.html?bookid=" + bid;
                    ShareUtils.shareToQQ(ReadActivity.this, mTencent, false, bookName, bookIntroduction, targetUrl, bookPic, AppUtil.getAppName());
                }
            });
            shareDialog.findViewById(R.id.ll_qq_zone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mTencent.isQQInstalled(mContext)) {
                        MToast.showText("未安装QQ");
                        return;
                    }
                    hideShareDialog();
                    String targetUrl = "http://share.example:8101/index.html?bookid=" + bid;
                    // The same QQ call as above, with the boolean set to true for the second
                    // target.
                    ShareUtils.shareToQQ(ReadActivity.this, mTencent, true, bookName, bookIntroduction, targetUrl, bookPic, AppUtil.getAppName());
                }
            });
            shareDialog.findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iwxapi.isWXAppInstalled()) {
                        MToast.showText("未安装微信");
                        return;
                    }
                    hideShareDialog();
                    // WeChat shares use type 0 for the first target and type 1 for the second,
                    // passed to ShareUtils.shareToWx.
                    shareToWX(0);
                }
            });
            shareDialog.findViewById(R.id.ll_wx_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iwxapi.isWXAppInstalled()) {
                        MToast.showText("未安装微信");
                        return;
                    }
                    hideShareDialog();
                    shareToWX(1);
                }
            });
            shareDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideShareDialog();
                }
            });
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void shareToWX(int type) {
        // The cover is loaded as a 100 by 100 bitmap for the share thumbnail. The loading view
        // covers the wait and is hidden on both outcomes.
        showLoadingView();
        Flowable.just(bookPic)
                .map(new io.reactivex.functions.Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String url) throws Exception {
                        // get() blocks the calling thread until Glide delivers the bitmap or
                        // fails, and a failure reaches onFail.
                        return Glide.with(mContext)
                                .asBitmap()
                                .load(url)
                                .submit(100, 100)
                                .get();
                    }
                })
                .compose(BaseSchedulers.<Bitmap>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<Bitmap>() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        hideLoadingView();
                        String targetUrl = "http://share.example:8101/index.html?bookid=" + bid;
                        ShareUtils.shareToWx(iwxapi, bitmap, type, targetUrl, bookName, bookIntroduction);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable err) {
                        hideLoadingView();
                        // If the cover cannot be loaded, the app logo is used, so the share still
                        // goes out.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        String targetUrl = "http://share.example:8101/index.html?bookid=" + bid;
                        ShareUtils.shareToWx(iwxapi, bitmap, type, targetUrl, bookName, bookIntroduction);
                    }
                });

    }

    private void hideShareDialog() {
        // Dismisses and drops the instance, so showShareDialog builds it again next time.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    private void initShare() {
        // Creates both share clients; the share handlers call these objects without a null check.
        iwxapi = WXAPIFactory.createWXAPI(ReadActivity.this, "YOUR_WECHAT_APP_ID", false);
        mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, App.getAppContext());
    }
}
