/*
 * Lazily loaded paged list fragment: a RecyclerView inside a SmartRefreshLayout, with a
 * PageManager for the loading, empty and error states. When the lazy base fires lazyLoad, it shows
 * the loading state and calls the subclass's requestData, which reports back through
 * onGetListSuccess2 or onGetListFailure2. The refresh and load-more listeners set requestPage and
 * a mode flag before requesting. The callbacks use that flag to choose between replacing the list,
 * appending to it, or handling a first load.
 */
package com.solbeno.feimeng.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseLazyListFragment<T extends ZBasePresenter, E extends ZBaseModel, K> extends ZBaseLazyFragment<T, E> implements ZBaseFragmentView {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    protected SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.pm)
    protected PageManager pageManager;

    /**
     * requestPage is the page the next requestData call should fetch: refresh and retries set it
     * to 0, and load more sets it to currentPage + 1.
     */
    protected long currentPage = 0;
    protected long totalPage = 0;
    protected long requestPage = 0;

    protected List mList = new ArrayList<>();
    protected BaseQuickAdapter adapter;

    /**
     * These flags tell the callbacks which gesture started the pending request; both false means
     * an initial or retry load.
     */
    private boolean isRefresh = false;
    private boolean isLoadingMore = false;

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    protected abstract boolean canLoadMore();

    protected void reset() {
        requestPage = 0;
    }

    public abstract void initView2();

    public abstract void initAdapter();

    /**
     * initView2 and initAdapter run before the adapter is attached, so initAdapter must assign
     * adapter here or the RecyclerView receives null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView2();
        initAdapter();
        // When canLoadMore is false, both pull gestures are disabled, so the layout starts no
        // refresh or load-more request.
        if (canLoadMore()) {
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    requestPage = 0;
                    isRefresh = true;
                    loadData();
                }
            });
            smartRefreshLayout.setEnableAutoLoadMore(true);
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Example: with currentPage 2 the next request asks for page 3; currentPage
                    // itself is not changed here.
                    requestPage = currentPage + 1;
                    isLoadingMore = true;
                    loadData();
                }
            });
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        KLog.e("lazyLoad");
        loadData(true);
    }

    /**
     * Only lazyLoad and the retry taps pass true; gesture-driven loads use the refresh header or
     * footer as the indicator instead of the loading page.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            pageManager.showLoading();
        }
        requestData();
    }

    private void loadData() {
        loadData(false);
    }

    public abstract void requestData();

    public void onGetListSuccess2(List<K> list) {
        KLog.e("onGetListSuccess2->" + getClass().getSimpleName());
        // Refresh: ends the header, replaces mList, and shows the empty page with a retry if the
        // result is empty.
        if (isRefresh) {
            isRefresh = false;
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.setNoMoreData(noMoreData());

            mList.clear();
            mList.addAll(list);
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
            mList.addAll(list);
            adapter.setNewData(mList);
            if (noMoreData()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore(true);
            }
        } else {
            // First or retry load: a non-empty result replaces mList and shows the content; an
            // empty result shows the empty page and leaves mList as it was.
            if (list.size() > 0) {
                mList.clear();
                mList.addAll(list);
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
     * A gesture failure keeps the current list, toasts the message and ends the header or footer
     * as failed. A first-load or retry failure shows the error page, whose tap reloads from page
     * 0.
     */
    public void onGetListFailure2(String errorMessage) {
        KLog.e("onGetListSuccess2->" + getClass().getSimpleName());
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

    /**
     * Compares currentPage with totalPage, neither of which this class writes; with both at their
     * initial 0, it reports no more data.
     */
    private boolean noMoreData() {
        return currentPage >= totalPage;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, this reflectively clears Fragment's private mChildFragmentManager
        // field; if the field is missing or inaccessible, a RuntimeException is thrown.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
