/*
 * Supplies the chapter list by asking the API service for the book's chapters with a fixed "true"
 * argument. The page parameter is accepted but not sent.
 */
package com.solbeno.feimeng.ui.read.catalogue;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BookChapterDetailBean;

import io.reactivex.Flowable;

import java.util.List;

public class CatalogueModel implements CatalogueContract.Model{

    @Override
    public Flowable<BaseModel<List<BookChapterDetailBean>>> getCatalogue(String bid,long page) {
        return RetrofitManager.getSingleton().getApiService().getBooksChapterList(bid,"true");
    }
}
