/*
 * Binds MessageBean rows for the message list: an unread dot, the title, the content and a
 * relative send time. convert runs once for each visible row, and getFormatTime turns the
 * send_time string into a short relative label for that row.
 */
package com.solbeno.feimeng.ui.mine.message;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.message.MessageBean;
import com.solbeno.feimeng.utils.DateUtil;
import com.socks.library.KLog;

import java.text.ParseException;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, CommonViewHolder> {
    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, MessageBean item) {
        ImageView ivDot = helper.getView(R.id.iv_dot);
        // TextUtils.equals tolerates null, so a null or any value other than "yes" counts as
        // unread and shows the dot.
        ivDot.setVisibility(TextUtils.equals("yes", item.getUser_read()) ? View.GONE : View.VISIBLE);

        helper.setText(R.id.tv_title, item.getMessage_title());
        helper.setText(R.id.tv_content, item.getMessage_content());
        helper.setText(R.id.tv_time, getFormatTime(item.getSend_time()));
    }

    /**
     * Parses the time with DateUtil.stringToLong into milliseconds and works in whole seconds of
     * age. For example, 100 hours gives day 4 and returns the raw string; 30 hours gives "1天前";
     * 2.5 hours gives "2小时前"; 7 minutes gives "7分钟前". Five minutes or less, or any future time
     * (negative age), gives "刚刚". If parsing fails, the raw string is returned.
     */
    private String getFormatTime(String time) {
        try {
            long parseTime = DateUtil.stringToLong(time);
            long currentTime = System.currentTimeMillis();
            long offTime = currentTime - parseTime;
            offTime = offTime / 1000;

            //天
            long day = offTime / 3600 / 24;
            if (day > 3) {
                return time;
            } else if (day > 0) {
                return day + "天前";
            }

            //小时
            long hour = offTime / 3600;
            if (hour > 0) {
                return hour + "小时前";
            }

            //分钟
            long min = offTime / 60;
            if (min > 5) {
                return min + "分钟前";
            }
            return "刚刚";

        } catch (ParseException e) {
            KLog.e(e.toString());
            return time;
        }
    }
}
