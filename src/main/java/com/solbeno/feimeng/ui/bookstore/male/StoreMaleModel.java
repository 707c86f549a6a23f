/*
 * Supplies banners of a given type straight from the shared Retrofit API service, leaving
 * threading and error handling to whoever subscribes.
 */
package com.solbeno.feimeng.ui.bookstore.male;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;

import io.reactivex.Flowable;

import java.util.List;

public class StoreMaleModel implements StoreMaleContract.Model {
    @Override
    public Flowable<BaseModel<List<BannerBean>>> getBanner(String type) {
        return RetrofitManager.getSingleton().getApiService().getBanner(type);
    }
}
