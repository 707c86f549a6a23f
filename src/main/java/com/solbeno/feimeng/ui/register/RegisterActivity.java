/*
 * Specialises the shared form for new accounts: codes come from registerSms, and a valid form is
 * posted to registerUserInfo as a map. Both requests go through BaseSchedulers.flowableCompose and
 * are bound to DESTROY, so they are cancelled along with the activity. Results feed the base
 * class's code callbacks or the local register handlers, which hide the loading view shown
 * earlier.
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

import java.util.HashMap;

public class RegisterActivity extends BaseRegisterActivity {


    @Override
    void getValidCode(String phone) {
        RetrofitManager.getSingleton().getApiService().registerSms(phone)
                .compose(BaseSchedulers.<BaseModel<ValidCode>>flowableCompose())
                .compose(this.<BaseModel<ValidCode>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<ValidCode>>() {
                    @Override
                    public void onSuccess(BaseModel<ValidCode> validCodeBaseModel) {
                        // The returned data becomes mCode in the base class, the value register
                        // compares the typed code with.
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
        // Sends the three values under the keys phone, password and code; a new map is built for
        // each submit.
        HashMap<String,Object> param = new HashMap<>();
        param.put("phone",phone);
        param.put("password",password);
        param.put("code",code);
        RetrofitManager.getSingleton().getApiService()
                .registerUserInfo(param)
                .compose(BaseSchedulers.<BaseModel<String>>flowableCompose())
                .compose(this.<BaseModel<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> stringBaseModel) {
                        onRegisterSuccess();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onRegisterFailure(responseThrowable.message);
                    }
                });
    }

    /**
     * Success closes the screen; failure keeps it open and shows the server message both in the
     * label and as a toast.
     */
    private void onRegisterSuccess() {
        hideLoadingView();
        MToast.showText("注册成功");
        popActivity();
    }
    private void onRegisterFailure(String message) {
        hideLoadingView();
        showLabelText(message);
        MToast.showText(message);
    }


    @Override
    protected String getSubmitText() {
        return "注册";
    }

    @Override
    protected String getTitleString() {
        return "注册";
    }
}
