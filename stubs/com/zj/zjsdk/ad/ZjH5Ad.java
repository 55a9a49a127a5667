// Stand-in for the ad SDK's H5 content (the SDK is an ad service that no registry serves): a
// dialog that shows the user's name and integral, opened at once.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;

import java.util.UUID;

public class ZjH5Ad {

    public ZjH5Ad(Activity activity, final ZjUser user, final ZjH5ContentListener listener, String adId) {
        if (ZjSdk.checkAd(adId) != null) {
            return;
        }
        final String tradeId = UUID.randomUUID().toString();
        Placeholder.dialog(activity,
                Placeholder.view(activity, "AD\n" + user.userName + "\n" + user.userIntegral,
                        Color.rgb(106, 27, 154), v -> listener.onZjAdClick()),
                dialog -> listener.onGameExit(user));
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdLoaded(tradeId));
    }
}
