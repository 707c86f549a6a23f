/*
 * Loads a book's catalogue through the model. The request goes through BaseSchedulers'
 * composition, is retried through RetryWithDelay, and is stopped when the fragment is destroyed,
 * and then either the chapter list or the failure message goes to the view. onStart and onDestroy
 * are empty because the fragment's DESTROY binding already ends the request.
 */
package com.solbeno.feimeng.ui.read.catalogue;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class CataloguePresenter extends CatalogueContract.Presenter {

    @Override
    public void getCatalogue(String bid,long page) {
        mModel.getCatalogue(bid, page)
                .compose(BaseSchedulers.flowableCompose())
                .retryWhen(new RetryWithDelay(-2, 1000))
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<BookChapterDetailBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<BookChapterDetailBean>> value) {
                        // The response's data goes to the view unchanged, and the view stores its
                        // own copy of it.
                        mView.onGetCatalogueSuccess(value.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        mView.onGetCatalogueFailure(t.message);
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
