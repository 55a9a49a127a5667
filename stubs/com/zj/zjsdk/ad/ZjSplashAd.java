// Stand-in for the ad SDK's splash ad (the SDK is an ad service that no registry serves): a
// placeholder ad in the container, then a countdown of a few seconds. Fetching it takes 1.5 s; a
// shorter time-out (in seconds; 0 or less: none) ends the load with onZjAdLoadTimeOut.
package com.zj.zjsdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjSdk;

import java.util.ArrayList;
import java.util.List;

public class ZjSplashAd {

    private static final int PERMISSION_REQUEST_CODE = 1024;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final long COUNTDOWN_MS = 3000;
    private static final long FETCH_MS = 1500;

    private final Activity mActivity;
    private final ZjSplashAdListener mListener;
    private final String mAdId;
    private final int mTimeout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ZjSplashAd(Activity activity, ZjSplashAdListener listener, String adId, int timeout) {
        mActivity = activity;
        mListener = listener;
        mAdId = adId;
        mTimeout = timeout;
    }

    /** Asks for the permissions that the activity lacks; true when none is lacking. */
    public boolean checkAndRequestPermission() {
        List<String> lacking = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        if (!lacking.isEmpty()) {
            mActivity.requestPermissions(lacking.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        return lacking.isEmpty();
    }

    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void fetchAndShowIn(ViewGroup container) {
        final ZjAdError error = ZjSdk.checkAd(mAdId);
        if (error != null) {
            mHandler.post(() -> mListener.onZjAdError(error));
            return;
        }
        mHandler.postDelayed(() -> {
            mHandler.removeCallbacksAndMessages(null);
            container.addView(Placeholder.view(mActivity, "AD", Color.rgb(21, 101, 192),
                    v -> mListener.onZjAdClicked()));
            mListener.onZjAdLoaded();
            mListener.onZjAdShow();
            mHandler.postDelayed(mListener::onZjAdTickOver, COUNTDOWN_MS);
        }, FETCH_MS);
        if (mTimeout > 0) {
            mHandler.postDelayed(() -> {
                mHandler.removeCallbacksAndMessages(null);
                mListener.onZjAdLoadTimeOut();
            }, mTimeout * 1000L);
        }
    }
}
