// Stand-in for the WeChat OpenSDK (used instead of the served SDK): WeChat counts as installed and answers at once.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * A SendAuth.Req is answered as WeChat does: it starts <package>.wxapi.WXEntryActivity (new task)
 * carrying an ERR_OK auth answer whose code is made from the app id, scope and state;
 * handleIntent turns that intent back into a SendAuth.Resp. Share requests just succeed.
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    private static final String EXTRA_CODE = "wx_resp_code";
    private static final String EXTRA_STATE = "wx_resp_state";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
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
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req) {
                    SendAuth.Req auth = (SendAuth.Req) req;
                    String code = UUID.nameUUIDFromBytes((appId + "|" + auth.scope + "|" + auth.state).getBytes())
                            .toString().replace("-", "");
                    String pkg = context.getPackageName();
                    Intent intent = new Intent()
                            .setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(EXTRA_TYPE, SendAuth.TYPE)
                            .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                            .putExtra(EXTRA_CODE, code)
                            .putExtra(EXTRA_STATE, auth.state);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
