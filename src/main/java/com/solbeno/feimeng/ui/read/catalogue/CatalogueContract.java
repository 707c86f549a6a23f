/*
 * Declares the parts of the chapter-catalogue screen: the model supplies a Flowable of chapter
 * lists for a book, the presenter asks for it, and the view receives either the list or a failure
 * message.
 */
package com.solbeno.feimeng.ui.read.catalogue;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BookChapterDetailBean;

import io.reactivex.Flowable;

import java.util.List;

public interface CatalogueContract {

    interface Model extends ZBaseModel {

        Flowable<BaseModel<List<BookChapterDetailBean>>> getCatalogue(String bid,long page);
    }

    interface View extends ZBaseView {

        void onGetCatalogueSuccess(List<BookChapterDetailBean> beans);

        void onGetCatalogueFailure(String msg);
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {

        abstract void getCatalogue(String bid,long page);
    }
}
