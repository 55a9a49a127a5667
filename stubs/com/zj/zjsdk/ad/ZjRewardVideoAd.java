// Stand-in for the ad SDK's reward video ad (the SDK is an ad service that no registry serves):
// a dialog that plays a placeholder video of a few seconds, then rewards the user.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjSdk;

import java.util.UUID;

public class ZjRewardVideoAd {

    private static final long VIDEO_MS = 5000;

    private final Activity mActivity;
    private final String mAdId;
    private final ZjRewardVideoAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUserId;
    private String mRewardName;
    private int mRewardAmount;
    /** Set once the ad is loaded. */
    private String mTradeId;

    public ZjRewardVideoAd(Activity activity, String adId, ZjRewardVideoAdListener listener) {
        mActivity = activity;
        mAdId = adId;
        mListener = listener;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setRewardName(String rewardName) {
        mRewardName = rewardName;
    }

    public void setRewardAmount(int rewardAmount) {
        mRewardAmount = rewardAmount;
    }

    public void loadAd() {
        final ZjAdError error = ZjSdk.checkAd(mAdId);
        if (error != null) {
            mHandler.post(() -> mListener.onZjAdError(error));
            return;
        }
        final String tradeId = UUID.randomUUID().toString();
        mHandler.post(() -> {
            mTradeId = tradeId;
            mListener.onZjAdTradeId(tradeId);
            mListener.onZjAdLoaded(tradeId);
            mListener.onZjAdVideoCached();
        });
    }

    public void showAD() {
        final String tradeId = mTradeId;
        if (tradeId == null) {
            mHandler.post(() -> mListener.onZjAdShowError(new ZjAdError(40003, "the ad is not loaded")));
            return;
        }
        final Dialog dialog = Placeholder.dialog(mActivity,
                Placeholder.view(mActivity, "AD\n" + mRewardAmount + " " + mRewardName + "\n" + mUserId,
                        Color.rgb(46, 125, 50), v -> mListener.onZjAdClick()),
                d -> mListener.onZjAdClose());
        mHandler.post(() -> {
            mListener.onZjAdShow();
            mListener.onZjAdExpose();
        });
        mHandler.postDelayed(() -> {
            if (dialog.isShowing()) {
                mListener.onZjAdVideoComplete();
                mListener.onZjAdReward(tradeId);
            }
        }, VIDEO_MS);
    }
}
