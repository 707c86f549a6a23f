/*
 * Loads a page of finished books through the inherited model and reports the outcome to the
 * inherited view: the data on success, the error message on failure.
 */
package com.solbeno.feimeng.ui.bookstore.choise.finish;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.store.BookListBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BookFinishPresenter extends BookFinishContract.Presenter {
    @Override
    void getList(long page) {
        // The request is scheduled by BaseSchedulers and bound to the activity's DESTROY event, so
        // neither callback reaches the view after the activity is destroyed.
        mModel
                .getList(page)
                .compose(BaseSchedulers.<BaseModel<BookListBean>>flowableCompose(1000L))
                .compose(mActivity.<BaseModel<BookListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<BookListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<BookListBean> bean) {
                        mView.onGetListSuccess(bean.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetListFailure(e.message);
                    }
                });
    }

    /**
     * No work is done at start or destroy; the lifecycle binding in getList ends the request.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }
}
