/*
 * Shows the help and feedback screen, whose four rows open either the feedback form or
 * DelegateActivity set up by intent extras. initView wires the title bar's back button and then
 * subscribes one click stream per row. Each stream drops repeat taps within 500 ms and ends when
 * the activity is destroyed. Only the feedback row checks login state first; the other three build
 * an Intent with a title and a type constant. All navigation goes through pushActivity and
 * popActivity rather than direct activity calls.
 */
package com.solbeno.feimeng.ui.mine.helpandfeedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.mine.helpandfeedback.feedback.FeedbackActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.TitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HelpFeedbackActivity extends BaseActivity {


    /**
     * These fields are filled by the matching binding class; every id must exist in the layout
     * returned by getLayoutId.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_use_instruction)
    RelativeLayout rlUseInstruction;
    @BindView(R.id.rl_purchase_notify)
    RelativeLayout rlPurchaseNotify;
    @BindView(R.id.rl_manage_bookshelf)
    RelativeLayout rlManageBookshelf;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The left title-bar button leaves this screen through popActivity.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        initListener();
    }

    /**
     * CheckResult is suppressed because the Disposable from each subscribe is not kept; each
     * subscription is ended instead by bindUntilEvent(DESTROY).
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops the rest for 500 ms: taps at 0, 200 and
        // 600 ms open screens at 0 and 600 ms. This keeps a double tap from opening two screens.
        RxView.clicks(rlFeedback)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // When the user is not logged in, a toast is shown and nothing opens, so
                        // FeedbackActivity is reached only when logged in.
                        if (!LoginManager.getInstance().isLogin()) {
                            MToast.showText( "您还没有登陆");
                            return;
                        }
                        feedback();
                    }
                });
        RxView.clicks(rlUseInstruction)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        useInstruction();
                    }
                });
        RxView.clicks(rlPurchaseNotify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        purchaseNotify();
                    }
                });
        RxView.clicks(rlManageBookshelf)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                       manageBookshelf();
                    }
                });
    }

    private void feedback() {
        pushActivity(new Intent(mContext,FeedbackActivity.class));
    }

    private void useInstruction() {
        // The three DelegateActivity launches differ only in the title text and the type constant;
        // each uses the same two keys, args_title and args_type.
        Intent intent = new Intent(mContext,DelegateActivity.class);
        intent.putExtra("args_title","使用说明");
        intent.putExtra("args_type",DelegateActivity.TYPE_USE_EXPLAIN);
        pushActivity(intent);
    }

    private void purchaseNotify() {
        Intent intent = new Intent(mContext,DelegateActivity.class);
        intent.putExtra("args_title","充值注意事项");
        intent.putExtra("args_type",DelegateActivity.TYPE_PURCHASE_MESSAGE);
        pushActivity(intent);
    }

    private void manageBookshelf() {
        Intent intent = new Intent(mContext,DelegateActivity.class);
        // The type is put before the title here, unlike the other two launches; order does not
        // matter because extras are looked up by key.
        intent.putExtra("args_type",DelegateActivity.TYPE_MANAGE_BOOK_SHELF);
        intent.putExtra("args_title","管理书架");
        pushActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_help_feedback;
    }
}
