/*
 * Fetches one page of new books from the shared Retrofit API service and returns the Flowable
 * unsubscribed, so threading and lifecycle handling are left to the presenter.
 */
package com.solbeno.feimeng.ui.bookstore.choise.newbook;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.store.BookListBean;

import io.reactivex.Flowable;

public class BookNewModel implements BookNewContract.Model {
    @Override
    public Flowable<BaseModel<BookListBean>> getList(long page) {
        return RetrofitManager.getSingleton()
                .getApiService()
                .getNewBooksList(page);
    }
}
