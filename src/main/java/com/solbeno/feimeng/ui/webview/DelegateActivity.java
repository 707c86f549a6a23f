/*
 * Shows one text page in a scrolling TextView, and the int type extra decides which page. A banner
 * page renders HTML passed in the content extra. Every other type asks DelegatePresenter for its
 * text over the network. initView reads the extras, then loadData shows the loading state and
 * calls the presenter method that matches type, and the presenter answers through
 * onGetContentSuccess or onGetContentFailure. The retry on the error screen calls loadData again,
 * so type must stay as initView set it.
 */
package com.solbeno.feimeng.ui.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.DelegateBean;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

/**
 * 条款:使用条款,隐私协议,使用说明,购买须知,管理书架,banner
 */
public class DelegateActivity extends BaseActivity<DelegatePresenter, DelegateModel> implements DelegateContract.View {
    /**
     * Kind of page shown; one of the TYPE_ constants below. It is read once from the intent in
     * initView and reused by every retry through loadData.
     */
    public int type = TYPE_PRIVACY;
    public static final int TYPE_PRIVACY = 0;//隐私协议
    public static final int TYPE_USER_DELEGATE = 1;//会员用户协议
    public static final int TYPE_USE_EXPLAIN = 2;//使用说明
    public static final int TYPE_PURCHASE_MESSAGE = 3;//购买须知
    public static final int TYPE_MANAGE_BOOK_SHELF = 4;//书架管理
    public static final int TYPE_BANNER = 5;//banner

    /**
     * Intent extra keys a caller sets when starting this screen; CONTENT_ARGS is read only when
     * TYPE_ARGS is TYPE_BANNER.
     */
    public static final String TYPE_ARGS = "args_type";
    public static final String TITLE_ARGS = "args_title";
    public static final String CONTENT_ARGS = "args_content";
    private String title;
    private String content;

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.pm)
    PageManager pm;
    @BindView(R.id.tv)
    TextView tv;

    /**
     * Returning true asks the base class for full-screen mode, and initView then moves the title
     * bar down by the status bar height.
     */
    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type extra falls back to 0, which is TYPE_PRIVACY.
            type = intent.getIntExtra(TYPE_ARGS, 0);
            title = intent.getStringExtra(TITLE_ARGS);
            // Only banner pages carry their text in the intent; for other types content stays null
            // and the text is fetched instead.
            if (type == TYPE_BANNER) {
                content = intent.getStringExtra(CONTENT_ARGS);
            }
        }

        titleBar.setTitleTextColorWhite()
                .setTitleText(title)
                .setLeftImageWhite()
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });
        // Posted so it runs once the head view is attached, when titleBar's layout params exist;
        // the cast needs a parent that gives margin params. On KitKat and newer, a 24 px status
        // bar moves the title bar 24 px down.
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //获取状态栏高度
                    int height = UIUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
                    lp.topMargin = height;
                    titleBar.setLayoutParams(lp);
                }
            }
        });
        // Banner HTML is shown at once, with no loading state; every other type goes through the
        // presenter.
        if (type == TYPE_BANNER) {
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv.setText(Html.fromHtml(content));
        } else {
            loadData();
        }
    }

    /**
     * 网络请求
     */
    private void loadData() {
        // The loading state covers the empty text until a callback switches the page manager to
        // content or error.
        pm.showLoading();
        // TYPE_BANNER has no case here because initView never calls loadData for it.
        switch (type) {
            case TYPE_PRIVACY:
                mPresenter.getPrivacyAgreement();
                break;
            case TYPE_USER_DELEGATE:
                mPresenter.getUserDelegate();
                break;
            case TYPE_USE_EXPLAIN:
                mPresenter.getUseExplain();
                break;
            case TYPE_PURCHASE_MESSAGE:
                mPresenter.getPurchaseMessage();
                break;
            case TYPE_MANAGE_BOOK_SHELF:
                mPresenter.manageMyBookshelves();
                break;
        }
    }

    /**
     * Switches the page manager to content and renders the payload's HTML as styled text in the
     * TextView, not in a web view.
     */
    @Override
    public void onGetContentSuccess(DelegateBean data) {
        pm.showContent();
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setText(Html.fromHtml(data.getContent()));
    }

    /**
     * Shows the message as a toast and puts the page manager in its error state; the retry click
     * repeats the same request through loadData.
     */
    @Override
    public void onGetContentFailure(String msg) {
        MToast.showText(msg);
        pm.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delegate;
    }
}
