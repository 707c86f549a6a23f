/*
 * Fetches the recent-read list from the model and hands the result to the view. The flowable
 * passes through the shared scheduler transformer and is bound to the activity's DESTROY event.
 * Success calls onGetListSuccess, and failure calls onGetListFailure with the error's message.
 */
package com.solbeno.feimeng.ui.mine.recentread;

import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class RecentReadPresenter extends RecentReadContract.Presenter {
    @Override
    void getList() {
        // Binding to DESTROY stops delivery to mView once the activity is gone, even if the
        // model's delay is still running.
        mModel.getList()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.<List<RecentReadBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<List<RecentReadBean>>() {
                    @Override
                    public void onSuccess(List<RecentReadBean> list) {
                        mView.onGetListSuccess(list);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetListFailure(e.message);
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

}
