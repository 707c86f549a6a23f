/*
 * Binds one grid cell per shelf book for the 3-column layout: check icon, rounded cover, title and
 * chapters read. Tapping anywhere in the cell container flips the bean's checked flag and reports
 * the new state through DeleteBookAdapter's listener interface, then redraws the icon.
 */
package com.solbeno.feimeng.ui.bookshelf.deletebook;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.utils.image.GlideImage;

import java.util.List;

public class DeleteBookShelfGridAdapter extends BaseQuickAdapter<BookShelfBean, CommonViewHolder> {


    /**
     * Optional; without it taps still change the bean and the icon.
     */
    private DeleteBookAdapter.OnItemCheckedListener mListener;

    public DeleteBookShelfGridAdapter(int layoutResId, @Nullable List<BookShelfBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, final BookShelfBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        // Aligns content by column so the three cells spread across the row: positions 0, 3 and 6
        // go left, 4 goes center and 5 goes right.
        switch (helper.getLayoutPosition() % 3) {
            case 0:
                llContainer.setGravity(Gravity.LEFT);
                break;
            case 1:
                llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                llContainer.setGravity(Gravity.RIGHT);
                break;
        }
        final ImageView ivCheck = helper.getView(R.id.iv_check);
        ivCheck.setImageResource(item.isChecked() ? R.drawable.ic_book_shelf_manage_cache_selected : R.drawable.ic_book_shelf_manage_cache_unselected);
        // Unlike the list row, where only the icon responds, the whole cell container is the tap
        // target here.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = item.isChecked();
                item.setChecked(!isChecked);
                if (mListener != null) {
                    mListener.onChecked(!isChecked);
                }
                ivCheck.setImageResource(item.isChecked() ? R.drawable.ic_book_shelf_manage_cache_selected : R.drawable.ic_book_shelf_manage_cache_unselected);
            }
        });
        ImageView ivCover = helper.getView(R.id.iv_cover);
        GlideImage.getInstance().displayRoundCorners(ivCover, item.getBook_img(),6);
        // Removes any background drawable the layout gave the cover view.
        ivCover.setBackground(null);
        helper.setText(R.id.tv_title, item.getBook_name());
        helper.setText(R.id.tv_content, "已读" + item.getRead_chapter());
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnItemCheckListener(DeleteBookAdapter.OnItemCheckedListener listener) {
        this.mListener = listener;
    }
}
