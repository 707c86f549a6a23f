/*
 * Maps each document kind to one call on the shared Retrofit API service. It returns the Flowable
 * without subscribing, so the network call starts only when the presenter subscribes. getContent
 * and getUserDelegate both use the same user agreement call, so either one fetches the same
 * document.
 */
package com.solbeno.feimeng.ui.webview;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.DelegateBean;

import io.reactivex.Flowable;

public class DelegateModel implements DelegateContract.Model {
    @Override
    public Flowable<BaseModel<DelegateBean>> getContent() {
        return RetrofitManager.getSingleton().getApiService().getUserAgreement();
    }

    @Override
    public Flowable<BaseModel<DelegateBean>> getUserDelegate() {
        return RetrofitManager.getSingleton().getApiService().getUserAgreement();
    }

    @Override
    public Flowable<BaseModel<DelegateBean>> getPrivacyAgreement() {
        return RetrofitManager.getSingleton().getApiService().getPrivacyAgreement();
    }

    @Override
    public Flowable<BaseModel<DelegateBean>> getUseExplain() {
        return RetrofitManager.getSingleton().getApiService().getUseExplain();
    }

    @Override
    public Flowable<BaseModel<DelegateBean>> getPurchaseMessage() {
        return RetrofitManager.getSingleton().getApiService().getPurchaseMessage();
    }

    @Override
    public Flowable<BaseModel<DelegateBean>> manageMyBookshelves() {
        return RetrofitManager.getSingleton().getApiService().manageMyBookshelves();
    }
}
