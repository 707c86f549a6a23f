/*
 * Defines the model, view and presenter roles of the recent-read screen: the model yields the book
 * list as a Flowable, the presenter's getList fetches it, and the view receives either the list or
 * an error message.
 */
package com.solbeno.feimeng.ui.mine.recentread;

import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.RecentReadBean;

import io.reactivex.Flowable;

import java.util.List;

public interface RecentReadContract {

    interface Model extends ZBaseModel {
        Flowable<List<RecentReadBean>> getList();
    }
    interface View extends ZBaseView {
        void onGetListSuccess(List<RecentReadBean> list);

        void onGetListFailure(String msg);
    }

    abstract class Presenter extends ZBasePresenter<View,Model> {
        abstract void getList();
    }
}
