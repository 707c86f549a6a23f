/*
 * Builds share requests for two SDKs. For QQ it fills a Bundle with title, summary, target url and
 * app name, then picks either the QZone call or the plain QQ call. For WeChat it wraps the url in
 * a webpage message with a JPEG thumbnail and a scene. QQ results come back through one shared
 * listener that only shows a toast; the WeChat call has no result handling here.
 */
package com.solbeno.feimeng.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solbeno.feimeng.utils.toast.MToast;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Shares a web page link to QQ / QZone or WeChat chat / moments.
 */
public class ShareUtils {

    /**
     * Held statically and used by both QQ paths, so every QQ share shows the same toast on
     * success, error or cancel, whichever activity started it.
     */
    private static final IUiListener QQ_SHARE_LISTENER = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            MToast.showText("分享成功");
        }

        @Override
        public void onError(UiError error) {
            MToast.showText("分享失败");
        }

        @Override
        public void onCancel() {
            MToast.showText("分享取消");
        }
    };

    public static void shareToQQ(Activity activity, Tencent tencent, boolean toQzone, String title, String summary,
                                 String targetUrl, String imageUrl, String appName) {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        // Both branches put the image under the same QQShare image key: QZone gets it as a string
        // list with the image-text type, and plain QQ gets it as a single string with the default
        // type.
        if (toQzone) {
            // QZone takes a list of image urls.
            ArrayList<String> images = new ArrayList<>();
            images.add(imageUrl);
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, images);
            tencent.shareToQzone(activity, params, QQ_SHARE_LISTENER);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            tencent.shareToQQ(activity, params, QQ_SHARE_LISTENER);
        }
    }

    /**
     * scene 0 = chat, 1 = moments. The thumb is sent as JPEG bytes.
     */
    public static void shareToWx(IWXAPI api, Bitmap thumb, int scene, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses the bitmap at quality 80 of 100 into memory, and those bytes become the
        // message thumbnail.
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
