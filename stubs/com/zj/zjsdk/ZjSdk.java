// Stand-in for the ad SDK, an ad service that no registry serves: it shows placeholder ads and
// does no network work.
package com.zj.zjsdk;

import android.content.Context;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;

public final class ZjSdk {

    private static String sAppId;

    private ZjSdk() {
    }

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    /** The error that an ad of this adId reports, or null when it may load. */
    public static ZjAdError checkAd(String adId) {
        if (TextUtils.isEmpty(sAppId)) {
            return new ZjAdError(40001, "ZjSdk.init has not been called with an app id");
        }
        if (TextUtils.isEmpty(adId)) {
            return new ZjAdError(40002, "adId is empty");
        }
        return null;
    }
}
