/*
 * Fetches one page of finished books from the shared Retrofit API service and returns the Flowable
 * without subscribing, so the presenter chooses scheduling and lifecycle.
 */
package com.solbeno.feimeng.ui.bookstore.choise.finish;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.store.BookListBean;

import io.reactivex.Flowable;

public class BookFinishModel implements BookFinishContract.Model {
    @Override
    public Flowable<BaseModel<BookListBean>> getList(long page) {
        return RetrofitManager
                .getSingleton()
                .getApiService()
                .getJxFirstOverBooks(page);
    }
}
