// Stand-in for the ad SDK's reward video events (the SDK is an ad service that no registry serves).
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {

    void onZjAdTradeId(String tradeId);

    void onZjAdLoaded(String tradeId);

    void onZjAdExpose();

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdShowError(ZjAdError error);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdReward(String tradeId);

    void onZjAdClose();

    void onZjAdError(ZjAdError error);
}
