/*
 * Shows a paged list of books for one mall section, whose title and section type come in as Intent
 * extras. initView2 sets up the title bar with back and search actions. initAdapter binds
 * AreaListAdapter to mList and opens the book detail screen on tap. requestData fetches a page
 * from getMallInfo, cancelling any earlier request held in the shared subscription field, and
 * onGetDataSuccess stores the paging numbers before handing the items to the base class.
 */
package com.solbeno.feimeng.ui.bookstore.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseListActivity;
import com.solbeno.feimeng.bean.area.AreaBean;
import com.solbeno.feimeng.bean.area.AreaListBean;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class AreaActivity extends BaseListActivity {

    /**
     * Intent extra keys: the title is shown in the title bar, and the type is sent as the
     * booksMallType request parameter.
     */
    public static final String ARGS_TITLE = "args_title";
    public static final String ARGS_TYPE = "args_type";

    private String title;
    private String type;

    /**
     * Subscription of the latest getMallInfo request. It is set in onSubscribe so the next
     * requestData can cancel it, and it still holds the old value after that request completes.
     */
    private Subscription subscription;

    @Override
    public void initView2(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // Without an Intent both fields stay null, so the title bar gets a null title and the
        // request sends a null booksMallType.
        if (intent != null) {
            title = intent.getStringExtra(ARGS_TITLE);
            type = intent.getStringExtra(ARGS_TYPE);
        }

        titleBar.setTitleText(title)
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                })
                .setRightImage(R.drawable.ic_finish_search)
                .setRightVisible(true)
                .setRightTextVisible(false)
                .setRightImageVisible(true)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pushActivity(new Intent(mContext, SearchActivity.class));
                    }
                });
    }

    @Override
    public void initAdapter() {
        adapter = new AreaListAdapter(R.layout.item_store_category_publish, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast is needed because this class extends the raw BaseListActivity, so mList
                // elements are untyped. mList is the same list given to the adapter, so position
                // indexes it directly.
                AreaBean areaBean = (AreaBean) mList.get(position);
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("args_bid", areaBean.getId());
                pushActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {

        // requestPage is the base class field for the page being asked for, and it is sent as the
        // page parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("booksMallType", type);
        params.put("page", requestPage);

        // Cancelling the earlier subscription stops a slower, older page from being delivered
        // after a newer request, for example a refresh made while a load is still running.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }

        // The scheduler transformer is applied first, then bindUntilEvent(DESTROY), so the stream
        // is dropped once the activity is destroyed and no callback reaches a dead screen.
        RetrofitManager.getSingleton().getApiService().getMallInfo(params)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<AreaListBean>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // super.onSubscribe stays first so BaseSubscriber still receives the
                        // subscription; the field only keeps a reference for cancelling.
                        super.onSubscribe(s);
                        subscription = s;
                    }

                    @Override
                    public void onSuccess(BaseModel<AreaListBean> areaListBeanBaseModel) {
                        onGetDataSuccess(areaListBeanBaseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        onGetListFailure2(t.message);
                    }
                });
    }


    private void onGetDataSuccess(AreaListBean data) {
        // current_page becomes currentPage and last_page is stored in totalCount, so totalCount
        // holds a page count rather than an item count; for example, last_page 5 means five pages.
        currentPage = data.getCurrent_page();
        totalCount = data.getLast_page();
        super.onGetListSuccess2(data.getData());
    }

    @Override
    protected void onDestroy() {
        // Only logs whether a subscription was ever recorded; stopping the stream on destroy is
        // left to bindUntilEvent.
        KLog.e("subscription->" + (subscription == null));
        super.onDestroy();
    }
}
