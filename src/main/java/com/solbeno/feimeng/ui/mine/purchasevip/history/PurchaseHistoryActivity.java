/*
 * Lists the logged-in user's payment records page by page on top of BaseListActivity, which owns
 * the title bar, list, adapter and paging fields used here. requestData asks payRecordFindMessage
 * for the page in requestPage. A reply sets the paging fields and hands its rows to
 * onGetListSuccess2. A failure hands the error message to onGetListFailure2.
 */
package com.solbeno.feimeng.ui.mine.purchasevip.history;

import android.os.Bundle;
import android.view.View;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseListActivity;
import com.solbeno.feimeng.bean.purchase.PurchaseListBean;
import com.solbeno.feimeng.manager.LoginManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

/**
 * 购买记录: the user's payment records, paged.
 */
public class PurchaseHistoryActivity extends BaseListActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_history;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
    }

    @Override
    public void initAdapter() {
        // The adapter is built on the inherited mList, the same list the base class works with.
        adapter = new PurchaseHistoryAdapter(R.layout.item_purchase_history, mList);
    }

    @Override
    public void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", requestPage);
        // The uid is read from LoginManager at each request, so login info must be present.
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .payRecordFindMessage(map)
                .compose(BaseSchedulers.<BaseModel<PurchaseListBean>>flowableCompose())
                .compose(this.<BaseModel<PurchaseListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<PurchaseListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<PurchaseListBean> baseModel) {
                        onGetListSuccess(baseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        // Only the error's message text reaches the base class.
                        onGetListFailure2(e.message);
                    }
                });
    }

    /**
     * Paging fields first, as the base list's no-more-data check reads them.
     */
    private void onGetListSuccess(PurchaseListBean bean) {
        currentPage = bean.getCurrent_page();
        // totalCount holds the last page number rather than a row count: a reply with last_page 5
        // gives totalCount 5.
        totalCount = bean.getLast_page();
        super.onGetListSuccess2(bean.getData());
    }
}
