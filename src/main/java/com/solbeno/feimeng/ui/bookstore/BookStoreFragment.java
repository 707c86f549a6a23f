/*
 * Builds the bookstore home screen: a four-page ViewPager under a row of title tabs, a search
 * entry, and an indicator view that slides beneath the selected tab. Tab clicks go through
 * setSelectedPosition, and swipes go through the page listener. Both paths enable the chosen title
 * and disable whichever title was enabled, and that disabling starts the indicator slide. The
 * enabled flag on each title TextView is the selection state both paths check, so a tab that is
 * already enabled is left alone. initView runs the status-bar adjustment, page setup and click
 * wiring in sequence, and onDestroy cancels any slide and clears the shared instance.
 */
package com.solbeno.feimeng.ui.bookstore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.FragmentController;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.ui.bookstore.choise.StoreChoiceFragment;
import com.solbeno.feimeng.ui.bookstore.female.StoreFemaleFragment;
import com.solbeno.feimeng.ui.bookstore.male.StoreMaleFragment;
import com.solbeno.feimeng.ui.bookstore.publish.StorePublishFragment;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.FragmentAdapter;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 *  书城主页窗口
 *
 */

public class BookStoreFragment extends ZBaseFragment {
    /**
     * One shared instance; getInstance hands back this object until it is destroyed, and the
     * check-then-create is not synchronized.
     */
    private static BookStoreFragment fragment;

    /**
     * Public no-argument constructor, as Android requires for fragments it recreates; it only
     * writes a log line.
     */
    public BookStoreFragment(){
        KLog.e("getInstance 2BookStoreFragment");
    }
    public static BookStoreFragment getInstance() {
        if (fragment == null)
            fragment = new BookStoreFragment();
        KLog.e("getInstance 4BookStoreFragment");
        return fragment;
    }

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.view_indicator)
    View viewIndicator;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_choice)
    TextView tvChoice;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.rl_male)
    RelativeLayout rlMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.rl_female)
    RelativeLayout rlFemale;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private FragmentAdapter adapter;
    /**
     * Page fragments in tab order; index i matches the title handled by case i in
     * setSelectedPosition and onPageSelected.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * One entry per page, passed with the list to FragmentAdapter; all four are empty strings.
     */
    private String[] titleName = new String[]{"", "", "", ""};
    private FragmentController controller;
    @Override
    protected void initView() {
        initStatusBar();
        initFragment();
        initClickListener();
    }

    private void initStatusBar() {
        // Pixel distance between neighbouring tab positions: 120 pt converted by AdaptScreenUtils,
        // later multiplied by a tab index to give the indicator offset, so index 2 gives twice
        // this value.
        animationDistance = AdaptScreenUtils.pt2Px(120);
        // Posted so the margin change runs on the UI thread after the current message, once rlHead
        // has layout params from its parent.
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                // Only from KitKat up is the header pushed down by the status bar height; older
                // versions keep the margin from the layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    KLog.e("statusBar 11");
                    try {
                        int statusBarHeight = UIUtils.getStatusBarHeight();
                        KLog.e("status h->" + statusBarHeight);
                        // The cast fails if the parent supplies non-margin params; the catch logs
                        // that, and any error from getStatusBarHeight, and leaves the header as
                        // laid out.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlHead.getLayoutParams();
                        layoutParams.topMargin = statusBarHeight;
                        rlHead.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        KLog.e("status h2->" + e.toString());
                    }
                } else {
                    KLog.e("statusBar 2 ");
                }
            }
        });
    }

    /**
     * Each stream keeps only the first click in any 500 ms window, and bindUntilEvent ends the
     * subscription when the fragment reaches DESTROY, so the returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void initClickListener() {
        //点击跳转搜索
        RxView.clicks(llSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pushActivity(new Intent(mContext, SearchActivity.class));
                    }
                });
        // 点击选择屏点击
        RxView.clicks(rlChoice)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Indexes 0 to 3 passed by these handlers follow the order of
                        // mFragmentList.
                        setSelectedPosition(0);
                    }
                });
        // 点击 男生点击
        RxView.clicks(rlMale)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(1);
                    }
                });
        //点击 女生点击
        RxView.clicks(rlFemale)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(2);
                    }
                });
        //点击出版点击
        RxView.clicks(rlPublish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(3);
                    }
                });

    }


    private void initFragment() {
        // The list is a field of a shared instance, so it is emptied first; building the view
        // again would otherwise append a second set of four pages.
        mFragmentList.clear();
        // The choice, male and female pages come from their own getInstance methods, while the
        // publish page is created new on each call.
        mFragmentList.add(StoreChoiceFragment.getInstance());
        mFragmentList.add(StoreMaleFragment.getInstance());
        mFragmentList.add(StoreFemaleFragment.getInstance());
        mFragmentList.add(new StorePublishFragment());
        adapter = new FragmentAdapter(getChildFragmentManager(),
                mFragmentList, titleName);
        // A limit equal to the page count keeps all four pages alive instead of destroying pages
        // away from the current one.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swipe path: this fires when a page becomes selected and updates the titles and
            // indicator to match. setCurrentItem in setSelectedPosition also fires it, but by then
            // the title is enabled, so the guard skips the update.
            @Override
            public void onPageSelected(int position) {
                KLog.e("onPageSelected->" + position);
                switch (position) {
                    case 0:
                        if (!tvChoice.isEnabled()) {
                            setTitleSelected(tvChoice);
                            // The third argument is this page's index, so the indicator slides
                            // from whichever title was enabled to here.
                            setTitleUnselected(tvMale, 1, 0);
                            setTitleUnselected(tvFemale, 2, 0);
                            setTitleUnselected(tvPublish, 3, 0);
                        }
                        break;
                    case 1:
                        if (!tvMale.isEnabled()) {
                            setTitleSelected(tvMale);
                            setTitleUnselected(tvChoice, 0, 1);
                            setTitleUnselected(tvFemale, 2, 1);
                            setTitleUnselected(tvPublish, 3, 1);
                        }
                        break;
                    case 2:
                        if (!tvFemale.isEnabled()) {
                            setTitleSelected(tvFemale);
                            setTitleUnselected(tvChoice, 0, 2);
                            setTitleUnselected(tvMale, 1, 2);
                            setTitleUnselected(tvPublish, 3, 2);
                        }
                        break;
                    case 3:
                        if (!tvPublish.isEnabled()) {
                            setTitleSelected(tvPublish);
                            setTitleUnselected(tvChoice, 0, 3);
                            setTitleUnselected(tvMale, 1, 3);
                            setTitleUnselected(tvFemale, 2, 3);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Click path: clamps position to 0..3, so 5 becomes 3 and -1 becomes 0. If that title is not
     * already enabled, it updates the titles and jumps the pager without smooth scrolling.
     */
    private void setSelectedPosition(int position) {
        KLog.e("setSelectedPosition->" + position);
        if (position > 3)
            position = 3;
        else if (position < 0)
            position = 0;
        switch (position) {
            case 0:
                if (!tvChoice.isEnabled()) {
                    KLog.e("show male");
                    // Titles change before setCurrentItem so the enabled check in onPageSelected
                    // sees the new state and does not animate a second time.
                    setTitleSelected(tvChoice);
                    setTitleUnselected(tvMale, 1, 0);
                    setTitleUnselected(tvFemale, 2, 0);
                    setTitleUnselected(tvPublish, 3, 0);
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case 1:
                if (!tvMale.isEnabled()) {
                    KLog.e("show male");
                    setTitleSelected(tvMale);
                    setTitleUnselected(tvChoice, 0, 1);
                    setTitleUnselected(tvFemale, 2, 1);
                    setTitleUnselected(tvPublish, 3, 1);
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case 2:
                if (!tvFemale.isEnabled()) {
                    KLog.e("show female");
                    setTitleSelected(tvFemale);
                    setTitleUnselected(tvChoice, 0, 2);
                    setTitleUnselected(tvMale, 1, 2);
                    setTitleUnselected(tvPublish, 3, 2);
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case 3:
                if (!tvPublish.isEnabled()) {
                    KLog.e("show publish");
                    setTitleSelected(tvPublish);
                    setTitleUnselected(tvChoice, 0, 3);
                    setTitleUnselected(tvMale, 1, 3);
                    setTitleUnselected(tvFemale, 2, 3);
                    viewPager.setCurrentItem(3, false);
                }
                break;
        }
    }

    /**
     * Enabled state plus 32 pt text marks the selected tab; the enabled flag is what every
     * selection check reads.
     */
    private void setTitleSelected(TextView view) {
        view.setEnabled(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PT, 32);
    }

    /**
     * Acts only on an enabled title, which is how the previously selected tab is found; it shrinks
     * that title to 26 pt and slides the indicator from last to now. Example: going from tab 1 to
     * tab 3 gives len 2, so the slide runs from 1 to 3 times animationDistance over 2 × 300 = 600
     * ms. Disabled titles return without animating.
     */
    private void setTitleUnselected(TextView view, int last, int now) {
        if (view.isEnabled()) {
            view.setEnabled(false);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PT, 26);
            int len = last > now ? last - now : now - last;
            startAnimation(animationDistance * last, animationDistance * now
                    , len * DURATION_UNIT);
        }
    }


    /**
     * Current indicator slide, kept so the next slide or onDestroy can cancel it.
     */
    private Animation animation;
    private float animationDistance;
    /**
     * Milliseconds of indicator travel per tab step.
     */
    private static final int DURATION_UNIT = 300;

    /**
     * Offsets are relative to the indicator's laid-out position, so index 0 is offset 0. fillAfter
     * keeps the indicator at the end offset after the slide, since a TranslateAnimation does not
     * move the view itself.
     */
    private void startAnimation(float fromXDelta, float toXDelta, int duration) {
        // Cancelling first lets a new slide replace one in progress; if several titles were
        // enabled, each call replaces the previous one and only the final slide shows.
        cancelAnimation();
        animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewIndicator.startAnimation(animation);
    }

    /**
     * Does nothing when no slide is stored; the reference is cleared after cancel, so a second
     * call finds nothing.
     */
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running slide before the views are torn down.
        cancelAnimation();
        // Dropped with its host, so the next getInstance builds a fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
    @Override
    protected void dispatchLogicToChild() {
    }
    @Override
    public int getLayoutId() {
        // Layout that holds every view the binding class looks up.
        return R.layout.fragment_book_store2;
    }
}
