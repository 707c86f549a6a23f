/*
 * Builds a store section of up to six book tiles under a header with a title, a coloured label and
 * a "more" link. The constructor inflates the layout, sets tile alignment repeating left, centre,
 * right, and routes each tile click through one shared listener by list index. Callers configure
 * the section with chained setters that return the view. setData copies the entries, shows one
 * tile per entry and hides the rest, and hides the whole section when the list is empty.
 */
package com.solbeno.feimeng.widgets.gridbook;

import android.content.Context;
import android.graphics.Color;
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
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.verticalbook.GridBookItemView;

import java.util.ArrayList;
import java.util.List;

public class GridBookView extends RelativeLayout {
    private View viewLabel;
    private TextView tvTitle;
    private GridBookItemView gridFirst;
    private GridBookItemView gridSecond;
    private GridBookItemView gridThird;
    private GridBookItemView gridForth;
    private GridBookItemView gridFifth;
    private GridBookItemView gridSixth;
    private View header;
    private LinearLayout llMore;

    /**
     * Holds the entries from the last setData call; the caller's list object itself is not kept.
     * Click handlers read from it by index.
     */
    private List<StoreBookBean> mList = new ArrayList<>();
    /**
     * The single receiver for tile and "more" clicks, reusing HVBookView's listener interface;
     * clicks are dropped while it is null.
     */
    private HVBookView.OnBookItemClickListener mListener;

    /**
     * Defaults to true and reaches the tiles only inside setData.
     */
    private boolean viewCountVisible = true;

    public GridBookView(Context context) {
        this(context, null);
    }

    public GridBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the section layout's views become children of this
        // RelativeLayout, so the findViewById calls below can resolve them. Any id missing from
        // the layout gives null, and the setGravity or setOnClickListener calls on it then throw
        // NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.section_grid_book, this, true);
        gridFirst = findViewById(R.id.grid_first);
        gridSecond = findViewById(R.id.grid_second);
        gridThird = findViewById(R.id.grid_third);
        gridForth = findViewById(R.id.grid_forth);
        gridFifth = findViewById(R.id.grid_fifth);
        gridSixth = findViewById(R.id.grid_sixth);
        viewLabel = findViewById(R.id.view_label);
        tvTitle = findViewById(R.id.tv_title);
        header = findViewById(R.id.header);
        llMore = findViewById(R.id.ll_more);
        // Tiles one to three get left, centre and right, and tiles four to six repeat the same
        // pattern.
        gridFirst.setGravity(Gravity.LEFT);
        gridSecond.setGravity(Gravity.CENTER_HORIZONTAL);
        gridThird.setGravity(Gravity.RIGHT);
        gridForth.setGravity(Gravity.LEFT);
        gridFifth.setGravity(Gravity.CENTER_HORIZONTAL);
        gridSixth.setGravity(Gravity.RIGHT);
        // Each tile reports the entry at a fixed index, first tile 0 through sixth tile 5. The
        // listener is read at click time, so it may be set after construction.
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
        gridForth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(3));
                }
            }
        });
        gridFifth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(4));
                }
            }
        });
        gridSixth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(getBean(5));
                }
            }
        });
        // The "more" link calls onClickMore, which carries no entry.
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickMore();
                }
            }
        });
    }

    /**
     * Only stores the flag, which reaches the tiles on the next setData call, so call this before
     * setData in a chain.
     */
    public GridBookView setViewCountVisible(boolean viewCountVisible) {
        this.viewCountVisible = viewCountVisible;
        return this;
    }

    /**
     * Returns null when position is at or past the list size; for example, position 3 with two
     * entries gives null, and the click handlers pass that null on to the listener.
     */
    private StoreBookBean getBean(int position) {
        if (mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * list must not be null, since addAll throws NullPointerException on it. Entries beyond the
     * sixth are kept in mList but are never shown or clickable.
     */
    public GridBookView setData(List<StoreBookBean> list) {
        mList.clear();
        mList.addAll(list);
        // Pushes the stored count flag to all six tiles before any of them is bound.
        gridFirst.setViewCountVisible(viewCountVisible);
        gridSecond.setViewCountVisible(viewCountVisible);
        gridThird.setViewCountVisible(viewCountVisible);
        gridForth.setViewCountVisible(viewCountVisible);
        gridFifth.setViewCountVisible(viewCountVisible);
        gridSixth.setViewCountVisible(viewCountVisible);
        // An empty list hides the whole section as well as the first tile, and any non-empty list
        // makes the section visible again. Each later check shows a tile only when the size
        // exceeds its index, so three entries show tiles one to three and hide four to six.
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
        if (mList.size() > 3) {
            gridForth.setVisibility(View.VISIBLE);
            gridForth.setData(list.get(3));
        } else {
            gridForth.setVisibility(View.GONE);
        }
        if (mList.size() > 4) {
            gridFifth.setVisibility(View.VISIBLE);
            gridFifth.setData(list.get(4));
        } else {
            gridFifth.setVisibility(View.GONE);
        }
        if (mList.size() > 5) {
            gridSixth.setVisibility(View.VISIBLE);
            gridSixth.setData(list.get(5));
        } else {
            gridSixth.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Delegates to UIUtils.setVisible to show or hide the "more" link.
     */
    public GridBookView setMoreVisible(boolean visible) {
        UIUtils.setVisible(llMore, visible);
        return this;
    }

    public GridBookView setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * The four label setters differ only in which drawable resource they put on the label view,
     * and each call replaces the previous background.
     */
    public GridBookView setLabelBackgroundFirst() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_first);
        return this;
    }

    public GridBookView setLabelBackgroundSecond() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_second);
        return this;
    }

    public GridBookView setLabelBackgroundThird() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_third);
        return this;
    }

    public GridBookView setLabelBackgroundForth() {
        viewLabel.setBackgroundResource(R.drawable.shape_recommend_label_forth);
        return this;
    }

    /**
     * Same as setHeadColor with opaque white parsed from its hex string.
     */
    public GridBookView setHeadColorWhite() {
        setHeadColor(Color.parseColor("#ffffff"));
        return this;
    }

    /**
     * Takes a colour int, not a resource id, and applies it to the header view's background.
     */
    public GridBookView setHeadColor(int color) {
        header.setBackgroundColor(color);
        return this;
    }

    /**
     * Replaces any previous listener; pass null to stop reporting clicks.
     */
    public GridBookView setOnItemClickListener(HVBookView.OnBookItemClickListener listener) {
        this.mListener = listener;
        return this;
    }
}
