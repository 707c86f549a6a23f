/*
 * Shows one message in full from the MessageBean passed in the intent under ARGS. It fills the
 * title, content and a relative send time, and the left title button closes the screen.
 * getFormatTime repeats the relative-time rules of MessageAdapter so the list and the detail
 * screen agree.
 */
package com.solbeno.feimeng.ui.mine.message.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.message.MessageBean;
import com.solbeno.feimeng.utils.DateUtil;
import com.solbeno.feimeng.widgets.TitleBar;
import com.socks.library.KLog;

import java.text.ParseException;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra key; MyMessageActivity uses this constant when it starts this screen.
     */
    public static final String ARGS = "args";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title2)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private MessageBean messageBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The bean under ARGS is required, because the lines below read its fields without a null
        // check.
        if (intent != null) {
            messageBean = (MessageBean) intent.getSerializableExtra(ARGS);
        }

        tvTitle.setText(messageBean.getMessage_title());
        tvContent.setText(messageBean.getMessage_content());
        tvTime.setText(getFormatTime(messageBean.getSend_time()));

        titleBar.setTitleText("我的消息")
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_message_detail;
    }

    /**
     * Same thresholds as the list: for example, 2 days old gives "2天前", 4 days old gives the raw
     * string, 3 minutes old gives "刚刚", and a parse failure gives the raw string.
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
