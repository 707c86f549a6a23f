/*
 * Shows the signed-in user's recently read books in a pull-to-refresh list, lets a book not yet on
 * the bookshelf be added to it, opens a book's detail page on tap, and clears the whole history
 * after a confirmation dialog. loadData fetches the list for the current uid and routes the result
 * to onGetListSuccess or onGetListFailure. Those two methods tell a first load from a
 * pull-to-refresh by asking whether the PageManager is in its loading state. mList is the list the
 * adapter is built on, and every result refills it in place. Each request is bound to the DESTROY
 * event, so its callbacks stop once the activity is destroyed.
 */
package com.solbeno.feimeng.ui.mine.recentread;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最近阅读
 */
public class RecentReadActivity extends BaseActivity<RecentReadPresenter, RecentReadModel> implements RecentReadContract.View {

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Backing data for the adapter; it is cleared and refilled rather than replaced, then handed
     * back through setNewData, so adapter positions index straight into it.
     */
    private List<RecentReadBean> mList = new ArrayList<>();
    private RecentReadAdapter adapter;
    /**
     * Created on the first tap of the title bar's right button, reused afterwards, and passed to
     * destroyDialog in onDestroy.
     */
    private Dialog clearDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_recent_read;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        smartRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is offered, because the whole history comes back in one response
        // and there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing false keeps the current list on screen, so the result takes the refresh
                // branch of onGetListSuccess, which ends the refresh animation.
                loadData(false);
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
            }
        }).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popActivity();
            }
        });
        adapter = new RecentReadAdapter(R.layout.item_mine_recent_read, mList);
        adapter.setOnListener(new RecentReadAdapter.OnListener() {
            @Override
            public void addToBookshelf(int position) {
                KLog.e("添加到书架");
                // position is the row's adapter position at click time and indexes mList.
                addToShelf(position);
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            /**
             * 进入详情
             */
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goDetail(mList.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The initial load shows the full-page loading state, and that state is what later selects
        // the first-load branch in the callbacks.
        loadData(true);
    }

    private void goDetail(RecentReadBean bean) {
        Intent intent = new Intent(mContext,BookDetailActivity.class);
        // Sends the book id and the name of the last chapter read to the detail page.
        intent.putExtra("args_bid", bean.getId());
        intent.putExtra("args_chapter_name", bean.getChaptername());
        pushActivity(intent);
    }

    /**
     * isLoading true is a first or retry load that replaces the page with the loading view; false
     * is a pull-to-refresh that leaves the list visible.
     */
    private void loadData(boolean isLoading) {
        if (isLoading) {
            pageManager.showLoading();
        }
        // The list is unwrapped from BaseModel before it reaches onGetListSuccess, so that method
        // sees only the books; the failure path passes only the error message.
        RetrofitManager.getSingleton().getApiService()
                .getUserBooksRecentlyReadList(LoginManager.getInstance().getLoginInfo().getUid())
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<RecentReadBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<RecentReadBean>> model) {
                        onGetListSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onGetListFailure(e.message);
                    }
                });
    }

    /**
     * position is final because the asynchronous callback needs it to update the same row once the
     * server answers.
     */
    private void addToShelf(final int position) {
        // Both result paths hide this loading view again.
        showLoadingView();
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        map.put("bid", mList.get(position).getId());
        RetrofitManager.getSingleton().getApiService()
                .bookrackAdd(map)
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        onAddToShelfSuccess(position);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onAddToShelfFailure(e.message);
                    }
                });
    }

    private void onAddToShelfSuccess(int position) {
        hideLoadingView();
        // The adapter checks this "yes" flag to draw the row as already shelved and to disable its
        // button, so the row updates without reloading the list.
        mList.get(position).setBookrack_isnull("yes");
        // Rebinds only this row instead of the whole list.
        adapter.notifyItemChanged(position);
    }

    private void onAddToShelfFailure(String message) {
        hideLoadingView();
        MToast.showText(message);
    }

    private void clear() {
        // The dialog and its two button listeners are set up once; later calls only show it again.
        if (clearDialog == null) {
            clearDialog = DialogUtils.getClearRecentReadBook(this);
            clearDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearDialog.dismiss();
                }
            });
            clearDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the request starts, so it does not stay open
                    // over the loading view.
                    clearDialog.dismiss();
                    realClear();
                }
            });

        }
        // Stops the same dialog from being shown twice when the right button is tapped again.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Deletes the user's whole recent-read history on the server. The local list is emptied only
     * after success, so a failure leaves the list on screen unchanged.
     */
    private void realClear() {
        showLoadingView();
        RetrofitManager.getSingleton().getApiService()
                .userBooksRecentlyReadDel(LoginManager.getInstance().getLoginInfo().getUid())
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        onClearSuccess();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onClearFailure(e.message);
                    }
                });
    }

    private void onClearSuccess() {
        mList.clear();
        adapter.setNewData(mList);
        hideLoadingView();
        // Hiding the right button stops another clear from being offered on an empty list.
        titleBar.setRightVisible(false);
        // Unlike the empty page after a load, this one gets no retry listener.
        pageManager.showEmpty();
        MToast.showText("清空成功");
    }

    private void onClearFailure(String message) {
        hideLoadingView();
        MToast.showText(message);
    }

    @Override
    protected void onDestroy() {
        // clearDialog is still null here if the user never tapped the right button.
        destroyDialog(clearDialog);
        super.onDestroy();
    }

    @Override
    public void onGetListSuccess(List<RecentReadBean> list) {
        // A loading state means the call came from loadData(true); otherwise it came from
        // pull-to-refresh.
        if (pageManager.isLoading()) {
            // Example: a first load that returns three books fills mList, shows the right button
            // and switches to content. One that returns zero books hides the button and shows an
            // empty page whose tap reloads with the loading view.
            if (list.size() > 0) {
                mList.clear();
                mList.addAll(list);
                adapter.setNewData(mList);
                titleBar.setRightVisible(true);
                pageManager.showContent();
            } else {
                titleBar.setRightVisible(false);
                pageManager.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });
            }
        } else {
            // Ends the refresh animation as successful before the list is swapped.
            smartRefreshLayout.finishRefresh(true);
            mList.clear();
            mList.addAll(list);
            adapter.setNewData(mList);
            // An empty refresh result falls back to the same empty page and retry as an empty
            // first load.
            if (mList.size() <= 0) {
                titleBar.setRightVisible(false);
                pageManager.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });
            } else {
                titleBar.setRightVisible(true);
            }

        }
    }

    @Override
    public void onGetListFailure(String msg) {
        // A failed first load replaces the page with an error view whose tap retries with the
        // loading state. A failed refresh keeps the old list, shows the message and ends the
        // refresh as failed.
        if (pageManager.isLoading()) {
            pageManager.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(true);
                }
            });
        } else {
            MToast.showText(msg);
            smartRefreshLayout.finishRefresh(false);
        }
    }
}
