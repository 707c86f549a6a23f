/*
 * Declares the view, presenter and model roles for loading a list of BookCacheBean. The
 * presenter's getList asks the model for a Flowable of the list and reports either success with
 * the list or failure with a message to the view.
 */
package com.solbeno.feimeng.ui.bookshelf.managecache;

import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BookCacheBean;

import io.reactivex.Flowable;

import java.util.List;

public interface ManageCacheContract {
    interface View extends ZBaseView {
        void onGetListSuccess(List<BookCacheBean> list);
        void onGetListFailure(String rspMsg);
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {
        abstract void getList();
    }

    interface Model extends ZBaseModel {
        Flowable<List<BookCacheBean>> getList();
    }
}
