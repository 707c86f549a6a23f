// Stand-in for the Pangle ad SDK (not served): a loaded banner ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {

    View getBannerView();

    void setBannerInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
