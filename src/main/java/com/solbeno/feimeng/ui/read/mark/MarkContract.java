/*
 * Declares the three roles for loading one book's bookmark list. The presenter's getList hands a
 * request map to the model, whose Flowable yields a MarkFirstBean page. The view then receives
 * either that page or a failure message.
 */
package com.solbeno.feimeng.ui.read.mark;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.mark.MarkFirstBean;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MarkContract {

    abstract class Presenter extends ZBasePresenter<View, Model> {

        abstract void getList(HashMap<String, Object> body);

    }


    interface Model extends ZBaseModel {

        Flowable<BaseModel<MarkFirstBean>> getList(HashMap<String, Object> body);
    }

    interface View extends ZBaseView {

        void onGetListSuccess(MarkFirstBean bean);

        void onGetListFailure(String message);
    }
}
