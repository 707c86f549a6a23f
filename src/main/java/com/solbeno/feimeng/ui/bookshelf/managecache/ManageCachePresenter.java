/*
 * Implements the contract's presenter by handing the model's list to the view; the start and
 * destroy hooks do nothing.
 */
package com.solbeno.feimeng.ui.bookshelf.managecache;

import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.BookCacheBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class ManageCachePresenter extends ManageCacheContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    void getList() {
        // The flowable goes through the shared scheduler transformer and is tied to the activity,
        // so it is disposed when the activity reaches DESTROY; BaseSubscriber routes the outcome
        // to onSuccess or onFail, and each forwards to the view.
        mModel.getList()
                .compose(BaseSchedulers.<List<BookCacheBean>>flowableCompose())
                .compose(mActivity.<List<BookCacheBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<List<BookCacheBean>>() {
                    @Override
                    public void onSuccess(List<BookCacheBean> list) {
                        mView.onGetListSuccess(list);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        // Only the message text of the wrapped error reaches the view.
                        mView.onGetListFailure(e.message);
                    }
                });
    }
}
