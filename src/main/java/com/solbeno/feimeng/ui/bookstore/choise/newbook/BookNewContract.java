/*
 * Ties the new-book screen together: the presenter asks the model for one page as a Flowable and
 * reports the list, or an error message, back through the View callbacks.
 */
package com.solbeno.feimeng.ui.bookstore.choise.newbook;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.store.BookListBean;

import io.reactivex.Flowable;

public interface BookNewContract {
    interface View extends ZBaseView {
        void onGetListSuccess(BookListBean result);

        void onGetListFailure(String msg);
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {
        abstract void getList(long page);
    }

    interface Model extends ZBaseModel {
        Flowable<BaseModel<BookListBean>> getList(long page);
    }
}
