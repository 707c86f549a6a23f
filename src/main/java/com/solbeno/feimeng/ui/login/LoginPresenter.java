/*
 * Runs the login request for the login screen and reports its outcome to the view. login() takes
 * the model's stream, applies the app's scheduler transformer, binds it so it stops when the
 * activity is destroyed, and hands either the LoginBean to onLoginSuccess or the error's message
 * to onLoginFailure. The start and destroy hooks do nothing.
 */
package com.solbeno.feimeng.ui.login;

import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.bean.LoginBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    void login() {
        mModel.login()
                .compose(BaseSchedulers.<LoginBean>flowableCompose())
                .compose(mActivity.<LoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<LoginBean>(){
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        mView.onLoginSuccess(loginBean);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        mView.onLoginFailure(responseThrowable.message);
                    }
                });
    }
}
