/*
 * Keeps the signed-in user as a single shared instance. The saved login record is read from
 * SharedPreUtils once, when the instance is built, and is then held in memory. setLoginInfo
 * changes only the in-memory copy, and saveLoginInfo writes it back to storage. The
 * terms-agreement flags and dialog-shown flags are read and written straight to storage.
 */
package com.solbeno.feimeng.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.utils.SharedPreUtils;

public class LoginManager {
    private static final String TAG_LOGIN_INFO = "shared_login_info";
    private static final String TAG_LOGIN_AGREE_DELEGATE = "shared_login_agree_delegate";
    private static final String TAG_SHOW_AGREE_DELEGATE = "shared_show_agree_delegate";
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * lock below.
     */
    private static volatile LoginManager sInstance;
    private LoginBean loginBean;
    private SharedPreUtils sharedPreUtils = SharedPreUtils.getInstance();

    public static LoginManager getInstance() {
        if (sInstance == null)
            synchronized (LoginManager.class) {
                // Checks again inside the lock so two threads that both saw null cannot each build
                // an instance.
                if (sInstance == null)
                    sInstance = new LoginManager();
            }
        return sInstance;
    }

    private LoginManager() {
        // Storage is read only here. A later change to the stored record is not seen until
        // setLoginInfo is called.
        loginBean = intLoginInfo();
    }

    public boolean isLogin() {
        return loginBean != null;
    }
    /**
     * A non-null bean is stored as its JSON text. A null bean stores the JSON form of an empty
     * string in place of removing the key.
     */
    public void saveLoginInfo(LoginBean loginBean){
        if (loginBean!=null){
        sharedPreUtils.putString(TAG_LOGIN_INFO, JSON.toJSONString(loginBean));
    }else{
            sharedPreUtils.putString(TAG_LOGIN_INFO, JSON.toJSONString(""));
        }
    }
    public void saveLoginInfo() {
        saveLoginInfo(loginBean);
    }

    /**
     * Changes only memory, so isLogin and getLoginInfo see the new bean at once. Call
     * saveLoginInfo() to persist it.
     */
    public void setLoginInfo(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    /**
     * Returns null when nothing is stored or the stored text fails to parse, so the user counts as
     * logged out.
     */
    private LoginBean intLoginInfo() {
        String loginInfo = sharedPreUtils.getString(TAG_LOGIN_INFO);
        if (TextUtils.isEmpty(loginInfo))
            return null;
        try {
            return JSON.parseObject(loginInfo, LoginBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public LoginBean getLoginInfo() {
        return loginBean;
    }

    public boolean isLoginByPhone() {
        //用户不登录时，返回false
        return isLogin() && !TextUtils.isEmpty(loginBean.getUser_phone());
    }

    /**
     * The vip field must equal the string "1" exactly. Any other value, or null, gives false.
     */
    public boolean isVip() {
        //用户不登录时，返回false
        return isLogin()
                && TextUtils.equals("1", loginBean.getVip());
    }

    //用户是否同意《服务条约》
    public boolean agreeWithDelegate() {
        return sharedPreUtils.getBoolean(TAG_LOGIN_AGREE_DELEGATE, false);
    }

    public void setAgreeWithDelegate(boolean agreeWithDelegate) {
        sharedPreUtils.putBoolean(TAG_LOGIN_AGREE_DELEGATE, agreeWithDelegate);
    }

    public boolean isDelegateDialogShown() {
        return sharedPreUtils.getBoolean(TAG_SHOW_AGREE_DELEGATE, false);
    }

    public void setDelegateDialogShown(boolean delegateDialogShown) {
        sharedPreUtils.putBoolean(TAG_SHOW_AGREE_DELEGATE, delegateDialogShown);
    }
}
