/*
 * Runs the delegate screen's requests. Each method takes the matching model Flowable, applies the
 * shared scheduler setup, ties the stream to the activity's lifetime and passes the outcome to the
 * view. The six methods differ only in the model call, so a change to this pipeline has to be made
 * in each. The base presenter supplies mModel, mView and mActivity, and all three must be set
 * before any request method runs.
 */
package com.solbeno.feimeng.ui.webview;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.DelegateBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class DelegatePresenter extends DelegateContract.Presenter {
    /**
     * Nothing to do at start or destroy: requests begin only when the view asks, and the lifecycle
     * binding ends each stream.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    void getContent() {
        // bindUntilEvent with DESTROY completes the stream when the activity reaches its destroy
        // event, so no callback reaches the view after that.
        mModel.getContent()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<DelegateBean>>() {
                    @Override
                    public void onSuccess(BaseModel<DelegateBean> response) {
                        // Only the data payload is passed on; the other fields of the wrapper are
                        // dropped here.
                        mView.onGetContentSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        // The text the user sees is the message carried by the ResponseThrowable.
                        mView.onGetContentFailure(e.message);
                    }
                });
    }

    @Override
    void getUserDelegate() {
        // Same pipeline as getContent, against the user agreement call.
        mModel.getUserDelegate()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<DelegateBean>>() {
                    @Override
                    public void onSuccess(BaseModel<DelegateBean> response) {
                        mView.onGetContentSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetContentFailure(e.message);
                    }
                });
    }

    @Override
    void getPrivacyAgreement() {
        // Same pipeline, against the privacy agreement call; this is the default kind when the
        // screen gets no type extra.
        mModel.getPrivacyAgreement()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<DelegateBean>>() {
                    @Override
                    public void onSuccess(BaseModel<DelegateBean> response) {
                        mView.onGetContentSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetContentFailure(e.message);
                    }
                });
    }

    @Override
    void getUseExplain() {
        // Same pipeline, against the usage explanation call.
        mModel.getUseExplain()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<DelegateBean>>() {
                    @Override
                    public void onSuccess(BaseModel<DelegateBean> response) {
                        mView.onGetContentSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetContentFailure(e.message);
                    }
                });
    }

    @Override
    void getPurchaseMessage() {
        // Same pipeline, against the purchase notice call.
        mModel.getPurchaseMessage()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<DelegateBean>>() {
                    @Override
                    public void onSuccess(BaseModel<DelegateBean> response) {
                        mView.onGetContentSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetContentFailure(e.message);
                    }
                });
    }

    @Override
    void manageMyBookshelves() {
        // Same pipeline, against the bookshelf management call; success and failure reach the same
        // two view callbacks as every other kind.
        mModel.manageMyBookshelves()
                .compose(BaseSchedulers.flowableCompose())
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<DelegateBean>>() {
                    @Override
                    public void onSuccess(BaseModel<DelegateBean> response) {
                        mView.onGetContentSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onGetContentFailure(e.message);
                    }
                });
    }

}
