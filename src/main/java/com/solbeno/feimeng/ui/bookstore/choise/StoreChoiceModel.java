/*
 * Supplies the selection page's two remote requests as Flowables from the shared API service: the
 * banner list for a given type, and the selection recommendation data.
 */
package com.solbeno.feimeng.ui.bookstore.choise;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.StoreBookDataFirstBean;

import io.reactivex.Flowable;

import java.util.List;

public class StoreChoiceModel implements StoreChoiceContract.Model {

    @Override
    public Flowable<BaseModel<List<BannerBean>>> getBanner(String type) {

        return RetrofitManager.getSingleton().getApiService()
                .getBanner(type);
    }

    @Override
    public Flowable<BaseModel<StoreBookDataFirstBean>> getData() {
        return RetrofitManager.getSingleton()
                .getApiService()
                .getChoicenessRecommendList();
    }
}
