/*
 * Binds each recent-read book to a row: cover, title, serial status, author, last chapter,
 * relative read time, and a bookshelf button whose look depends on the bean's bookrack flag. A tap
 * on that button goes to the listener set through setOnListener, together with the row's position.
 */
package com.solbeno.feimeng.ui.mine.recentread;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.utils.DateUtil;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class RecentReadAdapter extends BaseQuickAdapter<RecentReadBean, CommonViewHolder> {
    public RecentReadAdapter(int layoutResId, @Nullable List<RecentReadBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final CommonViewHolder helper, RecentReadBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(ivCover,item.getPic());
        ivCover.setBackground(null);
        helper.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_status, TextUtils.equals("0",item.getBookStatus())?"连载":"完结")
                .setText(R.id.tv_author,item.getAuthor())
                .setText(R.id.tv_read_progress,"读到"+item.getChaptername())
                .setText(R.id.tv_time,getFormatTime(item.getLast_time() * 1000L));
        boolean isOnShelf = TextUtils.equals(item.getBookrack_isnull(), "yes");
        TextView tvNeedAdd = helper.getView(R.id.tv_need_add);
        // Rows already on the shelf get a disabled plain-text button, so no second add can start
        // from that row.
        if (isOnShelf) {
            tvNeedAdd.setEnabled(false);
            tvNeedAdd.setText("已加书架");
            tvNeedAdd.setTextColor(Color.parseColor("#999999"));
            tvNeedAdd.setBackground(null);
        } else {
            tvNeedAdd.setEnabled(true);
            tvNeedAdd.setText("加书架");
            tvNeedAdd.setTextColor(Color.parseColor("#54b2ef"));
            tvNeedAdd.setBackgroundResource(R.drawable.shape_add_book_shelf);

        }
        helper.getView(R.id.tv_need_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.addToBookshelf(helper.getAdapterPosition());
            }
        });

    }

    /**
     * Integer division picks the coarsest unit. For example, 90000 s elapsed gives h = 25 and day
     * = 1, so "1天前", and more than three days prints the full date. 400 s gives 6 minutes, while
     * 300 s or less, or a time in the future, gives "刚刚".
     */
    private String getFormatTime(long time) {
        long now = System.currentTimeMillis();
        long s = (now - time)/1000;
        long h = s / 3600;
        long day = h / 24;
        if (day > 3) {
            return DateUtil.longToString(time, "yyyy-MM-dd HH:mm:ss");
        } else if (day > 0) {
            return day+"天前";
        } else if (h > 0) {
            return h+"小时前";
        } else {
            long minutes = s / 60;
            return minutes > 5 ? minutes+"分钟前" : "刚刚";
        }
    }

    private OnListener mListener;

    /**
     * Returns the adapter so the call can be chained with setOnItemClickListener.
     */
    public RecentReadAdapter setOnListener(OnListener onListener) {
        this.mListener = onListener;
        return this;
    }


    interface OnListener{
        void addToBookshelf(int position);
    }
}
