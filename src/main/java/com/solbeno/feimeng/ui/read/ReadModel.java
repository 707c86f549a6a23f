/*
 * Gets chapter content by passing the book and chapter ids straight to the shared Retrofit
 * service, with no caching or transformation here.
 */
package com.solbeno.feimeng.ui.read;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.read.BookContentBean;

import io.reactivex.Flowable;

public class ReadModel implements ReadContract.Model {
    @Override
    public Flowable<BaseModel<BookContentBean>> getBookContent(String bid, String chapterId) {
        return RetrofitManager.getSingleton().getApiService().getBooksChapterInfo(bid, chapterId);
    }
}
