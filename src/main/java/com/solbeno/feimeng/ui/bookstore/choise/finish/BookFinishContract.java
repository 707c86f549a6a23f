/*
 * Declares the MVP roles for the finished-books list: the model returns one page as a Flowable,
 * the presenter drives the request, and the view receives either the page bean or an error
 * message.
 */
package com.solbeno.feimeng.ui.bookstore.choise.finish;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.store.BookListBean;

import io.reactivex.Flowable;

public interface BookFinishContract {

    interface Model extends ZBaseModel {
        Flowable<BaseModel<BookListBean>> getList(long page);
    }

    interface View extends ZBaseView {
        void onGetListSuccess(BookListBean bean);

        void onGetListFailure(String msg);
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {
        abstract void getList(long page);
    }
}
