/*
 * Declares the search screen's contracts: the model offers a recommend stream of search beans, the
 * view receives hot-term success or failure, and the presenter pairs the two through
 * ZBasePresenter and exposes getRecommend.
 */
package com.solbeno.feimeng.ui.search;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.search.SearchBean;
import com.solbeno.feimeng.bean.search.SearchHotBean;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchContract {
    interface Model extends ZBaseModel {
        Flowable<BaseModel<List<SearchBean>>> getRecommend();
    }

    interface View extends ZBaseView {
        void onGetHotSuccess(List<SearchHotBean> list);

        void onGetHotFailure(String msg);
    }

    abstract class Presenter extends ZBasePresenter<SearchContract.View, SearchContract.Model> {
        abstract void getRecommend();
    }
}
