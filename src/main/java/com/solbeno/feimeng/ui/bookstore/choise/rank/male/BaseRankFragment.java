/*
 * Shows up to seven rank tabs beside a pager that cannot be swiped, with each subclass supplying
 * the tab titles and one page fragment per tab. onActivityCreated fills in the titles and hides
 * tabs five to seven when there are only four titles. lazyLoad then builds the pager adapter,
 * shows defaultPosition and wires the tab clicks. Every tab change goes through
 * setSelectedPosition, which treats a tab's TextView enabled flag as its selected state, restyles
 * all tabs and slides one shared indicator between rows along the Y axis. The running animation is
 * kept in a field so that a new move or onDestroy can cancel it.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.ZBaseLazyFragment;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.FragmentAdapter;
import com.solbeno.feimeng.widgets.NoScrollViewpager;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseRankFragment extends ZBaseLazyFragment {

    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_third)
    TextView tvThird;
    @BindView(R.id.tv_forth)
    TextView tvForth;
    @BindView(R.id.tv_fifth)
    TextView tvFifth;
    @BindView(R.id.tv_sixth)
    TextView tvSixth;
    @BindView(R.id.tv_seventh)
    TextView tvSeventh;
    @BindView(R.id.indicator)
    View indicator;
    @BindView(R.id.viewPager)
    NoScrollViewpager viewPager;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.rl_second)
    RelativeLayout rlSecond;
    @BindView(R.id.rl_third)
    RelativeLayout rlThird;
    @BindView(R.id.rl_forth)
    RelativeLayout rlForth;
    @BindView(R.id.rl_fifth)
    RelativeLayout rlFifth;
    @BindView(R.id.rl_sixth)
    RelativeLayout rlSixth;
    @BindView(R.id.rl_seventh)
    RelativeLayout rlSeventh;

    /**
     * Pages in tab order. Index i is shown when tab i is chosen, so getFragments must return pages
     * in the same order as getTitles.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Pixel height of one tab row, converted from 85 pt. The indicator's offset for tab i is i
     * times this value.
     */
    private float animationDistance;

    /**
     * Tab and page shown first. It is read only in initViewPager, so it must be set before
     * lazyLoad runs.
     */
    protected int defaultPosition = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void lazyLoad() {
        // Order matters. initFragment builds the adapter that initViewPager installs, and
        // initViewPager selects the default tab before any click listener exists.
        initFragment();
        initViewPager();
        initClickListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        animationDistance = UIUtils.pt2px(85);
        // The first four tabs are always labelled, so getTitles must return at least four entries.
        tvFirst.setText(getTitles()[0]);
        tvSecond.setText(getTitles()[1]);
        tvThird.setText(getTitles()[2]);
        tvForth.setText(getTitles()[3]);

        KLog.e("title len->" + getTitles().length);

        // With more than four titles, indices 4 to 6 are read, so such a subclass must provide
        // seven. Otherwise both the rows and their labels are hidden, leaving four tabs.
        if (getTitles().length > 4) {
            tvFifth.setText(getTitles()[4]);
            tvSixth.setText(getTitles()[5]);
            tvSeventh.setText(getTitles()[6]);
        } else {
            rlFifth.setVisibility(View.GONE);
            rlSixth.setVisibility(View.GONE);
            rlSeventh.setVisibility(View.GONE);

            tvFifth.setVisibility(View.GONE);
            tvSixth.setVisibility(View.GONE);
            tvSeventh.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_store_rank_male;
    }

    private void initFragment() {
        // Clearing first stops the list from doubling if this runs again. The adapter receives
        // this same list together with the titles.
        mFragmentList.clear();
        mFragmentList.addAll(getFragments());
        adapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, getTitles());
    }

    private void initViewPager() {
        // Keeps every page alive (seven for seven titles), so returning to a tab does not rebuild
        // its ranking list.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setAdapter(adapter);
        // setCurrentItem shows the page, and setSelectedPosition styles the tabs and moves the
        // indicator to match.
        viewPager.setCurrentItem(defaultPosition);
        setSelectedPosition(defaultPosition);
    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        // Each row click is throttled, so only the first tap in any 500 ms window switches tabs.
        // The subscription ends at the fragment's DESTROY event.
        RxView.clicks(rlFirst).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(0);
                    }
                });

        RxView.clicks(rlSecond).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(1);
                    }
                });

        RxView.clicks(rlThird).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(2);
                    }
                });

        RxView.clicks(rlForth).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(3);
                    }
                });

        // Rows five to seven get listeners even when hidden. A GONE view receives no taps, so
        // these stay inert when there are only four titles.
        RxView.clicks(rlFifth).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(4);
                    }
                });

        RxView.clicks(rlSixth).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(5);
                    }
                });

        RxView.clicks(rlSeventh).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(6);
                    }
                });
    }

    /**
     * Positions outside 0 to 6 are clamped, so 9 becomes 6 and -1 becomes 0. An enabled TextView
     * marks the selected tab, so choosing the tab already selected does nothing. Otherwise the
     * chosen tab is styled as selected, every other tab goes through setUnselected, and the pager
     * jumps to the page without a scroll animation.
     */
    private void setSelectedPosition(int position) {
        if (position > 6) {
            position = 6;
        } else if (position < 0) {
            position = 0;
        }
        switch (position) {
            case 0:
                if (!tvFirst.isEnabled()) {
                    KLog.e("show male");
                    setSelected(rlFirst, tvFirst);
                    // Each call passes that tab's own index as from and the new index as to. Only
                    // a tab that is still enabled reacts, and startAnimation cancels any earlier
                    // move, so the last reacting call decides the indicator's path.
                    setUnselected(rlSecond, tvSecond, 1, 0);
                    setUnselected(rlThird, tvThird, 2, 0);
                    setUnselected(rlForth, tvForth, 3, 0);
                    setUnselected(rlFifth, tvFifth, 4, 0);
                    setUnselected(rlSixth, tvSixth, 5, 0);
                    setUnselected(rlSeventh, tvSeventh, 6, 0);
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case 1:
                if (!tvSecond.isEnabled()) {
                    KLog.e("show female");
                    setSelected(rlSecond, tvSecond);
                    setUnselected(rlFirst, tvFirst, 0, 1);
                    setUnselected(rlThird, tvThird, 2, 1);
                    setUnselected(rlForth, tvForth, 3, 1);
                    setUnselected(rlFifth, tvFifth, 4, 1);
                    setUnselected(rlSixth, tvSixth, 5, 1);
                    setUnselected(rlSeventh, tvSeventh, 6, 1);
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case 2:
                if (!tvThird.isEnabled()) {
                    KLog.e("show publish");
                    setSelected(rlThird, tvThird);
                    setUnselected(rlFirst, tvFirst, 0, 2);
                    setUnselected(rlSecond, tvSecond, 1, 2);
                    setUnselected(rlForth, tvForth, 3, 2);
                    setUnselected(rlFifth, tvFifth, 4, 2);
                    setUnselected(rlSixth, tvSixth, 5, 2);
                    setUnselected(rlSeventh, tvSeventh, 6, 2);
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case 3:
                if (!tvForth.isEnabled()) {
                    KLog.e("show publish");
                    setSelected(rlForth, tvForth);
                    setUnselected(rlFirst, tvFirst, 0, 3);
                    setUnselected(rlSecond, tvSecond, 1, 3);
                    setUnselected(rlThird, tvThird, 2, 3);
                    setUnselected(rlFifth, tvFifth, 4, 3);
                    setUnselected(rlSixth, tvSixth, 5, 3);
                    setUnselected(rlSeventh, tvSeventh, 6, 3);
                    viewPager.setCurrentItem(3, false);
                }
                break;
            case 4:
                if (!tvFifth.isEnabled()) {
                    KLog.e("show publish");
                    setSelected(rlFifth, tvFifth);
                    setUnselected(rlFirst, tvFirst, 0, 4);
                    setUnselected(rlSecond, tvSecond, 1, 4);
                    setUnselected(rlThird, tvThird, 2, 4);
                    setUnselected(rlForth, tvForth, 3, 4);
                    setUnselected(rlSixth, tvSixth, 5, 4);
                    setUnselected(rlSeventh, tvSeventh, 6, 4);
                    viewPager.setCurrentItem(4, false);
                }
                break;
            case 5:
                if (!tvSixth.isEnabled()) {
                    KLog.e("show publish");
                    setSelected(rlSixth, tvSixth);
                    setUnselected(rlFirst, tvFirst, 0, 5);
                    setUnselected(rlSecond, tvSecond, 1, 5);
                    setUnselected(rlThird, tvThird, 2, 5);
                    setUnselected(rlForth, tvForth, 3, 5);
                    setUnselected(rlFifth, tvFifth, 4, 5);
                    setUnselected(rlSeventh, tvSeventh, 6, 5);
                    viewPager.setCurrentItem(5, false);
                }
                break;
            case 6:
                if (!tvSeventh.isEnabled()) {
                    KLog.e("show publish");
                    setSelected(rlSeventh, tvSeventh);
                    setUnselected(rlFirst, tvFirst, 0, 6);
                    setUnselected(rlSecond, tvSecond, 1, 6);
                    setUnselected(rlThird, tvThird, 2, 6);
                    setUnselected(rlForth, tvForth, 3, 6);
                    setUnselected(rlFifth, tvFifth, 4, 6);
                    setUnselected(rlSixth, tvSixth, 5, 6);
                    viewPager.setCurrentItem(6, false);
                }
                break;
        }
    }

    /**
     * Marks a tab selected: it sets the enabled flag that setSelectedPosition checks, plus a white
     * background and blue text.
     */
    private void setSelected(RelativeLayout rl, TextView tv) {
        rl.setBackgroundColor(Color.parseColor("#ffffff"));
        tv.setEnabled(true);
        tv.setTextColor(Color.parseColor("#6db0ea"));
    }

    /**
     * Acts only on a tab that is still enabled, meaning the one being left. It greys the tab and
     * moves the indicator from row from to row to, taking DURATION_UNIT ms per row crossed. For
     * example, going from 2 to 5 with a row height of d pixels animates from 2d to 5d over 3 × 300
     * = 900 ms.
     */
    private void setUnselected(final RelativeLayout rl, final TextView tv, int from, int to) {
        if (tv.isEnabled()) {
            tv.setEnabled(false);
            rl.setBackgroundColor(Color.parseColor("#f5f5f5"));
            tv.setTextColor(Color.parseColor("#333333"));
            float start = from * animationDistance;
            float end = to * animationDistance;
            int duration;
            if (from > to) {
                duration = (from - to) * DURATION_UNIT;
            } else {
                duration = (to - from) * DURATION_UNIT;
            }

            startAnimation(start, end, duration);
        }
    }

    /**
     * Milliseconds of indicator travel for each tab row crossed.
     */
    private static final int DURATION_UNIT = 300;

    /**
     * Cancels any move still running so that only one animation drives the indicator, then
     * translates along Y only. Fill-after keeps the indicator drawn on the new row when the
     * animation ends, because a TranslateAnimation does not change the view's layout position.
     */
    private void startAnimation(float start, float end, int duration) {
        cancelAnimation();
        animation = new TranslateAnimation(0, 0, start, end);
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
        indicator.startAnimation(animation);
    }

    /**
     * Nulls the field after cancelling, so repeated calls from startAnimation and onDestroy do
     * nothing extra.
     */
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    private Animation animation;

    /**
     * Tab labels in tab order, also passed to the adapter as page titles. At least four entries
     * are required, and exactly seven when more than four tabs are wanted.
     */
    protected abstract String[] getTitles();

    /**
     * Pages in the same order as getTitles. Called on each initFragment, and the result is copied
     * into mFragmentList.
     */
    protected abstract List<Fragment> getFragments();

    @Override
    public void onDestroy() {
        // Stops any running indicator move before the fragment is torn down.
        cancelAnimation();
        super.onDestroy();
    }

    /**
     * Returns this for chaining, for example new RankFemaleFragment().setDefaultPosition(2). The
     * value is not clamped here, but setSelectedPosition clamps it.
     */
    public BaseRankFragment setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        return this;
    }
}
