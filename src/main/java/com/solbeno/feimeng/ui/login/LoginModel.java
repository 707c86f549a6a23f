/*
 * Simulates a login: the stream emits one empty LoginBean after sleeping 1000 ms on whatever
 * thread runs the map step.
 */
package com.solbeno.feimeng.ui.login;

import com.solbeno.feimeng.bean.LoginBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class LoginModel implements LoginContract.Model {
    @Override
    public Flowable<LoginBean> login() {
        return Flowable.just(this).map(new Function<LoginModel, LoginBean>() {
            @Override
            public LoginBean apply(LoginModel loginModel) throws Exception {
                Thread.sleep(1000);
                return new LoginBean();
            }
        });
    }
}
