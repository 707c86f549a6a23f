/*
 * Declares the model-view-presenter roles for the female bookstore page. ZBasePresenter ties a
 * Presenter to one View and one Model. The Model returns banners as a Flowable of BaseModel. The
 * View has a success and failure callback for banners and another pair for a combined load.
 */
package com.solbeno.feimeng.ui.bookstore.female;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.FemaleCombineBean;

import io.reactivex.Flowable;

import java.util.List;

public interface StoreFemaleContract {

    abstract class Presenter extends ZBasePresenter<View, Model> {
        abstract void getBanner(String type);
    }

    interface Model extends ZBaseModel {
        Flowable<BaseModel<List<BannerBean>>> getBanner(String type);
    }

    interface View extends ZBaseView {
        void onGetBannerSuccess(List<BannerBean> data);
        void onGetBannerFailure(String message);

        /**
         * Receives banners and recommended books together, so one callback fills the whole page.
         */
        void onLoadDataSuccess(FemaleCombineBean combineBean);
        void onLoadDataFailure(String message);
    }

}
