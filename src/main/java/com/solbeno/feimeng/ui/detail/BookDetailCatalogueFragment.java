/*
 * Shows a book's chapter list in a RecyclerView with a toggle between normal and reversed order.
 * The data list is shared by the fragment, its adapter and the item click handler, so all three
 * see the same order. setData and the presenter callback both replace the list, reverse it first
 * when reversed order is active, update the chapter count and switch the page manager between its
 * content and empty states. Item taps pass the chapter at the tapped position to an optional
 * listener.
 */
package com.solbeno.feimeng.ui.detail;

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
import com.solbeno.feimeng.ui.read.catalogue.CatalogueContract;
import com.solbeno.feimeng.ui.read.catalogue.CatalogueListAdapter;
import com.solbeno.feimeng.ui.read.catalogue.CatalogueModel;
import com.solbeno.feimeng.ui.read.catalogue.CataloguePresenter;
import com.solbeno.feimeng.widgets.PageManager;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookDetailCatalogueFragment extends ZBaseFragment<CataloguePresenter, CatalogueModel>
        implements CatalogueContract.View {

    public static final String ARGS = "ARGS_BID";

    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    @BindView(R.id.ll_reverse)
    LinearLayout llReverse;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;

    /**
     * setData stores the caller's list itself, so reversing it also reorders the caller's list,
     * and getData returns that same list.
     */
    private List<BookChapterDetailBean> data = new ArrayList<>();
    private CatalogueListAdapter adapter;
    /**
     * Starts false, meaning natural order. Each tap on the toggle flips it and reverses the list.
     */
    private boolean reverse;
    private OnCatalogueClickListener mListener;

    public void initAdapter() {
        adapter = new CatalogueListAdapter(R.layout.item_catalogue, data);
        // -1 starts the list with no chapter selected.
        adapter.setSelection(-1);
        llReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and icon show the order that the next tap switches to, so they swap on
                // every tap.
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
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, taps do nothing. The position indexes data directly, which
                // is correct only while data is the list the adapter shows.
                if (mListener != null) {
                    mListener.onItemClick(data.get(position));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    public void setOnCatalogueClickListener(OnCatalogueClickListener listener) {
        this.mListener = listener;
    }

    private void reverseList() {
        Collections.reverse(data);
        // Mirrors the selected index into the reversed list: with 10 chapters, index 2 becomes 10
        // - 2 - 1 = 7, so the same chapter stays selected.
        adapter.setSelection(data.size() - adapter.getSelection() - 1);
    }

    public void setBookInfo(String bookName, String bookStatus) {
        tvTitle.setText(bookName);
        tvStatus.setText(bookStatus);
    }

    public List<BookChapterDetailBean> getData() {
        return data;
    }

    /**
     * Replaces the list, reversed in place when the reverse order is chosen, and updates the count
     * text. An empty list shows the empty page, and a null list throws.
     */
    public void setData(List<BookChapterDetailBean> data) {
        this.data = data;
        // Reversing the incoming list keeps new data in the order currently shown on the toggle.
        if (reverse) Collections.reverse(this.data);
        if (this.data.size() > 0) {
            tvChapter.setText("共" + this.data.size() + "章");
            adapter.setNewData(this.data);
            pageManager.showContent();
        } else {
            tvChapter.setText("共" + this.data.size() + "章");
            adapter.setNewData(this.data);
            pageManager.showEmpty();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_catalogue;
    }

    @Override
    protected void initView() {
        // initAdapter must run before any data arrives, because setData and the callbacks use
        // adapter.
        initAdapter();
        // The loading state stays until setData or one of the presenter callbacks replaces it.
        pageManager.showLoading();
    }

    @Override
    protected void dispatchLogicToChild() {
    }

    @Override
    public void onGetCatalogueSuccess(List<BookChapterDetailBean> data) {
        KLog.e("onGetCatalogueSuccess");
        // Same handling as setData: the order chosen is kept, the count is always updated, and an
        // empty result shows the empty page.
        if (reverse) Collections.reverse(data);
        if (data.size() > 0) {
            this.data = data;
            tvChapter.setText("共" + this.data.size() + "章");
            adapter.setNewData(this.data);
            pageManager.showContent();
        } else {
            tvChapter.setText("共" + data.size() + "章");
            this.data = data;
            adapter.setNewData(this.data);
            pageManager.showEmpty();
        }
    }

    @Override
    public void onGetCatalogueFailure(String error) {
        // The error page's retry shows loading again and calls loadData.
        pageManager.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.showLoading();
                loadData();
            }
        });
    }

    private void loadData() {
    }

    /**
     * The chapter passed is the one at the tapped row in the order currently shown.
     */
    public interface OnCatalogueClickListener {
        void onItemClick(BookChapterDetailBean chapter);
    }
}
