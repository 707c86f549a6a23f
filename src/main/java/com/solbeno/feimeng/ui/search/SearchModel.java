/*
 * Supplies a recommend stream that yields a single model with code 200, an empty message and an
 * empty list.
 */
package com.solbeno.feimeng.ui.search;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.bean.search.SearchBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchModel implements SearchContract.Model {
    @Override
    public Flowable<BaseModel<List<SearchBean>>> getRecommend() {

        return Flowable
                .just(this)
                .map(new Function<SearchModel, BaseModel<List<SearchBean>>>() {
                    @Override
                    public BaseModel<List<SearchBean>> apply(SearchModel searchModel) throws Exception {
                        // The sleep blocks whichever thread runs the map for one second, at
                        // subscription time, not when the Flowable is built.
                        Thread.sleep(1000);
                        return new BaseModel<>(200, "", new ArrayList<SearchBean>());
                    }
                });
    }
}
