/*
 * Recommendation section that shows up to six books in fixed slots, under a title row with a
 * coloured label and a "more" area. setData keeps its own copy of the list, fills slot n from item
 * n and hides unused slots, or hides the whole section when the list is empty. Each slot's click
 * reads mList at that slot's index, so clicks match what is displayed. Item clicks and the "more"
 * click go to one listener of the HVBookView callback type, which is checked for null on every
 * click.
 */
package com.solbeno.feimeng.widgets.verticalbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排 区域样式
 */

public class VerticalBookView extends RelativeLayout {

    private View viewLabel;
    private TextView tvTitle;
    private LinearLayout llMore;
    private VerticalBookItemView verticalFirst;
    private VerticalBookItemView verticalSecond;
    private VerticalBookItemView verticalThird;
    private VerticalBookItemView verticalForth;
    private VerticalBookItemView verticalFifth;
    private VerticalBookItemView verticalSixth;
    /**
     * Set through setOnItemClickListener; every click is ignored until then.
     */
    private HVBookView.OnBookItemClickListener mListener;
    /**
     * Copy of the last list passed to setData. It may hold more than six entries, but only the
     * first six are shown or reachable by clicks.
     */
    private List<StoreBookBean> mList = new ArrayList<>();

    public VerticalBookView(Context context) {
        this(context, null);
    }

    public VerticalBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.section_vertical_book, this, true);
        viewLabel = findViewById(R.id.view_label);
        tvTitle = findViewById(R.id.tv_title);
        llMore = findViewById(R.id.ll_more);
        verticalFirst = findViewById(R.id.vertical_first);
        verticalSecond = findViewById(R.id.vertical_second);
        verticalThird = findViewById(R.id.vertical_third);
        verticalForth = findViewById(R.id.vertical_forth);
        verticalFifth = findViewById(R.id.vertical_fifth);
        verticalSixth = findViewById(R.id.vertical_sixth);

        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickMore();
            }
        });

        // Each slot's index here matches the list index that setData uses to fill that slot.
        verticalFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickItem(getBean(0));
            }
        });

        verticalSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickItem(getBean(1));
            }
        });
        verticalThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickItem(getBean(2));
            }
        });
        verticalForth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickItem(getBean(3));
            }
        });
        verticalFifth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickItem(getBean(4));
            }
        });
        verticalSixth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClickItem(getBean(5));
            }
        });
    }


    /**
     * Bounds-checked lookup: with two books, getBean(2) returns null instead of throwing, so
     * listeners may receive null.
     */
    private StoreBookBean getBean(int index) {
        if (mList.size() > index) {
                return mList.get(index);
        }
        return null;
    }

    /**
     * Affects only the "more" area; the title and label stay as they are.
     */
    public VerticalBookView setMoreVisible(boolean visible) {
        UIUtils.setVisible(llMore, visible);
        return this;
    }

    /**
     * list must not be null. Every slot gets setVisibility on both branches, so a shorter list
     * after a longer one hides the leftover slots: going from five books to two leaves slots three
     * to five GONE.
     */
    public VerticalBookView setData(List<StoreBookBean> list) {
        mList.clear();
        mList.addAll(list);
        // An empty list hides the whole section as well as the first slot, and a later non-empty
        // list makes it VISIBLE again.
        if (mList.size() > 0) {
            setVisibility(VISIBLE);
            verticalFirst.setVisibility(VISIBLE);
            // Tag badge styles cycle through four colour/drawable pairs: slots one to four use
            // first to forth, and slots five and six reuse first and second.
            verticalFirst.setTextColor(UIUtils.getColor(R.color.color_type_first));
            verticalFirst.setBackground(R.drawable.shape_type_first);
            // Reads from list rather than mList; both hold the same elements here, since mList was
            // just refilled from list.
            verticalFirst.setData(list.get(0));
        } else {
            setVisibility(GONE);
            verticalFirst.setVisibility(GONE);
        }
        if (mList.size() > 1) {
            verticalSecond.setTextColor(UIUtils.getColor(R.color.color_type_second));
            verticalSecond.setBackground(R.drawable.shape_type_second);
            verticalSecond.setVisibility(VISIBLE);
            verticalSecond.setData(list.get(1));
        } else {
            verticalSecond.setVisibility(GONE);
        }
        if (mList.size() > 2) {
            verticalThird.setTextColor(UIUtils.getColor(R.color.color_type_third));
            verticalThird.setBackground(R.drawable.shape_type_third);
            verticalThird.setVisibility(VISIBLE);
            verticalThird.setData(list.get(2));
        } else {
            verticalThird.setVisibility(GONE);
        }
        if (mList.size() > 3) {
            verticalForth.setTextColor(UIUtils.getColor(R.color.color_type_forth));
            verticalForth.setBackground(R.drawable.shape_type_forth);
            verticalForth.setVisibility(VISIBLE);
            verticalForth.setData(list.get(3));
        } else {
            verticalForth.setVisibility(GONE);
        }
        if (mList.size() > 4) {
            verticalFifth.setTextColor(UIUtils.getColor(R.color.color_type_first));
            verticalFifth.setBackground(R.drawable.shape_type_first);
            verticalFifth.setVisibility(VISIBLE);
            verticalFifth.setData(list.get(4));
        } else {
            verticalFifth.setVisibility(GONE);
        }
        if (mList.size() > 5) {
            verticalSixth.setTextColor(UIUtils.getColor(R.color.color_type_second));
            verticalSixth.setBackground(R.drawable.shape_type_second);
            verticalSixth.setVisibility(VISIBLE);
            verticalSixth.setData(list.get(5));
        } else {
            verticalSixth.setVisibility(GONE);
        }
        return this;
    }


    public VerticalBookView setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * Each of the four label setters swaps the label's drawable, so the last one called wins.
     */
    public VerticalBookView setLabelBackgroundFirst() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_first);
        return this;
    }

    public VerticalBookView setLabelBackgroundSecond() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_second);
        return this;
    }

    public VerticalBookView setLabelBackgroundThird() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_third);
        return this;
    }

    public VerticalBookView setLabelBackgroundForth() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_forth);
        return this;
    }


    /**
     * Uses HVBookView's callback type. onClickItem receives the slot's book, or null when getBean
     * finds none.
     */
    public VerticalBookView setOnItemClickListener(HVBookView.OnBookItemClickListener listener) {
        mListener = listener;
        return this;
    }

}
