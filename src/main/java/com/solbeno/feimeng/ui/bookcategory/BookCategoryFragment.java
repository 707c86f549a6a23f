/*
 * Hosts a three-tab book category screen: a header with male, female and publish tabs, a sliding
 * indicator view, and a ViewPager holding one child fragment per tab. initView wires throttled
 * click handlers, measures the indicator step and moves the header below the status bar on KitKat
 * and later. It then builds the pages and attaches them to the pager. Each tab tap goes through
 * setSelectedPosition, which uses the enabled state of the tab TextViews as the record of the
 * current tab. The chosen tab is enabled, the previous one disabled, the indicator slides to index
 * times animationDistance, and the pager jumps to that page.
 */
package com.solbeno.feimeng.ui.bookcategory;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.FragmentController;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.ui.bookcategory.female.CategoryFemaleFragment;
import com.solbeno.feimeng.ui.bookcategory.male.CategoryMaleFragment;
import com.solbeno.feimeng.ui.bookcategory.publish.CategoryPublishFragment;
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
 * A simple {@link Fragment} subclass.
 */
public class BookCategoryFragment extends ZBaseFragment {

    /**
     * Milliseconds for the indicator to move one tab. A two-tab move uses twice this.
     */
    private static final int DURATION_UNIT = 300;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.view_indicator)
    View viewIndicator;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rl_male)
    RelativeLayout rlMale;
    @BindView(R.id.rl_female)
    RelativeLayout rlFemale;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * 分割线的偏移量
     */
    private float animationDistance;
    private FragmentController controller;

    private Animation animation;

    private FragmentAdapter adapter;
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * One empty title per page, handed to FragmentAdapter alongside the three fragments.
     */
    private String[] titleName = {"", "", ""};

    /**
     * Shared instance returned by getInstance. onDestroy clears it only when it refers to that
     * same fragment.
     */
    private static BookCategoryFragment fragment;

    public BookCategoryFragment() {
        // Required empty public constructor
    }


    /**
     * Returns the same shared instance once created; callers get a fresh fragment only after it
     * is destroyed.
     */
    public static BookCategoryFragment getInstance() {
        if (fragment == null) {
            fragment = new BookCategoryFragment();
        }
        return fragment;
    }

    @Override
    protected void initView() {
        KLog.e("initView");
        initClickListener();
        // Horizontal step between tabs in pixels. The indicator sits at translationX 0,
        // animationDistance and twice that for tabs 0, 1 and 2.
        animationDistance = AdaptScreenUtils.pt2Px(140);
        // Posted so it runs after rlHead is attached and has layout params. Its top margin is
        // replaced by the status bar height.
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int height = UIUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) rlHead.getLayoutParams();
                    para.topMargin = height;
                    rlHead.setLayoutParams(para);
                }
            }
        });
        // The pages must exist before initViewPager, which reads mFragmentList.size() and sets the
        // adapter built here.
        initFragment();
        initViewPager();
    }

    private void initFragment() {
        // Cleared first so a repeated initView builds one set of three pages instead of appending
        // a second.
        mFragmentList.clear();
        mFragmentList.add(new CategoryMaleFragment());
        mFragmentList.add(new CategoryFemaleFragment());
        mFragmentList.add(new CategoryPublishFragment());
        // The child fragment manager nests the pages under this fragment rather than its activity.
        adapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, titleName);
    }

    private void initViewPager() {
        KLog.e("initViewPager");
        // A limit equal to the page count, 3, keeps every page alive while switching, not just the
        // neighbours of the current one.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_category2;
    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        // throttleFirst drops repeated taps within 500 ms; every subscription here ends with the
        // views it listens to, at DESTROY_VIEW.
        RxView.clicks(rlSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Opens search. The other three handlers select tab 0, 1 or 2.
                        pushActivity(new Intent(mContext, SearchActivity.class));
                    }
                });
        RxView.clicks(rlMale)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(0);
                    }
                });
        RxView.clicks(rlFemale)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(1);
                    }
                });
        RxView.clicks(rlPublish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(2);
                    }
                });
    }

    /**
     * Out-of-range positions are clamped, for example 5 becomes 2 and -1 becomes 0.
     */
    private void setSelectedPosition(int position) {
        if (position > 2) {
            position = 2;
        } else if (position < 0) {
            position = 0;
        }
        switch (position) {
            case 0:
                // An enabled tab is the current one, so tapping it again does nothing. Only a
                // disabled tab triggers the switch.
                if (!tvMale.isEnabled()) {
                    KLog.e("show male");
                    setMaleEnabled();
                    // false skips the pager's scroll animation, leaving the indicator slide as the
                    // only motion.
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case 1:
                if (!tvFemale.isEnabled()) {
                    KLog.e("show female");
                    setFemaleEnabled();
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case 2:
                if (!tvPublish.isEnabled()) {
                    KLog.e("show publish");
                    setPublishEnabled();
                    viewPager.setCurrentItem(2, false);
                }
                break;
        }
    }

    @Override
    protected void dispatchLogicToChild() {

    }

    /**
     * Enables male and disables whichever other tab was current. If female is enabled it was the
     * previous tab, and the indicator slides one step back over 300 ms. Otherwise publish is taken
     * to be the previous tab, and the indicator slides from 2d to 0 over 600 ms. This assumes
     * exactly one other tab is enabled beforehand.
     */
    private void setMaleEnabled() {
        tvMale.setEnabled(true);
        if (tvFemale.isEnabled()) {
            KLog.e("1");
            tvFemale.setEnabled(false);
            viewIndicator.setBackgroundColor(Color.parseColor("#6cb1ea"));
            startAnimation(animationDistance, 0);
        } else {
            KLog.e("2");
            tvPublish.setEnabled(false);
            startAnimation(animationDistance * 2, 0, DURATION_UNIT * 2);
        }
    }

    /**
     * Enables female and colours the indicator #e16a70. It slides forward from 0 to d if male was
     * current, or back from 2d to d if publish was, both over 300 ms.
     */
    private void setFemaleEnabled() {
        tvFemale.setEnabled(true);
        if (tvMale.isEnabled()) {
            tvMale.setEnabled(false);
            viewIndicator.setBackgroundColor(Color.parseColor("#e16a70"));
            startAnimation(0, animationDistance);
        } else {
            tvPublish.setEnabled(false);
            viewIndicator.setBackgroundColor(Color.parseColor("#e16a70"));
            startAnimation(animationDistance * 2, animationDistance);
        }
    }

    /**
     * Enables publish. From male the indicator travels 0 to 2d over 600 ms and keeps its colour.
     * From female it travels d to 2d over 300 ms and turns #6cb1ea.
     */
    private void setPublishEnabled() {
        tvPublish.setEnabled(true);
        if (tvMale.isEnabled()) {
            tvMale.setEnabled(false);
            startAnimation(0, animationDistance * 2, DURATION_UNIT * 2);
        } else {
            tvFemale.setEnabled(false);
            viewIndicator.setBackgroundColor(Color.parseColor("#6cb1ea"));
            startAnimation(animationDistance, animationDistance * 2);
        }
    }

    /**
     * Each call starts a new ObjectAnimator on translationX from fromX to toX. The animator is not
     * stored, so nothing here cancels it.
     */
    private void startAnimation(float fromX, float toX, int duration) {
        ObjectAnimator.ofFloat(viewIndicator, "translationX", fromX, toX).setDuration(duration).start();
    }

    /**
     * Single-step move at the default DURATION_UNIT.
     */
    private void startAnimation(float fromX, float toX) {
        startAnimation(fromX, toX, DURATION_UNIT);
    }

    /**
     * Cancels and drops the stored Animation if one is set, and does nothing when none is.
     */
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelAnimation();
        // Dropped with its host, so the next getInstance builds a fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
}
