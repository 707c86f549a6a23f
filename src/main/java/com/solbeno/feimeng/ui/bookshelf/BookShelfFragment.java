/*
 * Shows the logged-in user's bookshelf as a one-column list or a three-column grid, reloaded from
 * the server on every resume and whenever the fragment is shown again. loadData checks the login
 * and either shows the not-logged-in panel or puts pageManager into loading and calls
 * reallyLoadData. The result lands in mList, and showList sorts it and attaches the adapter for
 * the current mode. pageManager.isLoading() tells a first load or retry apart from a
 * pull-to-refresh, which calls reallyLoadData directly. A menu dialog built on first use toggles
 * grid mode and sort order, both saved in BookShelfManager, or opens book and cache management.
 */
package com.solbeno.feimeng.ui.bookshelf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.manager.BookShelfManager;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.bookshelf.deletebook.DeleteBookActivity;
import com.solbeno.feimeng.ui.bookshelf.managecache.ManageCacheActivity;
import com.solbeno.feimeng.ui.read.ReadActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookShelfAdapter;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookShelfAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 书架
 */
public class BookShelfFragment extends ZBaseFragment {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_not_login)
    LinearLayout llNotLogin;
    /**
     * Shared by getInstance. Once created, every later call returns this same object until it is
     * destroyed.
     */
    private static BookShelfFragment fragment;
    /**
     * Both adapters are given mList when built and again through setNewData in showList; item
     * clicks look a book up in mList by position.
     */
    private VerticalBookShelfAdapter verticalBookShelfAdapter;
    private GridBookShelfAdapter gridBookShelfAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * Built on the first showMore and set back to null by hideDialog, so after each menu choice
     * the next showMore builds a new dialog.
     */
    private Dialog dialog;
    /**
     * The grid/list label inside dialog; it is found again each time the dialog is built.
     */
    private TextView tvDialogGrid;
    private boolean isFirstResume = true;
    /**
     * Refreshed from LoginManager on every loadData; the menu actions query LoginManager directly
     * instead.
     */
    private boolean isLogin = false;
    private boolean inNineMode = false; // 是否宫格模式 默认一列
    private boolean sortByRead = false; // 是否按阅读进度排序 默认最近阅读
    /**
     * Holds the latest shelf from the server. onGetDataSuccess clears and refills this same
     * instance, and manageBook's Serializable cast depends on it being an ArrayList.
     */
    private List<BookShelfBean> mList = new ArrayList<>();

    public static BookShelfFragment getInstance() {
        if (fragment == null) {
            fragment = new BookShelfFragment();
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_book_shelf2;
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.e("onResume");
        // Both branches call loadData, so every resume reloads the shelf; only the first resume
        // also clears isFirstResume.
        if (isFirstResume) {
            isFirstResume = false;
            loadData();
        } else {
            loadData();
        }
    }

    /**
     * 加载数据前判断是否登陆
     */
    private void loadData() {
        // The login state is read fresh each time, so logging in or out elsewhere takes effect on
        // the next resume or show.
        isLogin = LoginManager.getInstance().isLogin();
        if (isLogin) {
            hideNotLoginView();
            // Entering the loading state makes onGetDataSuccess and onGetDataFailure update the
            // page instead of finishing a pull-to-refresh.
            pageManager.showLoading();
            reallyLoadData();
        } else {
            showNotLoginView();
        }
    }

    private void reallyLoadData() {
        final HashMap<String, Object> map = new HashMap<>();
        // The request carries the logged-in uid with notpage=true. Because the uid is read here,
        // this method needs LoginManager to hold login info.
        String uid = LoginManager.getInstance().getLoginInfo().getUid();
        map.put("uid", uid);
        map.put("notpage", true);
        // The stream is bound to DESTROY, so no result is delivered after the fragment is
        // destroyed; hiding it does not cancel the request.
        RetrofitManager.getSingleton().getApiService().bookrackInfoList(map)
                .compose(BaseSchedulers.flowableCompose(100))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<BookShelfBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<BookShelfBean>> listDataModel) {
                        onGetDataSuccess(listDataModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onGetDataFailure(responseThrowable.message);
                    }
                });
    }

    private void showNotLoginView() {
        // Visibility is set only when it differs, so repeated loads do not set it again.
        if (llNotLogin.getVisibility() != View.VISIBLE) {
            llNotLogin.setVisibility(View.VISIBLE);
        }
    }

    private void hideNotLoginView() {
        if (llNotLogin.getVisibility() != View.GONE) {
            llNotLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show transaction does not call onResume, so reloading here keeps a re-shown shelf
        // current.
        if (!hidden) {
            KLog.e("onShow");
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Always true, so every successful load ends load-more with no more data; load-more is also
     * disabled in initSmartRefresh.
     */
    private boolean noMoreData() {
        return true;
    }

    private void onGetDataSuccess(List<BookShelfBean> shelfBeans) {
        // Clears and refills the same list rather than replacing it, because the adapters and
        // click handlers were given this instance.
        mList.clear();
        mList.addAll(shelfBeans);
        showList();
        // Still loading means a first load or a retry from loadData: show the content, or the
        // empty page with tap-to-retry. Otherwise the call came from pull-to-refresh, and only the
        // refresh header closes, even if the list is now empty.
        if (pageManager.isLoading()) {
            if (mList.size() > 0) {
                pageManager.showContent();
            } else {
                pageManager.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        } else {
            smartRefreshLayout.finishRefresh(true);
        }
        if (noMoreData()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    // 按照阅读进度
    private int comparePercent(String p1, String p2) {
        // Compares by length first, then by characters, which matches numeric order for
        // non-negative integers without leading zeros. "9" vs "10" gives -1 by length; "25" vs
        // "30" gives -1 from compareTo. Integer.compare against 0 reduces compareTo to -1, 0 or 1.
        // A null argument throws NullPointerException.
        if (p1.length() > p2.length()) {
            return 1;
        } else if (p1.length() < p2.length()) {
            return -1;
        } else {
            return Integer.compare(p1.compareTo(p2), 0);
        }
    }

    private void showList() {
        // Both orders are ascending: the lowest read_chapter comes first, or the smallest
        // last_time.
        if (sortByRead) {
            Collections.sort(mList, new Comparator<BookShelfBean>() {
                @Override
                public int compare(BookShelfBean o1, BookShelfBean o2) {
                    return comparePercent(o1.getRead_chapter(), o2.getRead_chapter());
                }
            });
        } else {
            Collections.sort(mList, new Comparator<BookShelfBean>() {
                @Override
                public int compare(BookShelfBean o1, BookShelfBean o2) {
                    // The sign of the last_time difference, cast to int, decides the order;
                    // Collections.sort is stable, so books with equal times keep their relative
                    // order.
                    return (int) (o1.getLast_time() - o2.getLast_time());
                }
            });
        }
        // The layout manager and adapter are reassigned on every call, so a toggled inNineMode
        // takes effect here. This relies on initView having created both adapters and both layout
        // managers.
        if (inNineMode) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridBookShelfAdapter);
            gridBookShelfAdapter.setNewData(mList);
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(verticalBookShelfAdapter);
            verticalBookShelfAdapter.setNewData(mList);
        }
    }

    private void onGetDataFailure(String msg) {
        // Only the loading state turns into the error page with tap-to-retry; a failed
        // pull-to-refresh just closes the header and leaves the current list shown.
        if (pageManager.isLoading()) {
            pageManager.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            smartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    protected void initView() {
        // The custom empty and error views replace pageManager's defaults before any load can show
        // them.
        pageManager.setCustomEmptyView(UIUtils.inflate(R.layout.page_empty_shelf));
        pageManager.setCustomErrorView(UIUtils.inflate(R.layout.page_error_shelf));
        // The display mode and sort order start from the values BookShelfManager saved, which
        // showGrid and sortBook write back.
        inNineMode = BookShelfManager.getInstance().isGrid();
        sortByRead = BookShelfManager.getInstance().sortByRead();
        // Posted so it runs once titleBar has layout params; on KitKat and later it pushes the
        // title bar down by the status bar height. A failure, such as params that are not
        // MarginLayoutParams, is only logged.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    KLog.e("statusBar 11");
                    try {
                        int statusBarHeight = UIUtils.getStatusBarHeight();
                        KLog.e("status h->" + statusBarHeight);
                        KLog.e("status h2->" + UIUtils.getSystemStatusBarHeight());
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
                        params.topMargin = statusBarHeight;
                        titleBar.setLayoutParams(params);
                    } catch (Exception e) {
                        KLog.e("status h2->" + e.toString());
                    }
                } else {
                    KLog.e("statusBar 2 ");
                }
            }
        });
        // showList uses the adapters and layout managers created by these calls.
        initClickListener();
        initGridAdapter();
        initSmartRefresh();
        initVerticalAdapter();
    }

    private void initSmartRefresh() {
        // Load-more is switched off. Pull-to-refresh calls reallyLoadData directly, skipping
        // pageManager.showLoading, so the result handlers take their refresh branch.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reallyLoadData();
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
                // Glide loading pauses while the user drags and resumes when scrolling stops.
                // SETTLING is not handled, so requests paused by a drag stay paused through a
                // fling until IDLE.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 继续请求
                        Glide.with(recyclerView.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 暂停请求
                        Glide.with(recyclerView.getContext()).pauseRequests();
                        break;
                }
            }
        });
    }

    private void initVerticalAdapter() {
        verticalBookShelfAdapter = new VerticalBookShelfAdapter(R.layout.item_shelf_vertical, mList);
        verticalBookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the clicked book up by position in mList, the list showList sorted and
                // passed to the adapter.
                goDetail(mList.get(position));
            }
        });
        linearLayoutManager = new LinearLayoutManager(mContext);
    }

    private void initGridAdapter() {
        gridBookShelfAdapter = new GridBookShelfAdapter(R.layout.item_section_grid2, mList);
        gridBookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goDetail(mList.get(position));
            }
        });
        // Three columns in grid mode.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
    }

    private void goDetail(BookShelfBean data) {
        Intent intent = new Intent(mContext, ReadActivity.class);
        intent.putExtra("args_bid", data.getBook_id());
        intent.putExtra("args_name", data.getBook_name());
        intent.putExtra("args_pic", data.getBook_img());
        // A null or empty introduction is sent as an empty string.
        if (!TextUtils.isEmpty(data.getIntroduction())) {
            intent.putExtra("args_introduction", data.getIntroduction());
        } else {
            intent.putExtra("args_introduction", "");
        }
        // Status "0" maps to 连载; any other value, including null, maps to 完结.
        intent.putExtra("args_status", TextUtils.equals("0", data.getBookStatus()) ? "连载" : "完结");
        intent.putExtra("args_at_present", data.getAtpresent_chapter());
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        // The empty listener makes the not-logged-in panel clickable, so taps on it are consumed
        // there and do nothing.
        llNotLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // opens one menu or one search screen; both subscriptions end at DESTROY.
        RxView.clicks(rlMore).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showMore();
                    }
                });
        RxView.clicks(rlSearch).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goSearch();
                    }
                });
    }

    private void goSearch() {
        KLog.e("goSearch");
        pushActivity(new Intent(mContext, SearchActivity.class));
    }

    private void showMore() {
        // Built once and reused while dialog is non-null; the option handlers are attached only
        // when it is built.
        if (dialog == null) {
            dialog = DialogUtils.getBookShelfDialog(getActivity());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            tvDialogGrid = dialog.findViewById(R.id.tv_grid);
            dialog.findViewById(R.id.rl_grid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDialog();
                    showGrid();
                }
            });
            dialog.findViewById(R.id.rl_manager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDialog();
                    manageBook();
                }
            });
            dialog.findViewById(R.id.rl_sort).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDialog();
                    sortBook();
                }
            });
            dialog.findViewById(R.id.rl_cache).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDialog();
                    manageCache();
                }
            });
        }
        // The label names the mode the option switches to: "列表展示" while in grid mode, "九宫格展示"
        // otherwise.
        tvDialogGrid.setText(inNineMode ? "列表展示" : "九宫格展示");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 九宫格展示
     */
    private void showGrid() {
        // The grid toggle, sorting and book management all need a login and a loaded list in the
        // content state; a loading, empty or error page blocks them with a toast.
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            return;
        }
        if (!pageManager.isContent()) {
            MToast.showText("请加载书架后重试");
            return;
        }
        // Flips, saves and redraws; initView reads the saved value the next time the view is
        // built.
        inNineMode = !inNineMode;
        BookShelfManager.getInstance().setGrid(inNineMode);
        showList();
    }

    /**
     * 书籍排序
     */
    private void sortBook() {
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            return;
        }
        if (!pageManager.isContent()) {
            MToast.showText("请加载书架后重试");
            return;
        }
        // The flipped order is saved, then applied by re-sorting mList in showList.
        sortByRead = !sortByRead;
        BookShelfManager.getInstance().setSortByRead(sortByRead);
        showList();
    }

    /**
     * 书籍管理
     */
    private void manageBook() {
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            return;
        }
        if (!pageManager.isContent()) {
            MToast.showText("请加载书架后重试");
            return;
        }
        // Passes the current grid flag and the whole list. The cast works because mList is an
        // ArrayList, and serializing it also requires BookShelfBean to be Serializable.
        Intent intent = new Intent(mContext, DeleteBookActivity.class);
        intent.putExtra("in_grid", inNineMode);
        intent.putExtra("ARGS_LIST", (Serializable) mList);
        pushActivity(intent);
    }

    /**
     * 缓存管理
     */
    private void manageCache() {
        // Cache management checks only the login, not whether the shelf has loaded.
        if (!LoginManager.getInstance().isLogin()) {
            MToast.showText("您还没有登陆");
            return;
        }
        pushActivity(new Intent(mContext, ManageCacheActivity.class));
    }

    /**
     * Dismisses and drops the dialog, so the next showMore builds a fresh one.
     */
    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open menu dialog before the fragment goes away.
        hideDialog();
        // Dropped with its host, so the next getInstance builds a fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
}
