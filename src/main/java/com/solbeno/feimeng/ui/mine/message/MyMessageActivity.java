/*
 * Lists the user's messages page by page and marks a message as read when it is opened.
 * requestData sends requestPage and the login uid to userReadMessage. onGetListSuccess copies
 * current_page and last_page into the inherited paging fields, then hands the items to
 * onGetListSuccess2. Tapping a row sets its user_read to "yes" locally and redraws that row so
 * MessageAdapter hides its dot. It then opens MessageDetailActivity with the bean and reports the
 * read to the server through setReadYes.
 */
package com.solbeno.feimeng.ui.mine.message;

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
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.base.BaseListActivity;
import com.solbeno.feimeng.bean.message.MessageBean;
import com.solbeno.feimeng.bean.message.MessageListBean;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.mine.message.detail.MessageDetailActivity;
import com.solbeno.feimeng.utils.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class MyMessageActivity extends BaseListActivity {

    /**
     * Most recent page response, kept from onGetListSuccess.
     */
    private MessageListBean mBean;

    @Override
    public void initView2(Bundle savedInstanceState) {
        titleBar.setTitleText("我的消息").setRightVisible(false)
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });
        // Replaces the base page manager's empty state with a message-specific view, shown when
        // the list has no items.
        View emptyView = UIUtils.inflate(R.layout.page_message_empty_view);
        pageManager.setCustomEmptyView(emptyView);
    }

    @Override
    public void initAdapter() {
        // The adapter shares mList with the base class, so rows appended by onGetListSuccess2 are
        // the ones convert draws.
        adapter = new MessageAdapter(R.layout.item_mine_message, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                MessageBean messageBean = (MessageBean) mList.get(position);

                // The flag is changed on the same object held in mList before notifyItemChanged,
                // so the redraw already sees it as read and the bean put into the intent carries
                // "yes" as well.
                messageBean.setUser_read("yes");
                adapter.notifyItemChanged(position);
                intent.putExtra(MessageDetailActivity.ARGS, (MessageBean) mList.get(position));
                pushActivity(intent);
                // The server update starts after navigation and does not block it; its outcome
                // never changes the local flag.
                setReadYes(messageBean.getId());
            }
        });
    }

    /**
     * Sends the message id as y_id together with the uid to messageReadAdd. Both callbacks are
     * empty, so success or failure leaves the UI untouched. The request is tied to the activity
     * through bindUntilEvent(DESTROY).
     */
    private void setReadYes(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("y_id", id);
        // getLoginInfo() is dereferenced directly, so a logged-in user is a precondition here and
        // in requestData.
        params.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .messageReadAdd(params)
                .compose(BaseSchedulers.flowableCompose(1L))
                .retryWhen(new RetryWithDelay(-2, 1000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(BaseModel<Object> baseModel) {
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    @Override
    public void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", requestPage);
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .userReadMessage(map)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<MessageListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<MessageListBean> baseModel) {
                        onGetListSuccess(baseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onGetListFailure(e.message);
                    }
                });
    }


    /**
     * totalCount receives last_page, which is a page count rather than an item count, so the base
     * class's paging compares pages. The response's data list is what gets appended.
     */
    public void onGetListSuccess(MessageListBean messageListBean) {
        mBean = messageListBean;
        currentPage = mBean.getCurrent_page();
        totalCount = mBean.getLast_page();
        super.onGetListSuccess2(messageListBean.getData());
    }

    public void onGetListFailure(String msg) {
        super.onGetListFailure2(msg);
    }
}
