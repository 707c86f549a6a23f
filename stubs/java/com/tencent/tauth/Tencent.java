// Stand-in for the QQ Connect SDK (not served): QQ counts as installed; login and share answer at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * login builds the result QQ would return for request 11101 and, on the main thread, passes it
 * through onActivityResultData to the listener: {"openid", "access_token", "expires_in"}, made
 * from the app id, the scope and the package.
 */
public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final String EXTRA_RESPONSE = "qq_login_response";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    /**
     * Unlike the public SDK, no QQ app or web page opens and the user confirms nothing; the openid
     * and token come from the app id, scope and package alone, so repeated calls give the same
     * values.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        String openid = hex(appId + "|" + scope + "|" + activity.getPackageName()).toUpperCase();
        Map<String, String> response = new HashMap<>();
        response.put("openid", openid);
        response.put("access_token", hex(appId + "|" + openid));
        response.put("expires_in", "7776000");
        final Intent data = new Intent().putExtra(EXTRA_RESPONSE, new JSONObject(response).toString());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onActivityResultData(REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
            }
        });
    }

    /**
     * A 11101 result goes to the listener: complete with the login JSON, or cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_RESPONSE)) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(EXTRA_RESPONSE)));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /**
     * Nothing is sent to QQ here: both share calls report ret 0 on the main thread, whatever the
     * params.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    private static void reportShared(final IUiListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = new HashMap<>();
                result.put("ret", 0);
                listener.onComplete(new JSONObject(result));
            }
        });
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
