/*
 * Shows a book's chapter list with its name, status and chapter count, lets the user switch
 * between natural and reversed order, and reports which chapter was tapped. The chapters come from
 * the fragment arguments, the download cache or the presenter's network request, checked in that
 * order. Each path keeps a natural-order copy in data and gives the adapter a separate copy that
 * may be reversed. Positions passed through the listener or into setSelectedPosition are always
 * natural indices, and the fragment converts them while the list is reversed. initView runs
 * initAdapter first because setData needs mAdapter.
 */
package com.solbeno.feimeng.ui.read.catalogue;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.cache.BookDownloadCacheBean;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.page.TxtChapter;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogueFragment extends ZBaseFragment<CataloguePresenter, CatalogueModel> implements CatalogueContract.View {

    public static final String ARGS_BID = "ARGS_BID";
    public static final String ARGS_DATA = "ARGS_DATA";
    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_STATUS = "ARGS_STATUS";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_reverse)
    LinearLayout llReverse;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    private String mBid;
    /**
     * Nothing here changes it, so loadData always asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Always holds the chapters in natural order, even while the adapter shows them reversed.
     */
    private List<BookChapterDetailBean> data;
    private CatalogueListAdapter mAdapter;
    /**
     * Filled only through refreshItems and returned by getList. It is separate from data and the
     * adapter.
     */
    private List<TxtChapter> mList = new ArrayList<>();
    /**
     * True while the adapter's list is reversed.
     */
    private boolean reverse;//是否是倒序

    public List<TxtChapter> getList() {
        return mList;
    }



    public List<BookChapterDetailBean> getData() {
        return data;
    }

    public void refreshItems(List<TxtChapter> items) {
        // The list is refilled in place, so any reference already obtained from getList sees the
        // new items.
        mList.clear();
        mList.addAll(items);
    }


    public static CatalogueFragment newInstance(String name, String status, String bookid, List<BookChapterDetailBean> data) {

        CatalogueFragment fragment = new CatalogueFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_BID, bookid);
        // The cast throws ClassCastException if the list implementation passed in is not
        // Serializable.
        args.putSerializable(ARGS_DATA, (Serializable) data);
        args.putString(ARGS_NAME, name);
        args.putString(ARGS_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_catalogue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls back to the selected chapter each time the fragment resumes or is shown again.
        showSelectionPosition();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            showSelectionPosition();
    }

    public void showSelectionPosition() {
        // Skips the scroll before initAdapter has run, when the selection is negative, or when
        // there is no data yet.
        if (mAdapter != null && mAdapter.getSelection() >= 0 && data != null && data.size() > 0)
            recyclerView.smoothScrollToPosition(mAdapter.getSelection());
    }

    public void setSelectedPosition(int position) {
        if (data == null) return;
        KLog.e("position->" + position);
        //如果是倒序，重新计算item位置，方便定位到当前阅读的章节
        if (reverse) {
            // With 10 chapters, natural position 2 becomes row 7 in the reversed list.
            position = data.size() - position - 1;
        }
        mAdapter.setSelection(position);
        recyclerView.smoothScrollToPosition(position);
    }

    public interface OnLoadCatalogueFinishListener {

        void onLoadCatalogueFinish(List<BookChapterDetailBean> data);

        void onItemClick(int position);
    }

    private OnLoadCatalogueFinishListener mOnLoadCatalogueFinishListener;

    public CatalogueFragment setOnLoadCatalogueFinishListener(OnLoadCatalogueFinishListener listener) {
        mOnLoadCatalogueFinishListener = listener;
        return this;
    }

    public void initAdapter() {

        tvTitle.setText(getArguments().getString(ARGS_NAME));
        KLog.e("bookStatus3->" + getArguments().getString(ARGS_STATUS));
        tvStatus.setText(getArguments().getString(ARGS_STATUS));
        mAdapter = new CatalogueListAdapter(R.layout.item_catalogue, new ArrayList<BookChapterDetailBean>());
        // The flag and label change before reverseList runs, which also mirrors the highlighted
        // row to match the new order.
        llReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reverse) {
                    reverse = false;
                    tvReverse.setText("倒序");
                    ivReverse.setImageResource(R.drawable.ic_catalogue_first);
                    reverseList();
                } else {
                    reverse = true;
                    tvReverse.setText("正序");
                    ivReverse.setImageResource(R.drawable.ic_catalogue_second);
                    reverseList();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnLoadCatalogueFinishListener != null) {
                    if (reverse) {
                        // Converts the tapped row back to a natural index. With 10 chapters,
                        // reversed row 0 is chapter 9.
                        position = data.size() - position - 1;
                    }
                    mOnLoadCatalogueFinishListener.onItemClick(position);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reverses the adapter's copy of data in place and redraws it; data itself keeps the natural
     * order. An empty or missing list is left alone.
     */
    private void reverseList() {
        if (data == null || data.size() <= 0) return;
        // Only the adapter's list is reversed. The selection is then mirrored, so with 10 chapters
        // a highlight on row 3 moves to row 6 and stays on the same chapter.
        Collections.reverse(mAdapter.getData());
        //倒序之后重新调整选中
        mAdapter.setSelection(data.size() - mAdapter.getSelection() - 1);
        mAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(mAdapter.getSelection());
    }

    public CatalogueFragment setBid(String bid) {
        mBid = bid;
        return this;
    }

    /**
     * Uses the cached catalogue when there is one, in place of any loading or error page. Only
     * otherwise does it show loading and request from the network.
     */
    private void loadData() {
        List<BookChapterDetailBean> cache = findCacheCatalogue(mBid);
        // A cached list counts even when it is empty, in which case no network request is made.
        if (cache != null) {
            pageManager.showContent();
            setData(cache);
        } else {
            pageManager.showLoading();
            mPresenter.getCatalogue(mBid, currentPage + 1);
        }
    }

    private List<BookChapterDetailBean> findCacheCatalogue(String bid) {
        // A book listed in the cache whose bean is null is treated as uncached.
        if (CacheManager.getInstance().containsBook(bid)) {
            BookDownloadCacheBean bookDownloadCacheBean = CacheManager.getInstance().getDownloadCacheBean(bid);
            if (bookDownloadCacheBean != null) {
                return bookDownloadCacheBean.getData();
            }
        }
        return null;
    }

    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    protected void initView() {
        initAdapter();
        // This replaces any value given earlier through setBid.
        mBid = getArguments().getString(ARGS_BID);
        // Unchecked cast. If the arguments carry no list, the catalogue is loaded from the cache
        // or the network.
        data = (List<BookChapterDetailBean>) getArguments().getSerializable(ARGS_DATA);
        if (data == null) {
            loadData();
        } else {
            setData(data);
        }
    }


    /**
     * Copies into a new list, and the adapter gets a copy of that, so that reversing changes
     * neither the caller's list, the argument list nor data. The adapter's copy follows the order
     * chosen. Null input leaves the current data unchanged.
     */
    public CatalogueFragment setData(List<BookChapterDetailBean> data) {
        if (data == null) return this;
        this.data = new ArrayList<>();
        this.data.addAll(data);
        tvChapter.setText("共" + this.data.size() + "章");
        mAdapter.setNewData(new ArrayList<>(this.data));
        // The adapter has just been given natural order, so the reversal is applied again to match
        // the current toggle.
        if (reverse) reverseList();
        if (mOnLoadCatalogueFinishListener != null) {
            mOnLoadCatalogueFinishListener.onLoadCatalogueFinish(this.data);
        }
        return this;
    }

    @Override
    public void onGetCatalogueSuccess(List<BookChapterDetailBean> beans) {
        KLog.e("onGetCatalogueSuccess");
        pageManager.showContent();
        // Does the same as setData and also switches the page from loading to content. The
        // listener gets data, not the adapter's possibly reversed copy.
        data = new ArrayList<>();
        data.addAll(beans);
        tvChapter.setText("共" + data.size() + "章");
        mAdapter.setNewData(new ArrayList<>(data));
        if (reverse) reverseList();
        if (mOnLoadCatalogueFinishListener != null) {
            mOnLoadCatalogueFinishListener.onLoadCatalogueFinish(data);
        }
    }

    @Override
    public void onGetCatalogueFailure(String msg) {
        //显示错误页面 点击后重新加载
        pageManager.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示加载页面
                pageManager.showLoading();
                // loadData tries the cache again before repeating the request.
                loadData();
            }
        });
    }
}
