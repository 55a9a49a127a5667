// Stand-in for the ad SDK's interstitial ad (the SDK is an ad service that no registry serves):
// a dialog that holds a placeholder ad.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjSdk;

public class ZjInterstitialAd {

    private final String mAdId;
    private final ZjInterstitialAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ZjInterstitialAd(Activity activity, String adId, ZjInterstitialAdListener listener) {
        mAdId = adId;
        mListener = listener;
    }

    public void loadAd() {
        final ZjAdError error = ZjSdk.checkAd(mAdId);
        mHandler.post(() -> {
            if (error != null) {
                mListener.onZjAdError(error);
            } else {
                mListener.onZjAdLoaded();
            }
        });
    }

    public void showAd(Activity activity) {
        Placeholder.dialog(activity,
                Placeholder.view(activity, "AD", Color.rgb(230, 81, 0), v -> mListener.onZjAdClicked()),
                dialog -> mListener.onZjAdClosed());
        mHandler.post(mListener::onZjAdShow);
    }
}
