/*
 * Defines the MVP contract for the store choice screen. The View receives combined store data,
 * first-section data, a banner list, or a failure message. The Model returns Flowables of
 * BaseModel-wrapped first-section data and of banners for a given type. The Presenter only binds
 * the View and Model types through ZBasePresenter.
 */
package com.solbeno.feimeng.ui.bookstore.choise;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.StoreBookDataFirstBean;
import com.solbeno.feimeng.bean.store.StoreCombineBean;

import io.reactivex.Flowable;

import java.util.List;

public interface StoreChoiceContract {

    // View 接口
    interface View extends ZBaseView {

        void onLoadDataSuccess(StoreCombineBean storeCombineBean);

        void onLoadDataFailure(String message);

        void onGetDataSuccess(StoreBookDataFirstBean bean);

        void onGetBannerSuccess(List<BannerBean> bannerList);
    }

    // Model 接口
    interface Model extends ZBaseModel {

        Flowable<BaseModel<StoreBookDataFirstBean>> getData();

        /**
         * The type argument selects which banner set is requested; the result is a list wrapped in
         * BaseModel.
         */
        Flowable<BaseModel<List<BannerBean>>> getBanner(String type);
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {

    }
}
