/*
 * Declares the login screen's MVP parts: success and failure callbacks the activity implements, a
 * model whose login emits a LoginBean stream, and an abstract presenter requiring login.
 */
package com.solbeno.feimeng.ui.login;

import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.LoginBean;

import io.reactivex.Flowable;

public interface LoginContract {

    interface View extends ZBaseView {

        void onLoginSuccess(LoginBean loginBean);

        void onLoginFailure(String msg);
    }

    interface Model extends ZBaseModel {

        Flowable<LoginBean> login();
    }

    abstract class Presenter extends ZBasePresenter<View, LoginContract.Model> {

        abstract void login();
    }


}
