// Stand-in for the GDT ad SDK (not served): every splash request answers "no ad" on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(-1, "没有广告"));
            }
        });
    }

    /**
     * No ad is ever shown, so there are no ad extras.
     */
    public Map<String, String> getExt() {
        return null;
    }
}
