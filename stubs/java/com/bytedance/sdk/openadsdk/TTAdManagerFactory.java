// Stand-in for the Pangle ad SDK (not served): banners are a grey "广告" placeholder, splash has no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Answers are posted to the main thread, as the listeners expect.
 */
public class TTAdManagerFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static TTAdManager getInstance(Context context) {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new PlaceholderAdNative(context);
            }
        };
    }

    private static class PlaceholderAdNative implements TTAdNative {
        private final Context context;

        PlaceholderAdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(-1, "没有广告");
                }
            });
        }

        @Override
        public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    final TextView view = new TextView(context);
                    view.setText("广告");
                    view.setGravity(Gravity.CENTER);
                    view.setBackgroundColor(Color.parseColor("#FFC107"));
                    view.setTextColor(Color.parseColor("#333333"));
                    listener.onBannerAdLoad(new TTBannerAd() {
                        @Override
                        public View getBannerView() {
                            return view;
                        }

                        // The listener is dropped, so onAdShow and onAdClicked never fire here,
                        // whereas the SDK reports shows and clicks through it.
                        @Override
                        public void setBannerInteractionListener(AdInteractionListener interactionListener) {
                        }
                    });
                }
            });
        }
    }
}
