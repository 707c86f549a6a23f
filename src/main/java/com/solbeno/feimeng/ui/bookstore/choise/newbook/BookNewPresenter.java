/*
 * Requests a page from the model, runs it through the shared scheduler transformer and ties it to
 * the activity lifecycle. It then forwards the unwrapped data, or the error message, to the view.
 */
package com.solbeno.feimeng.ui.bookstore.choise.newbook;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.store.BookListBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BookNewPresenter extends BookNewContract.Presenter {

    @Override
    void getList(long page) {
        mModel.getList(page)
                .compose(BaseSchedulers.<BaseModel<BookListBean>>flowableCompose())
                .compose(mActivity.<BaseModel<BookListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<BookListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<BookListBean> bookListBeanBaseModel) {
                        // getData unwraps the response envelope, so only the inner BookListBean
                        // reaches the view.
                        mView.onGetListSuccess(bookListBeanBaseModel.getData());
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
