/*
 * Specialises the shared form for password reset: codes come from the forgetPassword endpoint, and
 * a valid form is sent to userInfoEditPassword. Both requests go through
 * BaseSchedulers.flowableCompose and are bound to DESTROY, so a response arriving after the
 * activity is destroyed is dropped. Results are routed back into the base class's code callbacks
 * or into the local reset handlers.
 */
package com.solbeno.feimeng.ui.register;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.ValidCode;
import com.solbeno.feimeng.utils.toast.MToast;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class FindPassActivity extends BaseRegisterActivity {


    @Override
    void getValidCode(String phone) {
        RetrofitManager.getSingleton().getApiService().forgetPassword(phone)
                .compose(BaseSchedulers.<BaseModel<ValidCode>>flowableCompose())
                .compose(this.<BaseModel<ValidCode>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<ValidCode>>() {
                    @Override
                    public void onSuccess(BaseModel<ValidCode> validCodeBaseModel) {
                        // getData() is passed on as is and becomes mCode, the value register
                        // checks the typed code against.
                        onGetValidCodeSuccess(validCodeBaseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onGetValidCodeFailure(responseThrowable.message);
                    }
                });
    }



    @Override
    protected void handleLogic(String code, String phone, String password) {
        showLoadingView();
        // The arguments are passed in the order phone, password, code, not in the order
        // handleLogic receives them.
        RetrofitManager.getSingleton().getApiService()
                .userInfoEditPassword(phone,password,code)
                .compose(BaseSchedulers.<BaseModel<String>>flowableCompose())
                .compose(this.<BaseModel<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> stringBaseModel) {
                        onResetPasswordSuccess();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onResetPasswordFailure(responseThrowable.message);
                    }
                });
    }

    /**
     * On success the screen closes; on failure it stays open with the message in the label, so the
     * form can be sent again.
     */
    private void onResetPasswordSuccess() {
        hideLoadingView();
        MToast.showText("重置密码成功");
        popActivity();
    }
    private void onResetPasswordFailure(String message) {
        hideLoadingView();
        showLabelText(message);
        MToast.showText(message);
    }

    @Override
    protected String getSubmitText() {
        return "重置密码";
    }

    @Override
    protected String getTitleString() {
        return "忘记密码";
    }
}
