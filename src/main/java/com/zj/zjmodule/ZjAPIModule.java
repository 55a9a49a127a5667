/*
 * Exposes the ad SDK to the web layer through jsmethod_ functions called with a UZModuleContext.
 * jsmethod_init starts the SDK with an app id. The splash, interstitial, H5 and reward-video calls
 * each keep the caller's context so that ad events can be sent back as JSON objects whose
 * "zj_event_action" names the event. The splash runs in SplashActivity, started for a result, and
 * onActivityResult delivers its single final JSON. Interstitial and H5 listeners read the shared
 * mJsCallback field when an event fires, so a newer load call reroutes their events. Reward
 * listeners hold their own context. Intermediate events use success(json,false); the final splash
 * result uses success(ret,true).
 */
package com.zj.zjmodule;

import android.content.Intent;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5Ad;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjAPIModule extends UZModule {

    static final int ACTIVITY_REQUEST_CODE_A = 100;
    ZjRewardVideoAd zjRewardVideoAd;
    ZjInterstitialAd interstitialAd;
    /**
     * The context of the most recent load call; the interstitial and H5 listeners and
     * onActivityResult all write to whatever it holds at the moment an event arrives.
     */
    private UZModuleContext mJsCallback;

    public ZjAPIModule(UZWebView webView) {
        super(webView);
    }

    /**
     * The app id is read from the "msg" parameter, not from a key named after it.
     */
    public void jsmethod_init(UZModuleContext moduleContext) {
        String appId = moduleContext.optString("msg");
        ZjSdk.init(context(), appId);
    }

    /**
     * The context is kept so that onActivityResult can answer this call once the splash activity
     * finishes.
     */
    public void jsmethod_loadsplash(UZModuleContext moduleContext) {
        this.mJsCallback = moduleContext;
        String adId = moduleContext.optString("adId");
        int timeout = moduleContext.optInt("timeout");

        Intent intent = new Intent(context(), SplashActivity.class);
        //Intent的第二个参数指定了要打开的activity
        intent.putExtra("zj_adId", adId);//用putExtra传递数据
        // These extra keys must match the ones SplashActivity reads in onCreate.
        intent.putExtra("timeout", timeout);//用putExtra传递数据
        // Request code 1000 is one of the two values onActivityResult requires before it forwards
        // the splash result.
        startActivityForResult(intent, 1000);
    }

    public void jsmethod_loadInterstitial(UZModuleContext moduleContext) {
        // Nulling only drops this module's references. The earlier ad's listener still reads
        // mJsCallback, which now points at the new context.
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
        if (this.mJsCallback != null) {
            this.mJsCallback = null;
        }
        this.mJsCallback = moduleContext;

        String adId = moduleContext.optString("adId");

        // 初始化插屏
        interstitialAd = new ZjInterstitialAd (activity(), adId,new ZjInterstitialAdListener() {
            @Override
            public void onZjAdLoaded() {
                // The ad is shown from inside the load callback, so one loadInterstitial call both
                // loads and displays; JS gets onZjAdLoaded after display is requested.
                interstitialAd.showAd(activity());//显示插屏广告
                JSONObject json = new JSONObject();
                try {
                    json.put("zj_event_action", "onZjAdLoaded");
                    // The false flag is used for every intermediate event in this module; only the
                    // splash result in onActivityResult passes true.
                    mJsCallback.success(json,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZjAdShow() {
                Log.d("main", "onZjAdShow");
                JSONObject json = new JSONObject();
                try {
                    json.put("zj_event_action", "onZjAdShow");
                    mJsCallback.success(json,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZjAdClicked() {
                Log.d("main", "onZjAdClick");
                JSONObject json = new JSONObject();
                try {
                    // The event string is "onZjAdClick", not the callback's name, so JS must match
                    // this exact text.
                    json.put("zj_event_action", "onZjAdClick");
                    mJsCallback.success(json,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZjAdClosed() {
                Log.d("main", "onZjAdClose");
                JSONObject json = new JSONObject();
                try {
                    // Likewise reported as "onZjAdClose" rather than the callback's name
                    // onZjAdClosed.
                    json.put("zj_event_action", "onZjAdClose");
                    mJsCallback.success(json,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                Log.d("main", "onZjAdError"+".code="+zjAdError.getErrorCode()+",,msg ="+zjAdError.getErrorMsg());
                JSONObject json = new JSONObject();
                try {
                    json.put("zj_event_action", "onZjAdError");
                    json.put("errCode", zjAdError.getErrorCode());
                    json.put("errMsg", zjAdError.getErrorMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent outside the try, so JS still gets the error event if a put fails, possibly
                // with fewer keys.
                mJsCallback.success(json,false);
                // After an error the module drops the ad, and the next loadInterstitial builds a
                // fresh one.
                interstitialAd = null;
            }
        });
        interstitialAd.loadAd();//获取插屏广告

    }

    /**
     * The user fields are wrapped in a ZjUser and handed to the H5 ad with its listener. The ad
     * object is not stored in a field, and all its events go through mJsCallback.
     */
    public void jsmethod_loadH5(UZModuleContext moduleContext) {
        this.mJsCallback = moduleContext;
        String adId = moduleContext.optString("adId");
        String userId = moduleContext.optString("userId");
        String userName = moduleContext.optString("userName");
        String userAvatar = moduleContext.optString("userAvatar");
        int userIntegral = moduleContext.optInt("userIntegral");
        ZjUser zjuser = new ZjUser(userId,userName,userAvatar,userIntegral);
        new ZjH5Ad(activity(), zjuser,new H5AdListener(),adId);
    }

    /**
     * Each method turns one SDK event and its arguments into a JSON object; user ids are taken
     * from zjUser.userID.
     */
    class H5AdListener implements ZjH5ContentListener{

        @Override
        public void onZjAdLoaded(String tradeId) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdLoaded");
                json.put("trade_id",tradeId);
                mJsCallback.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdClick() {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdClick");
                mJsCallback.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjUserBehavior(String msg) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjUserBehavior");
                json.put("userBehavior",msg);
                mJsCallback.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The tradeId overload reports "onZjAdReward" with trade_id, while the ZjUser overload
         * below reports "onZjAdRewardTasks" with userId and integral.
         */
        @Override
        public void onZjAdReward(String tradeId) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdReward");
                json.put("trade_id",tradeId);
                mJsCallback.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdReward(ZjUser zjUser, int integral) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdRewardTasks");
                json.put("userId", zjUser.userID);
                json.put("integral", integral);
                mJsCallback.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGameExit(ZjUser zjUser) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onGameExit");
                json.put("userId", zjUser.userID);
                mJsCallback.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onIntegralExpend(ZjUser zjUser, int integral) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onIntegralExpend");
                json.put("integral", integral);
                json.put("userId", zjUser.userID);
                mJsCallback.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinishTasks(ZjUser zjUser, int tasks) {
            JSONObject json = new JSONObject();
            try {
                // Unlike the other user-based events, this one sends only the task count, without
                // userId.
                json.put("zj_event_action", "onFinishTasks");
                json.put("tasks", tasks);
                mJsCallback.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdTradeId(String tradeId) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdTradeId");
                json.put("trade_id",tradeId);
                mJsCallback.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onIntegralNotEnough(ZjUser zjUser, int integral) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onIntegralNotEnough");
                json.put("integral", integral);
                json.put("userId", zjUser.userID);
                mJsCallback.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Builds one reward-video ad whose load triggers its own display in
     * RewardListener.onZjAdLoaded, so showReward is not needed for the first display.
     */
    public void jsmethod_loadReward(UZModuleContext moduleContext) {
        if (this.zjRewardVideoAd != null) {
            this.zjRewardVideoAd = null;
        }
        if (this.mJsCallback != null) {
            this.mJsCallback = null;
        }
        this.mJsCallback = moduleContext;

        String adId = moduleContext.optString("adId");
        String userId = moduleContext.optString("userId");
        String rewardName = moduleContext.optString("rewardName");
        int rewardCount = moduleContext.optInt("rewardCount");
        // The listener is given this call's context directly, so its events keep going to this
        // caller even after mJsCallback is replaced.
        RewardListener rewardListener = new RewardListener(moduleContext);
        Log.d("main","ZjloadReward");
        zjRewardVideoAd = new ZjRewardVideoAd(activity(),  adId,rewardListener);
        // The constructor needs the listener first, so the ad is linked back afterwards. This must
        // happen before loadAd, because onZjAdLoaded calls showAD on it.
        rewardListener.rewardVideoAd = zjRewardVideoAd;
        // User id, reward name and amount are set before loadAd so that the load request uses
        // them.
        zjRewardVideoAd.setUserId(userId);
        zjRewardVideoAd.setRewardName(rewardName);
        zjRewardVideoAd.setRewardAmount(rewardCount);
        zjRewardVideoAd.loadAd();
    }

    /**
     * Does nothing when no reward ad has been loaded, or after onZjAdError has cleared the field.
     */
    public void jsmethod_showReward(UZModuleContext moduleContext) {
        if (this.zjRewardVideoAd != null) {
            zjRewardVideoAd.showAD();
        }
    }

    /**
     * Holds the caller's context and the ad it belongs to; every callback except onZjAdExpose
     * sends a JSON event to that context.
     */
    class RewardListener implements ZjRewardVideoAdListener {
        UZModuleContext moduleContext;
        ZjRewardVideoAd rewardVideoAd;
        public RewardListener(UZModuleContext moduleContext){
            this.moduleContext = moduleContext;
        }


        @Override
        public void onZjAdTradeId(String tradeId) {
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdTradeId");
                json.put("trade_id",tradeId);
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdLoaded(String s) {
            Log.d("main", "onZjAdLoaded");
            // The video is shown as soon as it loads, before JS is told it loaded.
            rewardVideoAd.showAD();//视频加载成功，展现视频
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdLoaded");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdExpose() {}

        @Override
        public void onZjAdVideoCached() {
            Log.d("main", "onZjAdVideoCached");
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdVideoCached");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("main", "onZjAdVideoCached.e="+e.toString());
            }
        }

        @Override
        public void onZjAdShow() {
            Log.d("main", "onZjAdShow");
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdShow");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdShowError(ZjAdError zjAdError) {
            Log.d("main", "onZjAdShowError"+".code="+zjAdError.getErrorCode()+",,msg ="+zjAdError.getErrorMsg());

            JSONObject json = new JSONObject();
            try {
                // Show failures use the same "onZjAdError" action as load errors, so JS can only
                // tell them apart by errCode and errMsg. Unlike onZjAdError, this one leaves
                // zjRewardVideoAd in place.
                json.put("zj_event_action", "onZjAdError");
                json.put("errCode", zjAdError.getErrorCode());
                json.put("errMsg", zjAdError.getErrorMsg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(json,false);
        }

        @Override
        public void onZjAdClick() {
            Log.d("main", "onZjAdClick");
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdClick");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onZjAdVideoComplete() {
            Log.d("main", "onZjAdVideoComplete");
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdVideoComplete");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onZjAdReward(String s) {
            Log.d("main", "onZjAdReward");
            JSONObject json = new JSONObject();
            try {
                // Only the event name is sent; the string argument is not forwarded.
                json.put("zj_event_action", "onZjAdReward");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onZjAdClose() {
            Log.d("main", "onZjAdClose");
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdClose");
                moduleContext.success(json,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {
            Log.d("main", "onZjAdError"+".code="+zjAdError.getErrorCode()+",,msg ="+zjAdError.getErrorMsg());
            JSONObject json = new JSONObject();
            try {
                json.put("zj_event_action", "onZjAdError");
                json.put("errCode", zjAdError.getErrorCode());
                json.put("errMsg", zjAdError.getErrorMsg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(json,false);
            // This clears the module's field, not this listener's rewardVideoAd, so a later
            // showReward does nothing until loadReward runs again.
            zjRewardVideoAd = null;
        }

    }

    private void back_success(JSONObject json){
        mJsCallback.success(json,true);
    }

    private void back_fail(JSONObject json){
        mJsCallback.error(json,true);
        mJsCallback = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 1000: the request code from jsmethod_loadsplash and the result code
        // set by SplashActivity.jump.
        if (resultCode == 1000 && requestCode == 1000) {
            //第三个参数是接收到的数据，可以用getStringExtra()，getIntExtra()等取出数据
            String result = data.getStringExtra("zj_splash_result");
            if(result != null){
                if(mJsCallback != null){
                    try {
                        // The JSON string is parsed back into an object. A timeout, for example,
                        // arrives as
                        // {"zj_event_action":"onZjAdError","errCode":1000,"errMsg":"TimeOut"}
                        // through success, so JS must check errCode to detect failure.
                        JSONObject ret = new JSONObject(result);
                        mJsCallback.success(ret,true);
                        // Clearing the context after the final answer means a repeated result
                        // finds mJsCallback null and is dropped.
                        mJsCallback = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if (resultCode == 1000 && requestCode == 1000) {
            //第三个参数是接收到的数据，可以用getStringExtra()，getIntExtra()等取出数据
            String result = data.getStringExtra("zj_splash_result");
            if(result != null){
                if(mJsCallback != null){
                    try {
                        JSONObject ret = new JSONObject(result);
                        mJsCallback.error(ret,true);
                        mJsCallback = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    @Override
    protected void onClean() {
        super.onClean();

    }
}
