/*
 * Hosts three ranking pages in a ViewPager under a header of three tab titles with a sliding
 * indicator. Subclasses supply the title bar setup, the three titles and the page fragments.
 * initView reads the starting tab from the intent, then waits for layout to measure the tab
 * positions before it creates the indicator, the pager and the click handlers. Tab clicks and the
 * start position both go through setSelectedPosition, which enables the chosen title, disables the
 * others, slides the indicator by whole multiples of the tab spacing and switches the page.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.FragmentAdapter;
import com.solbeno.feimeng.widgets.TitleBar;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseBookRankActivity extends BaseActivity{

    @BindView(R.id.titleBar)
    protected TitleBar titleBar;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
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
    @BindView(R.id.view_indicator_male)
    View viewIndicatorMale;
    @BindView(R.id.view_indicator_female)
    View viewIndicatorFemale;
    @BindView(R.id.view_indicator_publish)
    View viewIndicatorPublish;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private static final int DURATION_UNIT = 300;
    /**
     * Horizontal gap between the first two tab containers; every indicator offset is a multiple of
     * it, so the three tabs must be evenly spaced.
     */
    private float animationDistance;//指示器移动距离
    private View viewIndicator;//指示器
    protected ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * The last animation started, kept so it can be cancelled before the next one starts or when
     * the activity is destroyed.
     */
    private Animation animation;
    public static final String ARGS_POSITION = "position";
    protected int defaultPosition = 0;

    //二级页面显示item
    public static final String ARGS_CHILD = "position_child";
    protected int defaultChildPosition = 0;

    /**
     * Three empty page titles passed to the pager adapter; the header text comes from getTitles
     * instead.
     */
    private String[] titleName = new String[]{"", "", ""};

    @Override
    public int getLayoutId() {
        return R.layout.activity_choise_rank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            defaultPosition = intent.getIntExtra(ARGS_POSITION, 0);
            defaultChildPosition = intent.getIntExtra(ARGS_CHILD, 0);
        }

        // Subclass setup runs first, so the title bar is configured before the header titles are
        // filled in. getTitles must return at least three entries, or the indexing below throws.
        initView2(savedInstanceState);

        tvMale.setText(getTitles()[0]);
        tvFemale.setText(getTitles()[1]);
        tvPublish.setText(getTitles()[2]);
        //计算指示器初始位置以及移动距离
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                int maleLeft = rlMale.getLeft();
                int femaleLeft = rlFemale.getLeft();
                animationDistance = femaleLeft - maleLeft;

                viewIndicator = new View(mContext);
                viewIndicator.setBackgroundColor(Color.parseColor("#54b2ef"));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.pt2px(30), UIUtils.pt2px(6));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // The left margin is the male container's left plus the male indicator's left
                // inside it, which places the new bar under the first tab; all translation offsets
                // are measured from this spot.
                params.setMargins(maleLeft + viewIndicatorMale.getLeft(), 0, 0, 0);
                rlHead.addView(viewIndicator, params);
                initFragment();
                initViewPager();
                initClickListener();

            }
        });

    }

    protected abstract void initView2(Bundle savedInstanceState);

    protected abstract List<Fragment> getFragments();

    protected void initFragment() {
        mFragmentList.clear();
        mFragmentList.addAll(getFragments());
    }

    protected abstract String[] getTitles();

    private void initViewPager() {
        adapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titleName);
        // Keeps every page alive, so switching tabs does not destroy and recreate the fragments.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setAdapter(adapter);

        //默认页面
        setSelectedPosition(defaultPosition);
        viewPager.setCurrentItem(defaultPosition);

    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        // throttleFirst lets the first click through and drops further clicks on the same tab for
        // 500 ms; the subscription ends when the activity is destroyed.
        RxView.clicks(rlMale).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(0);
                    }
                });

        RxView.clicks(rlFemale).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(1);
                    }
                });

        RxView.clicks(rlPublish).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setSelectedPosition(2);
                    }
                });
    }

    private void setSelectedPosition(int position) {
        // The intent extra is not checked, so out-of-range values are clamped here: 5 becomes 2
        // and -1 becomes 0.
        if (position > 2) {
            position = 2;
        } else if (position < 0) {
            position = 0;
        }
        switch (position) {
            case 0:
                // A disabled title marks an unselected tab. If the tab is already enabled nothing
                // happens, so repeated clicks do not restart the animation or reset the page.
                if (!tvMale.isEnabled()) {
                    KLog.e("show male");
                    setMaleEnabled();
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

    private void setMaleEnabled() {
        setTitleSelected(tvMale);
        // Of the two titles passed, only one that is still enabled animates. With one previous tab
        // enabled, the indicator slides once from that tab's slot to slot 0.
        setTitleUnselected(tvFemale, 1, 0);
        setTitleUnselected(tvPublish, 2, 0);
    }

    private void setFemaleEnabled() {
        setTitleSelected(tvFemale);
        setTitleUnselected(tvMale, 0, 1);
        setTitleUnselected(tvPublish, 2, 1);
    }

    private void setPublishEnabled() {
        setTitleSelected(tvPublish);
        setTitleUnselected(tvMale, 0, 2);
        setTitleUnselected(tvFemale, 1, 2);
    }

    private void setTitleSelected(TextView textView) {
        textView.setEnabled(true);
    }

    private void setTitleUnselected(TextView textView, int from, int to) {
        if (textView.isEnabled()) {
            textView.setEnabled(false);
            // Unselected titles get a fixed 26pt text size; the selected title's size is left
            // unchanged.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 26);
            // Offsets are slot indices times the tab spacing. For example, with a 200 px spacing,
            // moving from publish (2) to male (0) translates from 400 to 0 over 2 × 300 = 600 ms.
            float fromXDelta = animationDistance * from;
            float toXDelta = animationDistance * to;
            int steps = Math.abs(to - from);
            int duration = steps * DURATION_UNIT;
            startAnimation(fromXDelta, toXDelta, duration);
        }
    }

    //开始动画
    private void startAnimation(float fromXDelta, float toXDelta, int duration) {
        cancelAnimation();
        animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        // Holds the indicator at its end offset after the animation; without this the bar would
        // snap back under the first tab.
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

    //默认duration
    private void startAnimation(float fromXDelta, float toXDelta) {
        startAnimation(fromXDelta, toXDelta, DURATION_UNIT);
    }

    //取消上一个动画
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelAnimation();
        super.onDestroy();
    }
}
