/*
 * Binds one list row per shelf book: rounded cover, title, time since last read, latest section,
 * chapters read and a check icon. The checked state lives on the BookShelfBean, so it survives row
 * rebinding and the activity reads the same flags when deleting. Tapping the icon flips the flag,
 * tells the listener the new state and redraws only that icon.
 */
package com.solbeno.feimeng.ui.bookshelf.deletebook;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.utils.image.GlideImage;

import java.util.List;

public class DeleteBookAdapter extends BaseQuickAdapter<BookShelfBean, CommonViewHolder> {


    /**
     * Optional; a tap still flips the bean when no listener is set.
     */
    private OnItemCheckedListener mListener;

    public DeleteBookAdapter(int layoutResId, @Nullable List<BookShelfBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, final BookShelfBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        GlideImage.getInstance().displayRoundCorners(ivCover, item.getBook_img(), 6);
        helper.setText(R.id.tv_title, item.getBook_name());
        // Dividing by 1000 gives seconds, so getLast_time is treated as Unix seconds.
        long currentTime = System.currentTimeMillis() / 1000;
        long subTime = currentTime - item.getLast_time();// 距离现在过了多少秒
        // A last time equal to now or in the future shows as zero hours instead of a negative
        // span.
        if (subTime > 0) {
            helper.setText(R.id.tv_time, formatTime(subTime));
        } else {
            helper.setText(R.id.tv_time, formatTime(0));
        }
        helper.setText(R.id.tv_update, item.getLatestSectionName());
        helper.setText(R.id.tv_content, "已读" + item.getRead_chapter());
        final ImageView ivCheck = helper.getView(R.id.iv_check);
        ivCheck.setImageResource(item.isChecked() ? R.drawable.ic_book_shelf_manage_cache_selected : R.drawable.ic_book_shelf_manage_cache_unselected);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = item.isChecked();
                item.setChecked(!isChecked);
                if (mListener != null) {
                    // Passes the new state, so true means the tap just checked the book.
                    mListener.onChecked(!isChecked);
                }
                ivCheck.setImageResource(item.isChecked() ? R.drawable.ic_book_shelf_manage_cache_selected : R.drawable.ic_book_shelf_manage_cache_unselected);
            }
        });
    }

    public void setOnItemCheckListener(OnItemCheckedListener listener) {
        this.mListener = listener;
    }

    /**
     * item选中状态改变
     */
    public interface OnItemCheckedListener {
        /**
         * Shared with the grid adapter, so one activity-side handler shape serves both layouts.
         */
        void onChecked(boolean isChecked);
    }

    /**
     * 将秒数 格式化成 几天前、几小时前
     */
    private String formatTime(long seconds) {

        // Integer division rounds down: 90000 seconds give 25 hours and 1 day, shown as days; 7000
        // seconds give 1 hour and 0 days, shown as hours; under 3600 seconds gives 0 hours.
        long hour = seconds / 3600;
        long day = hour / 24;
        if (day > 0) {
            return day + "天前";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(hour);
        sb.append("小时前");
        return sb.toString();
    }

}
