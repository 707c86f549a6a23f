/*
 * Drives the login screen through three routes: phone and password, QQ and WeChat, each ending in
 * onLoginSuccess or onLoginFailure. Taps arrive as throttled click streams set up in initView.
 * Password login checks the fields on the device, then posts them to the server. QQ login goes
 * through the Tencent SDK, whose result comes back through onActivityResult into loginListener.
 * From there the app fetches the QQ profile and sends it to the server. WeChat login sends an auth
 * request and continues only when a WxEvent arrives on EventBus; its code is exchanged for a
 * token, then a profile, then a server login, and all routes share the loading view and the
 * tvPassLabel message line.
 */
package com.solbeno.feimeng.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.bean.WxToken;
import com.solbeno.feimeng.bean.WxUserInfo;
import com.solbeno.feimeng.constants.AppConstants;
import com.solbeno.feimeng.event.LoginEvent;
import com.solbeno.feimeng.event.WxEvent;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.choosesex.ChooseSexActivity;
import com.solbeno.feimeng.ui.register.FindPassActivity;
import com.solbeno.feimeng.ui.register.RegisterActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.socks.library.KLog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.rl_visible)
    RelativeLayout rlVisible;
    @BindView(R.id.iv_visible)
    ImageView ivVisible;
    @BindView(R.id.tv_find_pass)
    TextView tvFindPass;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.cb_delegate)
    CheckBox cbDelegate;
    @BindView(R.id.tv_delegate)
    TextView tvDelegate;
    /**
     * A single message line under the password field; field-check errors and password-login server
     * errors go here, while QQ and WeChat errors only show as a toast.
     */
    @BindView(R.id.tv_pass_label)
    TextView tvPassLabel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The Tencent instance and the EventBus registration are both set up before super.onCreate
        // runs; the registration is paired with unregister in onDestroy, and while it is active a
        // posted WxEvent reaches onEventMainThread.
        mQQTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, getApplicationContext());
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        // Every getResources call on this activity returns the result of
        // AdaptScreenUtils.adaptHeight applied with 1294, not the plain system resources.
        return AdaptScreenUtils.adaptHeight(super.getResources(), 1294);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Each clickable view gets its own stream. throttleFirst passes the first tap and drops
     * further taps for 500 ms, so taps at 0, 200 and 600 ms fire at 0 and 600.
     * bindUntilEvent(DESTROY) ends each stream when the activity is destroyed, so no handler runs
     * after that.
     */
    @Override
    @SuppressLint("CheckResult")
    public void initView(Bundle savedInstanceState) {
        //登录
        RxView.clicks(tvLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        login();
                    }
                });
        //用户协议
        RxView.clicks(tvDelegate)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The agreement page is opened with a type constant and a title passed as
                        // extras.
                        Intent intent = new Intent(mContext, DelegateActivity.class);
                        intent.putExtra("args_type", DelegateActivity.TYPE_USER_DELEGATE);
                        intent.putExtra("args_title", "用户服务协议");
                        pushActivity(intent);
                    }
                });
        //找回密码
        RxView.clicks(tvFindPass)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pushActivity(new Intent(mContext, FindPassActivity.class));
                    }
                });
        //注册
        RxView.clicks(tvRegister)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pushActivity(new Intent(mContext, RegisterActivity.class));
                    }
                });
        //显示/隐藏密码
        RxView.clicks(rlVisible)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The enabled state of ivVisible serves as the toggle flag: enabled means
                        // the password is masked. A tap then reveals the text, tints the icon and
                        // disables the view, and the else branch undoes all three.
                        if (ivVisible.isEnabled()) {
                            DrawableCompat.setTint(ivVisible.getDrawable(), Color.parseColor("#1c7db5"));
                            ivVisible.setEnabled(false);
                            etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            // Setting the selection to the text length keeps the cursor at the end
                            // after the transformation is swapped.
                            etPass.setSelection(etPass.getText().toString().length());
                        } else {
                            DrawableCompat.setTint(ivVisible.getDrawable(), Color.parseColor("#999999"));
                            etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            ivVisible.setEnabled(true);
                            etPass.setSelection(etPass.getText().toString().length());
                        }
                    }
                });
        //QQ登录
        RxView.clicks(ivQQ)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        qqLogin();
                    }
                });
        //微信登录
        RxView.clicks(ivWx)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        wxLogin();
                    }
                });


    }

    /**
     * Checks the agreement box first. It shows the loading view before the install check so that
     * onLoginFailure can hide it again. This method does not wait for a reply; login goes on only
     * when a WxEvent reaches onEventMainThread.
     */
    private void wxLogin() {
        if (!cbDelegate.isChecked()) {
            showLabelText("请勾选用户协议");
            MToast.showText("请勾选用户协议");
            return;
        }
        showLoadingView("拉起微信登陆中");
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            onLoginFailure("未安装微信");
            return;
        }
        // The snsapi_userinfo scope is what lets the later getUserInfo request in wxLogin(String)
        // return the user's profile.
        SendAuth.Req req = new SendAuth.Req();
        req.scope =
                "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        api.sendReq(req);
    }

    /**
     * Created once in onCreate and reused by qqLogin and doComplete; doComplete stores the openid
     * and access token on it before the profile request.
     */
    private Tencent mQQTencent;

    /**
     * Uses the same agreement check and loading-view order as wxLogin; the SDK gets loginListener,
     * and the outcome is delivered through onActivityResult.
     */
    private void qqLogin() {
        if (!cbDelegate.isChecked()) {
            showLabelText("请勾选用户协议");
            MToast.showText("请勾选用户协议");
            return;
        }
        showLoadingView("拉起QQ登陆中");
        if (!mQQTencent.isQQInstalled(mContext)) {
            onLoginFailure("未安装QQ");
            return;
        }
        KLog.e("login");
        mQQTencent.login(this, "get_simple_userinfo", loginListener);
    }

    /**
     * The same listener is passed to the SDK login call and to Tencent.onActivityResultData, so
     * BaseUiListener handles the result whichever route delivers it.
     */
    IUiListener loginListener = new BaseUiListener() {
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录的请求码
        if (requestCode == 11101) {
            // Only results with this request code are forwarded to the Tencent SDK; any other
            // result is left to the base class alone.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, each writing one message to both
     * the label and a toast. The order is: phone shorter than 11 characters, phone not matching
     * isValidPhone, empty password, password under 6 or over 10 characters, then the agreement
     * box. A 12-digit phone passes the length check but fails the pattern.
     */
    private void login() {
        String phone = etPhone.getText().toString();
        if (phone.length() < 11) {
            showLabelText("请输入11位手机号码");
            MToast.showText("请输入11位手机号码");
            return;
        }
        if (!isValidPhone(phone)) {
            showLabelText("请输入正确的手机号");
            MToast.showText("请输入正确的手机号");
            return;
        }
        String pass = etPass.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            showLabelText("请输入密码");
            MToast.showText("请输入密码");
            return;
        }
        if (pass.length() < 6) {
            showLabelText("密码至少6位");
            MToast.showText("密码至少6位");
            return;
        }
        if (pass.length() > 10) {
            showLabelText("密码最多10位");
            MToast.showText("密码最多10位");
            return;
        }
        if (!cbDelegate.isChecked()) {
            showLabelText("请勾选用户协议");
            MToast.showText("请勾选用户协议");

            return;
        }
        // Only after every check passes is the label hidden and the request sent with the keys
        // phone and password.
        hideLabelText();
        showLoadingView("登陆中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pass);
        RetrofitManager.getSingleton()
                .getApiService()
                .login(map)
                .compose(BaseSchedulers.<BaseModel<LoginBean>>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseModel<LoginBean> response) {
                        onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        KLog.e(e.message);
                        onLoginFailure(e.message, true);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        hideKeyboard();
        super.onDestroy();
    }


    /**
     * The pattern needs exactly 11 digits: a leading 1, a second and third digit from the listed
     * pairs, then 8 more digits. For example, 13812345678 matches, while 12812345678 fails because
     * 2 is not an allowed second digit. The pattern is compiled again on every call.
     */
    private boolean isValidPhone(String phone) {
        Pattern pattern = Pattern.compile("^1(?:3\\d|4[4-9]|5[0-35-9]|6[67]|7[013-8]|8\\d|9\\d)\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        hideLoadingView();
        MToast.showText("登陆成功");
        LoginManager.getInstance().setAgreeWithDelegate(true);
        LoginManager.getInstance().setLoginInfo(loginBean);
        LoginManager.getInstance().saveLoginInfo();
        EventBus.getDefault().post(new LoginEvent(true));
        if (TextUtils.equals("1", loginBean.getReading_type()) || TextUtils.equals("2", loginBean.getReading_type())) {
            popActivity();//有阅读喜好
            return;
        }
        Intent intent = new Intent(mContext, ChooseSexActivity.class);
        pushActivity(intent);
        finish();
    }


    /**
     * Sets the text first and changes visibility only when it is not already visible.
     */
    private void showLabelText(String label) {
        tvPassLabel.setText(label);
        if (tvPassLabel.getVisibility() != View.VISIBLE)
            tvPassLabel.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout, so hiding it does not
     * shift the views around it.
     */
    private void hideLabelText() {
        if (tvPassLabel.getVisibility() != View.INVISIBLE)
            tvPassLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Used by password login: it optionally copies the message to the label, then does the shared
     * cleanup in onLoginFailure(String).
     */
    private void onLoginFailure(String msg, boolean isShowLabel) {
        if (isShowLabel) {
            showLabelText(msg);
        }
        onLoginFailure(msg);
    }

    @Override
    public void onLoginFailure(String msg) {
        hideLoadingView();
        if (!TextUtils.isEmpty(msg)) {
            MToast.showText(msg);
        }
    }

    /**
     * Runs three requests in sequence. The code is exchanged for a token, the token's access_token
     * and openid fetch the profile, and that profile, serialized to JSON, is sent to the server.
     * An empty openid at either step throws, ending the chain with an error for the subscriber
     * instead of making the next request. The scheduler and lifecycle transforms are applied after
     * both flatMaps, so they cover the whole chain.
     */
    private void wxLogin(String code) {
        showLoadingView("登陆中");
        RetrofitManager.getSingleton()
                .getApiWxService()
                .getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code")
                .flatMap(new Function<WxToken, Flowable<WxUserInfo>>() {
                    @Override
                    public Flowable<WxUserInfo> apply(WxToken wxToken) throws Exception {
                        KLog.e("wxToken");
                        if (TextUtils.isEmpty(wxToken.getOpenid())) {
                            throw new RuntimeException("获取token出错");
                        }
                        return RetrofitManager.getSingleton()
                                .getApiWxService()
                                .getUserInfo(wxToken.getAccess_token(), wxToken.getOpenid());
                    }
                })
                .flatMap(new Function<WxUserInfo, Flowable<BaseModel<LoginBean>>>() {
                    @Override
                    public Flowable<BaseModel<LoginBean>> apply(WxUserInfo wxUserInfo) throws Exception {
                        KLog.e("WxUserInfo" + JSON.toJSONString(wxUserInfo));
                        if (TextUtils.isEmpty(wxUserInfo.getOpenid())) {
                            throw new RuntimeException("获取用户信息出错");
                        }
                        return RetrofitManager.getSingleton()
                                .getApiService()
                                .wxLogin(JSON.toJSONString(wxUserInfo));
                    }
                }).compose(BaseSchedulers.<BaseModel<LoginBean>>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseModel<LoginBean> response) {
                        onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        KLog.e(e.message);
                        onLoginFailure(e.message);
                    }
                });

    }

    /**
     * Sends the QQ openid together with the raw profile string from UserInfo.getUserInfo; success
     * and failure use the shared handlers and leave the label untouched.
     */
    private void loginQQ(String openid, String userData) {
        showLoadingView("登陆中");
        RetrofitManager.getSingleton()
                .getApiService()
                .qqLogin(openid, userData)
                .compose(BaseSchedulers.<BaseModel<LoginBean>>flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseModel<LoginBean> response) {
                        KLog.e(response.toString());
                        onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        KLog.e(e.message);
                        onLoginFailure(e.message);
                    }
                });
    }

    /**
     * Handles the QQ login result. A null response, a response that is not a JSONObject (the cast
     * throws and is caught) and an empty JSON object each end in failure; only a non-empty
     * JSONObject reaches doComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            KLog.e("onComplete");
            if (null == response) {
                onLoginFailure("登陆失败");
                return;
            }
            try {
                JSONObject jsonResponse = (JSONObject) response;
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    onLoginFailure("登陆失败");
                    return;
                }
            } catch (Exception e) {
                onLoginFailure("登陆失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Reads openid, access_token and expires_in, and a missing key throws JSONException, which
         * ends in failure. The token is set on mQQTencent before getQQToken so the token given to
         * UserInfo carries these values. The profile reply then triggers loginQQ.
         */
        protected void doComplete(JSONObject values) {
            try {
                final String openid = values.getString("openid");
                String accessToken = values.getString("access_token");
                String expires = values.getString("expires_in");
                mQQTencent.setOpenId(openid);
                mQQTencent.setAccessToken(accessToken, expires);

                QQToken qqToken = mQQTencent.getQQToken();
                UserInfo userInfo = new UserInfo(mContext, qqToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        KLog.e("登录成功" + response.toString());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("openid", openid);
                        map.put("userData", response.toString());
                        KLog.e("userData->" + response.toString());
                        KLog.e("openid->" + openid);
                        loginQQ(openid, response.toString());
                    }

                    @Override
                    public void onError(UiError uiError) {
                        KLog.e("登录失败" + uiError.toString());
                        onLoginFailure("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        KLog.e("登录取消");
                        onLoginFailure("登录取消");
                    }
                });
            } catch (JSONException e) {
                KLog.e(e.getMessage());
                onLoginFailure("登录失败");

            }
        }

        /**
         * SDK errors and cancellation only hide the loading view and show a toast.
         */
        @Override
        public void onError(UiError e) {
            KLog.e("登陆失败");
            onLoginFailure("登录失败");
        }

        @Override
        public void onCancel() {
            KLog.e("登陆取消");
            onLoginFailure("登陆取消");
        }

    }

    /**
     * Receives the WeChat auth outcome on the main thread. On failure it passes an empty message,
     * so the loading view is hidden without a toast. On success it starts the code-exchange chain
     * in wxLogin(String).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxEvent event) {
        if (!event.isSuccess()) {
            onLoginFailure("");
        } else {
            wxLogin(event.getCode());
        }
    }

}
