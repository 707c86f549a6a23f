// Stand-in for the QQ Connect SDK (not served): answers the user info of the token's openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers on the main thread with {"ret":0,"nickname":"QQ用户" + the openid's first 6 chars}.
     */
    public void getUserInfo(final IUiListener listener) {
        Map<String, Object> info = new HashMap<>();
        info.put("ret", 0);
        info.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
        final JSONObject response = new JSONObject(info);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
