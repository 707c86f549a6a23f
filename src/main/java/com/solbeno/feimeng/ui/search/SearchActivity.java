/*
 * Drives the search screen: typing runs debounced page-1 queries, while the IME search key and
 * load-more run explicit queries. Results go into a paged list inside a page manager that shows
 * loading, empty, content or error. Both query paths end in onSearchSuccess and onSearchError,
 * which share currentPage, totalPage and mList. currentPage holds the last page the server
 * reported, so each request asks for currentPage + 1, and resetting it to 0 starts over at page 1.
 * Before any query, a second list shows hot search terms and recommended books, loaded once from
 * initView.
 */
package com.solbeno.feimeng.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.search.SearchBean;
import com.solbeno.feimeng.bean.search.SearchFirstBean;
import com.solbeno.feimeng.bean.search.SearchHotBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.searchhead.SearchHead;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class SearchActivity extends BaseActivity<SearchPresenter, SearchModel>
        implements SearchContract.View {

    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.pm_result)
    PageManager pmResult;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * initAdapter gives this adapter an empty list; it only carries the hot-term and
     * recommended-book header views.
     */
    private SearchAdapter adapter;
    private SearchHead searchHead;
    private GridBookView gridBookView;
    /**
     * Kept so a reload of hot terms can cancel the previous hot-term request.
     */
    private Subscription hotSubscription;
    /**
     * Holds only the request started by search(); the text-change stream's requests are never
     * stored here, because switchMap cancels those itself.
     */
    private Subscription subscription;
    private SearchResultAdapter resultAdapter;
    /**
     * Last page number the server reported for the current query, 0 before any page has arrived;
     * every request asks for currentPage + 1.
     */
    private long currentPage = 0;
    /**
     * The server's last_page for the current query, compared against currentPage in noMoreData.
     */
    private long totalPage = 0;
    /**
     * Rows of all pages loaded so far for the current query; the same list is handed to
     * resultAdapter, and item clicks index straight into it.
     */
    private List<SearchBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {

        // Clear button, throttled to one click per 500 ms; the emptied text then flows through the
        // text-change stream, which hides the results and this button.
        RxView.clicks(rlDelete).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        et.setText("");
                        // Puts the cursor at the end of the text, which is position 0 after
                        // clearing.
                        et.setSelection(et.getText().toString().length());
                    }
                });
        pmResult.setCustomEmptyView(UIUtils.inflate(R.layout.page_search_empty));
        // Posted so the keyboard request runs once the edit text is attached to the window.
        et.post(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(et);
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search of the typed text, from page 1.
                    currentPage = 0;
                    search();
                }
                // Returning false lets the default editor handling run as well.
                return false;
            }
        });
        // RxTextView emits the current text on subscribe and then each change; debounce waits for
        // 200 ms without typing, so typing "abc" quickly gives one query for "abc". The first
        // emission is the empty starting text, which the filter drops.
        RxTextView.textChanges(et).debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        KLog.e("filter->");
                        // Blank or whitespace-only text never reaches the network.
                        boolean result = charSequence.toString().trim().length() > 0;
                        if (result) {
                            // Cancels a search() still in flight, so its late result cannot
                            // overwrite the new query's first page.
                            cancelSubscription();
                            // Reset so the request below asks for page 1.
                            currentPage = 0;
                            if (pmResult.getVisibility() != View.VISIBLE) {
                                pmResult.setVisibility(View.VISIBLE);
                            }
                            pmResult.showLoading();
                            if (rlDelete.getVisibility() != View.VISIBLE) {
                                rlDelete.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Blank text hides the results panel and the clear button, and no
                            // request is made.
                            if (pmResult.getVisibility() != View.GONE) {
                                pmResult.setVisibility(View.GONE);
                            }
                            if (rlDelete.getVisibility() != View.GONE) {
                                rlDelete.setVisibility(View.GONE);
                            }
                        }
                        return result;
                    }
                })
                .observeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.BUFFER)
                .switchMap(new Function<CharSequence, Publisher<BaseModel<SearchFirstBean>>>() {
                    @Override
                    public Publisher<BaseModel<SearchFirstBean>> apply(CharSequence charSequence) throws Exception {
                        return RetrofitManager.getSingleton()
                                .getApiService()
                                .getSearchMessageInfo(charSequence.toString(), currentPage + 1)
                                // Emit an error model instead of terminating the text-change stream
                                .onErrorResumeNext(new Function<Throwable, Publisher<? extends BaseModel<SearchFirstBean>>>() {
                                    @Override
                                    public Publisher<? extends BaseModel<SearchFirstBean>> apply(Throwable throwable) throws Exception {
                                        // Builds the replacement lazily: one model with code 500
                                        // and a message, emitted in place of the error, so the
                                        // failure cannot end the outer text-change stream.
                                        return Flowable.just(this)
                                                .map(new Function<Function<Throwable, Publisher<? extends BaseModel<SearchFirstBean>>>, BaseModel<SearchFirstBean>>() {
                                                    @Override
                                                    public BaseModel<SearchFirstBean> apply(Function<Throwable, Publisher<? extends BaseModel<SearchFirstBean>>> publisherFunction) throws Exception {
                                                        BaseModel<SearchFirstBean> model = new BaseModel<>();
                                                        model.setCode(500);
                                                        model.setMessage("服务器出错");
                                                        return model;
                                                    }
                                                });
                                    }
                                })
                                .onBackpressureBuffer()
                                .subscribeOn(Schedulers.newThread());
                    }
                })
                .compose(BaseSchedulers.<BaseModel<SearchFirstBean>>flowableCompose(1L))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<SearchFirstBean>>() {
                    @Override
                    public void onSuccess(BaseModel<SearchFirstBean> model) {
                        KLog.e(model.getData().toString());
                        // Both query paths land here, so page bookkeeping lives in one place.
                        onSearchSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        KLog.e("onFail->" + responseThrowable.message);
                        // currentPage was reset to 0 in the filter, so a failure here shows the
                        // full error view with its retry.
                        onSearchError();
                    }
                });
        // Cancel button, throttled to one click per 500 ms, closes the screen.
        RxView.clicks(rlCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        popActivity();
                    }
                });
        // initAdapter must run before loadData, because the hot-term and recommend callbacks write
        // into searchHead and gridBookView, which initAdapter creates.
        initSmartRefresh();
        initAdapter();
        loadData();
    }

    /**
     * A null field, meaning no explicit search has started yet, is skipped.
     */
    private void cancelSubscription() {
        if (subscription != null) {
            subscription.cancel();
        }
    }

    /**
     * Queries the trimmed text for page currentPage + 1. Callers set currentPage to 0 for a new
     * query, while load-more leaves it at the last loaded page, so after page 2 of 5 it asks for
     * page 3.
     */
    private void search() {
        cancelSubscription();
        RetrofitManager.getSingleton()
                .getApiService()
                .getSearchMessageInfo(et.getText().toString().trim(), currentPage + 1)
                .compose(BaseSchedulers.<BaseModel<SearchFirstBean>>flowableCompose(1000L))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<SearchFirstBean>>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Stored so the next search(), a new typed query or onDestroy can cancel
                        // this request.
                        subscription = s;
                    }

                    @Override
                    public void onSuccess(BaseModel<SearchFirstBean> model) {
                        onSearchSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onSearchError();
                    }
                });
    }

    /**
     * The results list only pages by loading more at the bottom. Pull-to-refresh is off, loading
     * starts on its own at the end, and not while the rows don't fill the screen.
     */
    private void initSmartRefresh() {
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currentPage still holds the last loaded page, so this fetches the next one.
                search();
            }
        });
        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses Glide image loads while the user drags the list and resumes them when it
                // stops; the settling state leaves them as they are.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(recyclerView.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(recyclerView.getContext()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Adopts the server's page numbers, then replaces or extends the list. Page 1 starts the list
     * afresh, or shows the empty view when it has no rows; later pages are appended. Example:
     * current_page 2 with last_page 2 appends the rows and then marks no more data.
     */
    private void onSearchSuccess(SearchFirstBean model) {
        currentPage = model.getCurrent_page();
        totalPage = model.getLast_page();
        if (currentPage == 1) {
            if (model.getData().size() > 0) {
                mList.clear();
                mList.addAll(model.getData());
                resultAdapter.setNewData(mList);
                pmResult.showContent();
            } else {
                pmResult.showEmpty();
            }
        } else {
            mList.addAll(model.getData());
            resultAdapter.setNewData(mList);
        }
        // Ends the footer's loading, either with the no-more-data state or as a normal finish that
        // allows the next load.
        if (noMoreData()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    /**
     * True once the loaded page reaches the server's last page, e.g. current 3 of last 3; a reply
     * with last_page 0 also counts as done.
     */
    private boolean noMoreData() {
        if (currentPage >= totalPage) {
            return true;
        } else {
            return false;
        }
    }

    private void onSearchError() {
        // currentPage stays 0 until a page arrives, so 0 means the first page failed, and its
        // retry starts again from page 1. A later page failure only ends the footer's loading with
        // failure and keeps currentPage, so the next load-more asks for that same page again.
        if (currentPage == 0) {
            pmResult.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pmResult.showLoading();
                    currentPage = 0;
                    search();
                }
            });
        } else {
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    private void loadData() {
        // The two loads are independent, and each fills its own header view.
        getSearchHot();
        getRecommend();
    }

    /**
     * Loads recommended books into the grid header; the grid stays hidden until the first success,
     * and a failure leaves it as it is.
     */
    private void getRecommend() {
        RetrofitManager.getSingleton()
                .getApiService()
                .bookHotSearch()
                .compose(BaseSchedulers.<BaseModel<List<StoreBookBean>>>flowableCompose())
                .retryWhen(new RetryWithDelay(-2, 3000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<StoreBookBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<StoreBookBean>> model) {
                        if (gridBookView.getVisibility() != View.VISIBLE) {
                            gridBookView.setVisibility(View.VISIBLE);
                        }
                        gridBookView.setData(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                    }
                });
    }

    /**
     * Loads hot search terms into searchHead, first cancelling any earlier hot request so only one
     * is live. Both success and failure re-enable the header's more button that onClickMore
     * disables.
     */
    private void getSearchHot() {
        if (hotSubscription != null) {
            hotSubscription.cancel();
            hotSubscription = null;
        }
        RetrofitManager.getSingleton()
                .getApiService()
                .hotSearch()
                .compose(BaseSchedulers.<BaseModel<List<SearchHotBean>>>flowableCompose(1L))
                .retryWhen(new RetryWithDelay(-2, 3000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<SearchHotBean>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        hotSubscription = s;
                    }

                    @Override
                    public void onSuccess(BaseModel<List<SearchHotBean>> listBaseModel) {
                        onGetHotSuccess(listBaseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        searchHead.setRightEnabled(true);
                    }
                });
    }

    private void initAdapter() {
        adapter = new SearchAdapter(R.layout.item_search_hot, new ArrayList<SearchHotBean>());
        adapter.setHeaderViewAsFlow(true);
        searchHead = new SearchHead(this);
        // Hidden until onGetHotSuccess delivers terms.
        searchHead.setVisibility(View.GONE);
        searchHead.setTitleText("热门搜索")
                .setOnItemClickListener(new SearchHead.OnItemClickListener() {
                    @Override
                    public void onClickItem(String content) {
                        // Setting the text feeds it through the text-change stream, which fires
                        // the query after the debounce.
                        et.setText(content);
                        et.setSelection(et.getText().toString().length());
                    }

                    @Override
                    public void onClickMore() {
                        // Disabled until the reload answers (success or failure), so repeated
                        // taps cannot pile up reloads.
                        searchHead.setRightEnabled(false);
                        getSearchHot();
                    }
                });
        adapter.addHeaderView(searchHead);

        gridBookView = new GridBookView(mContext);
        gridBookView
                .setTitleText("热门搜索")
                .setLabelBackgroundSecond()
                .setMoreVisible(false)
                .setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
                    @Override
                    public void onClickItem(StoreBookBean bookBean) {
                        goDetail(bookBean);
                    }

                    @Override
                    public void onClickMore() {

                    }
                });
        // Hidden until getRecommend succeeds.
        gridBookView.setVisibility(View.GONE);
        adapter.addHeaderView(gridBookView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Shares mList with the activity, so a click position maps straight into mList.
        resultAdapter = new SearchResultAdapter(R.layout.item_search_result, mList);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goSearchDetail(mList.get(position));
            }
        });
        // The idle list gets the same Glide pause-on-drag handling as the results list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(recyclerView.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(recyclerView.getContext()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);
    }

    /**
     * Opens the book detail with the result's id under "args_bid"; a null row opens nothing.
     */
    private void goSearchDetail(SearchBean book) {
        if (book != null) {
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra("args_bid", book.getId());
            pushActivity(intent);
        }
    }

    /**
     * Same as goSearchDetail, for a recommended book from the grid header.
     */
    private void goDetail(StoreBookBean book) {
        if (book != null) {
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra("args_bid", book.getId());
            pushActivity(intent);
        }
    }

    /**
     * Re-enables the more button, fills in the terms and reveals the header on its first success.
     */
    @Override
    public void onGetHotSuccess(List<SearchHotBean> list) {
        searchHead.setRightEnabled(true);
        searchHead.setData(list);
        if (searchHead.getVisibility() != View.VISIBLE) {
            searchHead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetHotFailure(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Cancels the explicit search; the other streams end through bindUntilEvent(DESTROY).
        cancelSubscription();
        hideKeyboard();
        super.onDestroy();
    }
}
