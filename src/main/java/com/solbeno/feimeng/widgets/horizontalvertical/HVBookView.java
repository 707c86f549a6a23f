/*
 * Builds a store section that shows up to six books: the first three in grid tiles aligned left,
 * centre and right, and the next three in vertical item views, each with its own text colour and
 * background. The constructor inflates the layout and maps each view's click to a fixed list
 * index, which is passed to OnBookItemClickListener; GridBookView uses the same interface. Title,
 * label drawable, data and listener are set through chained setters that return the view, and
 * setData hides the section when the list is empty.
 */
package com.solbeno.feimeng.widgets.horizontalvertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.verticalbook.GridBookItemView;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookItemView;

import java.util.ArrayList;
import java.util.List;

public class HVBookView extends RelativeLayout {
    private View viewLabel;
    private TextView tvTitle;
    private LinearLayout llMore;
    private GridBookItemView gridFirst;
    private GridBookItemView gridSecond;
    private GridBookItemView gridThird;
    private VerticalBookItemView verticalFirst;
    private VerticalBookItemView verticalSecond;
    private VerticalBookItemView verticalThird;

    /**
     * Holds the entries from the last setData call, read by index when a view is clicked.
     */
    private List<StoreBookBean> mList = new ArrayList<>();
    public OnBookItemClickListener mListener;

    /**
     * Callback shared with GridBookView. onClickItem receives the entry for the tapped view, or
     * null if that index has no entry, and onClickMore reports a tap on the "more" link.
     */
    public interface OnBookItemClickListener {
        void onClickItem(StoreBookBean bean);

        void onClickMore();
    }

    public HVBookView(Context context) {
        this(context, null);
    }

    public HVBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HVBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the section layout's views become children of this view, so the
        // lookups below resolve. A missing id yields null, and the calls made on it afterwards
        // throw NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.section_horizontal_vertical_book, this, true);
        viewLabel = findViewById(R.id.view_label);
        tvTitle = findViewById(R.id.tv_title);
        llMore = findViewById(R.id.ll_more);
        gridFirst = findViewById(R.id.grid_first);
        gridSecond = findViewById(R.id.grid_second);
        gridThird = findViewById(R.id.grid_third);
        verticalFirst = findViewById(R.id.vertical_first);
        verticalSecond = findViewById(R.id.vertical_second);
        verticalThird = findViewById(R.id.vertical_third);
        // Only the three grid tiles are given an alignment here; the vertical items keep whatever
        // their layout defines.
        gridFirst.setGravity(Gravity.LEFT);
        gridSecond.setGravity(Gravity.CENTER_HORIZONTAL);
        gridThird.setGravity(Gravity.RIGHT);

        // Grid tiles report indexes 0 to 2 and vertical items 3 to 5, the same order in which
        // setData fills them. The listener is checked at click time.
        gridFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(0));
                }
            }
        });
        gridSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(1));
                }
            }
        });
        gridThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(2));
                }
            }
        });
        verticalFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(3));
                }
            }
        });
        verticalSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(4));
                }
            }
        });
        verticalThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(5));
                }
            }
        });
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickMore();
                }
            }
        });
    }

    /**
     * Returns null for any position at or past the list size; for example, index 4 gives null when
     * only four entries are held.
     */
    private StoreBookBean getBean(int position) {
        if (mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * list must be non-null, since addAll throws NullPointerException on it. Entries after the
     * sixth are stored but are neither displayed nor reachable by a click.
     */
    public HVBookView setData(List<StoreBookBean> list) {
        mList.clear();
        mList.addAll(list);
        // An empty list hides the whole section. Each later check shows a view only when the list
        // is long enough for its index; for example, five entries fill three tiles and two
        // vertical items and hide verticalThird.
        if (mList.size() > 0) {
            setVisibility(View.VISIBLE);
            gridFirst.setVisibility(View.VISIBLE);
            gridFirst.setData(list.get(0));
        } else {
            setVisibility(View.GONE);
            gridFirst.setVisibility(View.GONE);
        }
        if (mList.size() > 1) {
            gridSecond.setVisibility(View.VISIBLE);
            gridSecond.setData(list.get(1));
        } else {
            gridSecond.setVisibility(View.GONE);
        }
        if (mList.size() > 2) {
            gridThird.setVisibility(View.VISIBLE);
            gridThird.setData(list.get(2));
        } else {
            gridThird.setVisibility(View.GONE);
        }
        // The vertical item's setData returns the item, so its text colour and background are
        // chained on. Each of the three vertical slots has its own colour and shape resource pair.
        if (mList.size() > 3) {
            verticalFirst.setVisibility(View.VISIBLE);
            verticalFirst.setData(list.get(3))
                    .setTextColor(UIUtils.getColor(R.color.color_type_first))
                    .setBackground(R.drawable.shape_type_first);
        } else {
            verticalFirst.setVisibility(View.GONE);
        }
        if (mList.size() > 4) {
            verticalSecond.setVisibility(View.VISIBLE);
            verticalSecond.setData(list.get(4))
                    .setTextColor(UIUtils.getColor(R.color.color_type_second))
                    .setBackground(R.drawable.shape_type_second);
        } else {
            verticalSecond.setVisibility(View.GONE);
        }
        if (mList.size() > 5) {
            verticalThird.setVisibility(View.VISIBLE);
            verticalThird.setData(list.get(5))
                    .setTextColor(UIUtils.getColor(R.color.color_type_third))
                    .setBackground(R.drawable.shape_type_third);
        } else {
            verticalThird.setVisibility(View.GONE);
        }
        return this;
    }

    public HVBookView setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * Each label setter swaps the label view's background drawable, and the last call wins.
     */
    public HVBookView setLabelBackgroundFirst() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_first);
        return this;
    }

    public HVBookView setLabelBackgroundSecond() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_second);
        return this;
    }

    public HVBookView setLabelBackgroundThird() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_third);
        return this;
    }

    public HVBookView setLabelBackgroundForth() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_forth);
        return this;
    }

    /**
     * Replaces the listener; null silences clicks while the click handlers stay attached.
     */
    public HVBookView setOnBookItemClickListener(OnBookItemClickListener listener) {
        this.mListener = listener;
        return this;
    }
}
