/*
 * Receives WeChat's callback intent and lets the WeChat API pass it to onReq or onResp, which post
 * any sign-in result and close the screen. The IWXAPI made in onCreate is kept in a field so that
 * onNewIntent, when this activity is reused, can dispatch the new intent the same way.
 */
package com.solbeno.feimeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbeno.feimeng.event.WxEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with its answer. A sign-in answer is posted as WxEvent (with the code on
 * success) for LoginActivity; the screen then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // When handleIntent reports the intent as not handled, neither callback will close the
        // screen, so it closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            // The code is sent only with ERR_OK; any other errCode posts success false and a null
            // code.
            EventBus.getDefault().post(new WxEvent(success, success ? ((SendAuth.Resp) resp).code : null));
        }
        finish();
    }
}
