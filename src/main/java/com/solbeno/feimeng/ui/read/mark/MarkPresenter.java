/*
 * Runs the bookmark-list request for a view. getList takes the model's Flowable, applies the
 * shared scheduler transform and binds it to the fragment's lifecycle. It then forwards the page
 * data or the failure message to mView. mModel, mView and mFragment come from the base presenter
 * and must be set before getList is called. The start and destroy hooks do nothing.
 */
package com.solbeno.feimeng.ui.read.mark;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.mark.MarkFirstBean;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

public class MarkPresenter extends MarkContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    void getList(HashMap<String, Object> body) {
        // The subscription is disposed when the fragment is destroyed, so neither callback runs
        // after that.
        mModel.getList(body)
                .compose(BaseSchedulers.<BaseModel<MarkFirstBean>>flowableCompose())
                .compose(mFragment.<BaseModel<MarkFirstBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<MarkFirstBean>>() {
                    @Override
                    public void onSuccess(BaseModel<MarkFirstBean> model) {
                        mView.onGetListSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable throwable) {
                        mView.onGetListFailure(throwable.message);
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
