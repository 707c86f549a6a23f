/*
 * Receives WeChat's pay callback, lets the API dispatch it to onReq or onResp, and closes the
 * screen on every path. The IWXAPI is kept in a field so that a reused instance can handle a new
 * intent in onNewIntent. Unlike WXEntryActivity, this file uses the com.tencent.mm.sdk classes,
 * not the opensdk ones.
 */
package com.solbeno.feimeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbeno.feimeng.event.WxPayEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with a pay answer, posted as WxPayEvent for PurchaseVipActivity: errCode 0 →
 * "0" (paid), -2 → "2" (cancelled), anything else → "1" (failed). The screen then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // An intent that handleIntent does not take would leave the screen open, so it closes
        // here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        // Only pay responses post an event; a response to any other command just closes the
        // screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String type;
            // Every code other than 0 and -2 reaches default, so the event only ever carries "0",
            // "1" or "2"; for example errCode -1 gives "1".
            switch (resp.errCode) {
                case 0:
                    type = "0";
                    break;
                case -2:
                    type = "2";
                    break;
                default:
                    type = "1";
                    break;
            }
            EventBus.getDefault().post(new WxPayEvent(type));
        }
        finish();
    }
}
