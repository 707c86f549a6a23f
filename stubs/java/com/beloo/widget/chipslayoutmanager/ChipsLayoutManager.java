// Stand-in for ChipsLayoutManager (not served): lays chips left to right in rows that wrap.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;

/**
 * A row ends when the next chip does not fit the width or the breaker says so; inside a row each
 * chip is placed by the vertical part of its gravity. Every item is laid out (short lists).
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_DEFAULT = 0;

    private int childGravity = Gravity.TOP;
    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver;
    private IRowBreaker rowBreaker;
    private int contentHeight;
    private int scrollY;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is attached and laid out on each pass, with none recycled off screen. The
        // library lays out and keeps only the chips near the visible area.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = widthOf(view);
            if (!row.isEmpty() && x + w > right) {
                layoutRow(row, y, rowHeight);
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            row.add(view);
            x += w;
            rowHeight = Math.max(rowHeight, heightOf(view));
            if (rowBreaker != null && rowBreaker.isItemBreakRow(i)) {
                layoutRow(row, y, rowHeight);
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
        }
        layoutRow(row, y, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollY);
    }

    private void layoutRow(List<View> row, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (View view : row) {
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(getPosition(view)) : childGravity;
            int h = heightOf(view);
            int offset;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offset = (rowHeight - h) / 2;
                    break;
                case Gravity.BOTTOM:
                    offset = rowHeight - h;
                    break;
                default:
                    offset = 0;
                    break;
            }
            int w = widthOf(view);
            layoutDecoratedWithMargins(view, x, top + offset, x + w, top + offset + h);
            x += w;
        }
        row.clear();
    }

    private int widthOf(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int heightOf(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int consumed = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        public Builder setChildGravity(int gravity) {
            manager.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            manager.gravityResolver = resolver;
            return this;
        }

        public Builder setRowBreaker(IRowBreaker breaker) {
            manager.rowBreaker = breaker;
            return this;
        }

        /**
         * Only HORIZONTAL rows are laid out.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * Only STRATEGY_DEFAULT (rows packed to the start) is laid out.
         */
        public Builder setRowStrategy(int strategy) {
            // The argument is dropped. In the library other strategies spread or centre each row's
            // chips.
            return this;
        }

        /**
         * The last row is laid out like the others.
         */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }
}
