// Stand-in for the ad SDK's H5 content events (the SDK is an ad service that no registry serves).
package com.zj.zjsdk;

public interface ZjH5ContentListener {

    void onZjAdLoaded(String tradeId);

    void onZjAdClick();

    void onZjUserBehavior(String behavior);

    void onZjAdReward(String tradeId);

    void onZjAdReward(ZjUser user, int integral);

    void onGameExit(ZjUser user);

    void onIntegralExpend(ZjUser user, int integral);

    void onFinishTasks(ZjUser user, int tasks);

    void onZjAdTradeId(String tradeId);

    void onIntegralNotEnough(ZjUser user, int integral);
}
