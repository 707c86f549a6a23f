// Stand-in for the old WeChat SDK (not served): WeChat counts as installed; every payment fails (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * A PayReq is answered by starting <package>.wxapi.WXPayEntryActivity (new task) with a failed
 * pay answer (errCode -1); handleIntent turns it back into a PayResp. Nothing is ever paid.
 * The context is only kept here (callers pass an Activity before it is attached) and used later.
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_pay_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_pay_resp_err_code";
    private static final String EXTRA_ERR_STR = "wx_pay_resp_err_str";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean openWXApp() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq) {
                    String pkg = context.getPackageName();
                    Intent intent = new Intent()
                            .setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                            .putExtra(EXTRA_ERR_CODE, -1)
                            .putExtra(EXTRA_ERR_STR, "微信支付不可用");
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
