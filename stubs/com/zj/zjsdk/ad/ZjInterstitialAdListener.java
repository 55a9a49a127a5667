// Stand-in for the ad SDK's interstitial events (the SDK is an ad service that no registry serves).
package com.zj.zjsdk.ad;

public interface ZjInterstitialAdListener {

    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
