/*
 * Binds each chapter name into a row and colours the row at the selected position differently from
 * the other rows.
 */
package com.solbeno.feimeng.ui.read.catalogue;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.BookChapterDetailBean;

import java.util.List;

public class CatalogueListAdapter extends BaseQuickAdapter<BookChapterDetailBean, CommonViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made. It is compared
     * with the row's layout position.
     */
    private int selectedPosition = 0;

    public CatalogueListAdapter(int layoutResId, @Nullable List<BookChapterDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, BookChapterDetailBean item) {
        TextView tvTitle = helper.getView(R.id.tv);
        tvTitle.setText(item.getChaptername());
        if (helper.getLayoutPosition() == selectedPosition) {
            tvTitle.setTextColor(Color.parseColor("#54b2ef"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void setSelection(int position) {
        // Setting the position that is already selected does nothing. Otherwise the whole list is
        // redrawn, so both the old and the new highlighted rows are recoloured.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelection() {
        return selectedPosition;
    }
}
