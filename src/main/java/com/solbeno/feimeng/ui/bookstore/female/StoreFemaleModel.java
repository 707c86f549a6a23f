/*
 * Fetches banner entries of a given type through the shared Retrofit API service; the presenter
 * shown calls that service directly.
 */
package com.solbeno.feimeng.ui.bookstore.female;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;

import io.reactivex.Flowable;

import java.util.List;

public class StoreFemaleModel implements StoreFemaleContract.Model {

    @Override
    public Flowable<BaseModel<List<BannerBean>>> getBanner(String type) {
        return RetrofitManager.getSingleton().getApiService().getBanner(type);
    }
}
