/*
 * Defines the view, model and presenter roles of the delegate text screen. The model returns one
 * Flowable of a wrapped DelegateBean for each document kind. The presenter has one matching method
 * for each kind that subscribes to it. The view gets the same pair of callbacks whatever the kind
 * was.
 */
package com.solbeno.feimeng.ui.webview;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.DelegateBean;

import io.reactivex.Flowable;

public interface DelegateContract {
    interface View extends ZBaseView {

        /**
         * Called with the data payload for every document kind; the view is not told which request
         * produced it.
         */
        void onGetContentSuccess(DelegateBean result);

        void onGetContentFailure(String msg);
    }

    interface Model extends ZBaseModel {

        Flowable<BaseModel<DelegateBean>> getContent();

        Flowable<BaseModel<DelegateBean>> getUserDelegate();

        Flowable<BaseModel<DelegateBean>> getPrivacyAgreement();

        Flowable<BaseModel<DelegateBean>> getUseExplain();

        Flowable<BaseModel<DelegateBean>> getPurchaseMessage();

        Flowable<BaseModel<DelegateBean>> manageMyBookshelves();
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {
        /**
         * Package-private, so only classes in this package, such as DelegateActivity, can start a
         * request.
         */
        abstract void getContent();

        abstract void getUserDelegate();

        abstract void getPrivacyAgreement();

        abstract void getUseExplain();

        abstract void getPurchaseMessage();

        abstract void manageMyBookshelves();
    }
}
