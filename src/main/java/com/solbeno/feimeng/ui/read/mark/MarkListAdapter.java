/*
 * Binds each MarkBean to a row showing title, content and a formatted time, and reports taps on
 * the row's delete view. The time field is treated as seconds, so 1700000000 becomes 1700000000000
 * milliseconds before formatting. The delete listener receives the holder's adapter position at
 * tap time rather than the position captured at bind, so it stays right after rows shift. It may
 * be RecyclerView.NO_POSITION.
 */
package com.solbeno.feimeng.ui.read.mark;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.mark.MarkBean;
import com.solbeno.feimeng.utils.DateUtil;

import java.util.List;

public class MarkListAdapter extends BaseQuickAdapter<MarkBean, CommonViewHolder> {

    private OnMarkClickListener mListener;

    public MarkListAdapter(int layoutResId, @Nullable List<MarkBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(final CommonViewHolder helper, MarkBean bean) {
        helper.setText(R.id.tv_title, bean.getC_name());
        helper.setText(R.id.tv_content, bean.getC_content());
        helper.setText(R.id.tv_time, DateUtil.longToString(bean.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        TextView tvDelete = helper.getView(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The listener is read at tap time, so one set after binding still receives
                    // the callback.
                    mListener.onDelete(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface OnMarkClickListener {
        void onDelete(int position);
    }

    public void setOnMarkClickListener(OnMarkClickListener listener) {
        this.mListener = listener;
    }
}
