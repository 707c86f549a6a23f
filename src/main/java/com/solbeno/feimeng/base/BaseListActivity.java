/*
 * Activity base for a titled, paged list with pull-to-refresh and load-more; both gestures are
 * always enabled and loading starts as soon as initView runs. initView builds the adapter and
 * wires the refresh layout and RecyclerView. It then lets the subclass finish setup through
 * initView2, shows the loading page and calls requestData. The subclass answers through
 * onGetListSuccess2 or onGetListFailure2. The isRefresh and isLoadingMore flags decide whether the
 * result replaces the list, extends it, or counts as a first load.
 */
package com.solbeno.feimeng.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description：公共的 list 页面，下拉 上划
 */
public abstract class BaseListActivity<T extends ZBasePresenter, E extends ZBaseModel, K> extends BaseActivity<T, E> implements ZBaseView {


    @BindView(R.id.titleBar)
    protected TitleBar titleBar;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    protected SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.pm)
    protected PageManager pageManager;

    /**
     * mList is the adapter's backing list, and every success path hands this same instance to
     * setNewData.
     */
    protected List<K> mList = new ArrayList<>();
    protected BaseQuickAdapter adapter;

    private boolean isRefresh = false;
    private boolean isLoadingMore = false;

    /**
     * This class never writes totalCount or currentPage. requestPage is set before each request to
     * tell requestData which page to fetch.
     */
    protected long totalCount = 0;
    protected long currentPage = 0;
    protected long requestPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initAdapter runs first so that adapter is assigned before setAdapter below.
        initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                requestPage = 0;
                loadData();
            }
        });
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadingMore = true;
                // Example: when page 4 is showing (currentPage 4), pulling up asks for page 5.
                requestPage = currentPage + 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests pause while the user drags and resume once scrolling stops;
                // a settling fling leaves them unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(recyclerView.getContext()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(recyclerView.getContext()).resumeRequests();
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // initView2 runs after the list is wired, and then the first load shows the loading page.
        initView2(savedInstanceState);
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        if (showLoading) {
            pageManager.showLoading();
        }
        requestData();
    }

    private void loadData() {
        loadData(false);
    }

    public abstract void initView2(Bundle savedInstanceState);

    public abstract void initAdapter();

    public abstract void requestData();

    public void onGetListSuccess2(List<K> newList) {
        // Refresh result: ends the header and replaces the list. If nothing came back, it shows
        // the empty page with a page-0 retry. It then sets the no-more-data state from noMoreData.
        if (isRefresh) {
            isRefresh = false;
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.setNoMoreData(noMoreData());

            mList.clear();
            mList.addAll(newList);
            adapter.setNewData(mList);

            if (mList.size() <= 0) {
                pageManager.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载数据
                        requestPage = 0;
                        loadData(true);
                    }
                });
            }
            smartRefreshLayout.setNoMoreData(noMoreData());
        } else if (isLoadingMore) {
            isLoadingMore = false;

            mList.addAll(newList);
            adapter.setNewData(mList);

            if (noMoreData()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore(true);
            }

        } else {
            // Initial or retry load: a non-empty list is shown as content; an empty list leaves
            // mList as it was and shows the empty page.
            if (newList.size() > 0) {
                mList.clear();
                mList.addAll(newList);
                adapter.setNewData(mList);
                pageManager.showContent();
            } else {
                pageManager.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPage = 0;
                        loadData(true);
                    }
                });
            }
            smartRefreshLayout.setNoMoreData(noMoreData());
        }
    }

    /**
     * Example: currentPage 3 with totalCount 3 gives true, and currentPage 2 gives false.
     */
    private boolean noMoreData() {
        return currentPage >= totalCount;
    }

    /**
     * Refresh and load-more failures keep what is on screen, toast the message and end the gesture
     * as failed. A first-load failure shows the error page, with a retry from page 0.
     */
    public void onGetListFailure2(String errorMessage) {
        if (isRefresh) {
            isRefresh = false;
            MToast.showText(errorMessage);
            smartRefreshLayout.finishRefresh(false);
        } else if (isLoadingMore) {
            isLoadingMore = false;
            MToast.showText(errorMessage);
            smartRefreshLayout.finishLoadMore(false);
        } else {
            pageManager.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPage = 0;
                    loadData(true);
                }
            });
        }
    }

}
