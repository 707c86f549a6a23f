/*
 * Shows a paged, pull-to-refresh list of the bookmarks stored for one book id and lets the user
 * open or delete them. Pages are fetched straight from the API service, and each response's
 * current_page and last_page drive the paging state. A PageManager overlay covers the first load,
 * showing loading, then content, empty or a retryable error. Later loads update only the refresh
 * and load-more indicators. Deletion goes through the adapter's callback and removes the row only
 * after the server confirms. A row click hands the bookmark's cid to the host's listener. Requests
 * need the book id set by newInstance and a logged-in user.
 */
package com.solbeno.feimeng.ui.read.mark;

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
import com.solbeno.feimeng.base.ZBaseLazyFragment;
import com.solbeno.feimeng.bean.mark.MarkBean;
import com.solbeno.feimeng.bean.mark.MarkFirstBean;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarkFragment extends ZBaseLazyFragment implements MarkContract.View {
    /**
     * Bundle key under which newInstance stores the book id that every request sends as "bid".
     */
    public static final String ARGS = "ARGS_BID";


    @BindView(R.id.pm)
    PageManager pageManager;

    @BindView(R.id.smartRefresh)
    protected SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MarkListAdapter adapter;
    /**
     * Last page number the server reported, or 0 before any response and after a refresh.
     * requestData always asks for currentPage + 1.
     */
    private long currentPage = 0;
    /**
     * The server's last_page. For example, after page 2 of 3 the next load asks for page 3, and
     * after page 3 noMoreData turns true.
     */
    private long totalPage = 0;
    private MarkFirstBean mBean;
    /**
     * This same list is passed to the adapter's constructor and to setNewData, so adding to or
     * removing from it changes the rows shown.
     */
    private List<MarkBean> mList = new ArrayList<>();
    private OnMarkClickListener mListener;

    public static MarkFragment newInstance(String bid) {
        MarkFragment fragment = new MarkFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS, bid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onGetListSuccess(MarkFirstBean bean) {
        KLog.e("onGetListSuccess");
        this.mBean = bean;
        currentPage = this.mBean.getCurrent_page();
        totalPage = this.mBean.getLast_page();
        if (isRequestFirstPage()) {
            smartRefreshLayout.finishRefresh(true);
            // The overlay is only in its loading state for a load started by lazyLoad or by the
            // error view's retry. Any other first-page response comes from a pull-to-refresh.
            if (pageManager.isLoading()) {
                if (this.mBean.getData().size() > 0) {
                    mList.clear();
                    mList.addAll(this.mBean.getData());
                    adapter.setNewData(mList);
                    pageManager.showContent();
                } else {
                    pageManager.showEmpty();
                }
            } else {
                smartRefreshLayout.finishRefresh(true);
                if (this.mBean.getData().size() > 0) {
                    mList.clear();
                    mList.addAll(this.mBean.getData());
                    adapter.setNewData(mList);
                } else {
                    pageManager.showEmpty();
                }
            }
        } else {
            // Pages after the first are appended. setNewData is then handed the same list object,
            // now grown.
            mList.addAll(this.mBean.getData());
            adapter.setNewData(mList);
        }
        // For example, current_page 3 with last_page 3, or an empty first page with last_page 1,
        // puts the footer into its no-more-data state. Otherwise load-more stays available.
        if (noMoreData()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    private boolean isRequestFirstPageOnFailure() {
        // On failure the counters have not been updated. So 0 means no page has arrived since
        // start or since the last refresh, whereas the success path tests the server's page number
        // against 1.
        return currentPage == 0;
    }

    private boolean noMoreData() {
        return currentPage >= totalPage;
    }

    private boolean isRequestFirstPage() {
        return currentPage == 1;
    }



    @Override
    public void onGetListFailure(String message) {
        // A failed first load swaps the overlay for an error view whose click shows the loading
        // overlay again and retries the same request.
        if (isRequestFirstPageOnFailure()) {
            if (pageManager.isLoading()) {
                pageManager.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageManager.showLoading();
                        requestData();
                    }
                });
            } else {
                // A failed pull-to-refresh leaves the current rows and overlay as they were and
                // only stops the spinner.
                smartRefreshLayout.finishRefresh(false);
            }
        } else {
            // A failed load-more leaves currentPage unchanged, so the next load-more asks for the
            // same page again.
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Sends the book id from the arguments, the logged-in uid and the page after currentPage;
     * getArguments() is null unless the fragment was built through newInstance.
     */
    private void requestData() {
        // Without a login no request is sent. The refresh spinner stops and the empty view is
        // shown instead.
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            smartRefreshLayout.finishRefresh(false);
            pageManager.showEmpty();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("bid", getArguments().getString(ARGS));
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        // After a refresh resets currentPage to 0, this requests page 1.
        map.put("page", currentPage + 1);
        // bindUntilEvent(DESTROY) disposes the subscription when the fragment is destroyed, so a
        // late response does not reach a torn-down view.
        RetrofitManager.getSingleton().getApiService()
                .firstBookMarkInfo(map)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<MarkFirstBean>>() {

                    @Override
                    public void onSuccess(BaseModel<MarkFirstBean> model) {
                        onGetListSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable throwable) {
                        onGetListFailure(throwable.message);
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        KLog.e("lazyLoad");
        pageManager.showLoading();
        requestData();
    }

    @Override
    protected void initView() {
        View view = UIUtils.inflate(R.layout.page_mark_empty_view);
        pageManager.setCustomEmptyView(view);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting both counters makes the request ask for page 1, and makes a failure
                // count as a first-page failure.
                currentPage = 0;
                totalPage = 0;
                requestData();
            }
        });

        adapter = new MarkListAdapter(R.layout.item_mark, mList);
        adapter.setOnMarkClickListener(new MarkListAdapter.OnMarkClickListener() {
            @Override
            public void onDelete(int position) {
                deleteMark(position);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter position indexes mList directly, because the two share one list.
                // Nothing happens when no host listener is set.
                KLog.e("onItemClick");
                if (mListener != null) {
                    KLog.e("onClicked");
                    mListener.onClicked(mList.get(position).getCid());
                }
            }
        });
        // Load-more asks for the page after currentPage; a list shorter than the screen does not
        // start it.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // mContext comes from the base fragment and must be available by the time initView runs.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The position comes from the adapter at click time; it is NO_POSITION for a row already on
     * its way out. On success the same bookmark is looked up again, since the list may have
     * changed meanwhile.
     */
    private void deleteMark(int position) {
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            return;
        }
        if (position == RecyclerView.NO_POSITION) return;
        // The bookmark is captured here because the success callback finds it again with indexOf
        // rather than trusting the old position.
        final MarkBean mark = mList.get(position);
        String cid = mark.getCid();
        String bid = getArguments().getString(ARGS);
        String uid = LoginManager.getInstance().getLoginInfo().getUid();

        HashMap<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("uid", uid);
        map.put("cid", cid);
        // The requesting dialog is hidden again in both the success and the failure callback.
        showRequestingDialog();
        RetrofitManager.getSingleton().getApiService()
                .delBookMark(map)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {

                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        hideRequestingDialog();
                        MToast.showText("删除成功");
                        // mList is also the adapter's data list, so removing here and notifying
                        // keeps the two in step. A refresh may already have dropped the bookmark.
                        int index = mList.indexOf(mark);
                        if (index >= 0) {
                            mList.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable throwable) {
                        hideRequestingDialog();
                        // On failure the row stays and the server's message is shown.
                        MToast.showText(throwable.message);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mark;
    }

    /**
     * Implemented by the host to open a bookmark, given its cid.
     */
    public interface OnMarkClickListener {
        void onClicked(String cid);
    }

    /**
     * Returns this so the setter can be chained onto newInstance.
     */
    public MarkFragment setOnMarkClickListener(OnMarkClickListener listener) {
        this.mListener = listener;
        return this;
    }
}
