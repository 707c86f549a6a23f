/*
 * Header for search suggestions: a title row with a coloured label and a "more" area above a
 * RecyclerView that lays hot-search entries out as chips. Callers set it up through chained
 * setters that each return this, and setData replaces the entries shown. Clicks on the "more" area
 * and on a chip both go to the one OnItemClickListener, which is checked for null on each click,
 * so it can be set at any time. A chip click passes only the name of the entry at the clicked
 * position in the shared mList.
 */
package com.solbeno.feimeng.widgets.searchhead;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.search.SearchHotBean;
import com.solbeno.feimeng.ui.search.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索特化Head
 */

public class SearchHead extends RelativeLayout {
    private Context mContext;
    /**
     * Backing list shared with the adapter. setData refills it in place, so the adapter and the
     * chip-click handler always read the same entries.
     */
    private List<SearchHotBean> mList = new ArrayList<>();
    private SearchAdapter adapter;
    private View viewLabel;
    private TextView tvTitle;
    private LinearLayout llMore;
    /**
     * Receives both the "more" and chip callbacks. It stays null until setOnItemClickListener is
     * called, and clicks are dropped until then.
     */
    private OnItemClickListener mListener;
    private RecyclerView recyclerView;

    public SearchHead(Context context) {
        this(context, null);
    }

    public SearchHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflated into this view with attachToRoot true; the findViewById lookups below rely on
        // this having run first.
        LayoutInflater.from(context).inflate(R.layout.item_search_recommend_head, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        viewLabel = findViewById(R.id.view_label);
        tvTitle = findViewById(R.id.tv_title);
        llMore = findViewById(R.id.ll_more);
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickMore();
            }
        });
        adapter = new SearchAdapter(R.layout.item_search_hot, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mList directly because the adapter was built on
                // that same list.
                if (mListener != null) mListener.onClickItem(mList.get(position).getName());
            }
        });

        // Each chip is centred in its row, and the row breaker returns false for every position,
        // so no item forces a new row on its own.
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(mContext)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(@IntRange(from = 0) int position) {
                        return false;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Copies list into mList instead of keeping the caller's reference. list must not be null,
     * because ArrayList.addAll throws on null. An empty list clears all chips.
     */
    public SearchHead setData(List<SearchHotBean> list) {
        mList.clear();
        mList.addAll(list);
        adapter.setNewData(mList);
        adapter.notifyDataSetChanged();
        return this;
    }

    public SearchHead setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public SearchHead setLabelBackgroundFirst() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_first);
        return this;
    }

    public SearchHead setLabelBackgroundSecond() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_second);
        return this;
    }

    public SearchHead setLabelBackgroundThird() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_third);
        return this;
    }

    /**
     * Enabled and clickable are switched together, so false turns the "more" area off as a click
     * target and true turns it back on.
     */
    public SearchHead setRightEnabled(boolean enabled) {
        llMore.setEnabled(enabled);
        llMore.setClickable(enabled);
        return this;
    }

    public SearchHead setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onClickMore();
        void onClickItem(String title);
    }

}
