/*
 * Binds each payment record to one row of item_purchase_history through BaseQuickAdapter's
 * convert, writing six text views straight from the record's getters.
 */
package com.solbeno.feimeng.ui.mine.purchasevip.history;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.purchase.PurchaseListBean;

import java.util.List;

/**
 * One row per payment record: name, price, time, status, pay type and order number, as the
 * server sends them.
 */
public class PurchaseHistoryAdapter extends BaseQuickAdapter<PurchaseListBean.PurchaseBean, CommonViewHolder> {
    public PurchaseHistoryAdapter(int layoutResId, @Nullable List<PurchaseListBean.PurchaseBean> data) {
        // data may be null, as the annotation allows.
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, PurchaseListBean.PurchaseBean item) {
        helper.setText(R.id.tv_name, item.getPay_name());
        // Values are joined to their prefixes as plain strings: a pay_price of 30 shows "¥30", and
        // a null value shows as "null".
        helper.setText(R.id.tv_price, "¥" + item.getPay_price());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_status, item.getStatus());
        helper.setText(R.id.tv_type, "支付方式：" + item.getPay_type());
        helper.setText(R.id.tv_order, "订单号：" + item.getOut_trade_no());
    }
}
