/*
 * Declares the roles of the male bookstore screen. The view receives the combined book-and-banner
 * result, a failure message or a banner list. The model returns banners of a given type as a
 * Flowable of wrapped responses.
 */
package com.solbeno.feimeng.ui.bookstore.male;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.MaleCombineBean;

import io.reactivex.Flowable;

import java.util.List;

public interface StoreMaleContract {
    interface View extends ZBaseView{
        void onLoadDataSuccess(MaleCombineBean combineBean);
        void onLoadDataFailure(String message);
        void onGetBannerSuccess(List<BannerBean> beans);
    }
    abstract class Presenter extends ZBasePresenter<View,Model>{
        abstract void getBanner(String type);
    }
    interface Model extends ZBaseModel{
        Flowable<BaseModel<List<BannerBean>>> getBanner(String type);
    }
}
