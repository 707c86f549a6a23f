/*
 * Binds each bookshelf entry into a list row: rounded cover, name, time since it was last read,
 * latest section and read progress.
 */
package com.solbeno.feimeng.widgets.verticalbook;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.utils.image.GlideImage;

import java.util.List;

/**
 * 书架 书籍列表
 */

public class VerticalBookShelfAdapter extends BaseQuickAdapter<BookShelfBean, CommonViewHolder> {

    public VerticalBookShelfAdapter(int layoutResId, @Nullable List<BookShelfBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, BookShelfBean item) {

        ImageView imgCover = helper.getView(R.id.iv_cover);
        GlideImage.getInstance().displayRoundCorners(imgCover, item.getBook_img(), 6);
        helper.setText(R.id.tv_title, item.getBook_name());

        // Seconds since the last read. The absolute value is taken, so a last_time ahead of the
        // device clock still gives a positive gap.
        long secondsAgo = Math.abs(System.currentTimeMillis() / 1000  - item.getLast_time());
        if (secondsAgo > 0) {
            helper.setText(R.id.tv_time, formatTime(secondsAgo));
        } else {
            helper.setText(R.id.tv_time, formatTime(0));
        }

        // An empty latest-section name clears the field, so a reused row does not keep the
        // previous value.
        if (!TextUtils.isEmpty(item.getLatestSectionName())) {
            helper.setText(R.id.tv_update, "更新至：" + item.getLatestSectionName());
        } else {
            helper.setText(R.id.tv_update, "");
        }
        helper.setText(R.id.tv_content, "已读" + item.getRead_chapter());

    }


    /**
     * Sorts a count of seconds into days, hours, minutes or just-now. For example, 90000 gives 1
     * day, 7200 gives 2 hours and 360 gives 6 minutes, while anything up to 359 seconds falls to
     * the just-now text.
     */
    private String formatTime(long time) {
        if (time / 3600 / 24 > 0) {
            return "" + (time / 3600 / 24) + "天前";
        } else if (time / 3600 > 0) {
            return "" + (time / 3600) + "小时前";
        } else if (time / 60 > 5) {
            return "" + (time / 60) + "分钟前";
        } else {
            return "刚刚";
        }
    }

}
