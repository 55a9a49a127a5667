/*
 * Shows one splash ad full-screen and returns how it ended to the activity that started it for a
 * result. onCreate reads the ad id and timeout from the intent extras and builds a ZjSplashAd. On
 * API 23 and later the fetch starts only if checkAndRequestPermission returns true; otherwise it
 * waits for onRequestPermissionsResult. Ad callbacks record the latest event name and error
 * details in shared fields. Timeout, tick-over, dismissal, error or a permission denial then call
 * jump, which packs those fields into JSON under "zj_splash_result", sets result code 1000 and
 * finishes.
 */
package com.zj.zjmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ZjSplashAdListener, View.OnClickListener {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private ViewGroup container;
    private boolean showingAd = false;
    private ZjSplashAd splashAd;

    String zj_adId;
    /**
     * Default of 3 applies only when the intent has no extras at all; if extras exist without
     * "timeout", Bundle.getInt returns 0 and replaces it.
     */
    int timeout = 3;
    long fetchSplashADTime;
    /**
     * These three fields are the whole result sent back by jump; they start as a success report
     * and are overwritten by each callback.
     */
    String zj_event_action = "";
    int errCode = 0;
    String errMsg = "success";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zj_module_activity_splash);
        container = this.findViewById(R.id.splash_container);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras zj_adId stays null and is passed to ZjSplashAd as is.
        if (bundle!=null) {
            zj_adId = bundle.getString("zj_adId");//getString为取出key值为zj_adId的值
            timeout  = bundle.getInt("timeout");
        }

        splashAd = new ZjSplashAd(this, this, zj_adId,timeout);
        // Runtime permissions exist from API 23, so below that the ad is fetched at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (splashAd.checkAndRequestPermission()) {
                fetchSplashAD();
            }
        } else {
            fetchSplashAD();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void fetchSplashAD() {
        // The request time is stored before the ad is handed the container that it fills.
        fetchSplashADTime = System.currentTimeMillis();
        splashAd.fetchAndShowIn(container);
    }

    @Override
    public void onZjAdLoaded() {
        showStatus("onZjAdLoaded:");
        Log.d("test:","onZjAdLoaded:");
        zj_event_action = "onZjAdLoaded";
    }

    @Override
    public void onZjAdLoadTimeOut() {
        Log.d("test:","onZjAdLoadTimeOut:");
        // A timeout is reported as an error with the local code 1000, e.g. JSON
        // {"zj_event_action":"onZjAdError","errCode":1000,"errMsg":"TimeOut"}.
        zj_event_action = "onZjAdError";
        errCode = 1000;
        errMsg = "TimeOut";
        jump();
    }

    @Override
    public void onZjAdShow() {
        showStatus("onZjAdShow:");
        zj_event_action = "onZjAdShow";
    }

    @Override
    public void onZjAdClicked() {
        showStatus("onZjAdClicked:");
        zj_event_action = "onZjAdClicked";
    }

    @Override
    public void onZjAdTickOver() {
        showStatus("onZjAdTickOver:");
        Log.d("test:","onZjAdTickOver:");
        zj_event_action = "onZjAdTickOver";
        // Each path that calls jump ends the activity, so every later callback on this instance is
        // never reported.
        jump();
    }

    @Override
    public void onZjAdDismissed() {
        showStatus("onZjAdDismissed:");
        Log.d("test:","onZjAdDismissed:");
        zj_event_action = "onZjAdDismissed";
        jump();
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        zj_event_action = "onZjAdError";
        errCode = error.getErrorCode();
        errMsg = error.getErrorMsg();
        showStatus("onZjAdError:" + error.getErrorMsg());
        Log.d("test:",error.getErrorMsg());
        jump();
    }

    private void showStatus(String message) {
    }

    /**
     * The result code 1000 here is the value ZjAPIModule.onActivityResult checks, together with
     * its request code 1000.
     */
    private void jump() {
        // 开屏结束，以结果码1000返回事件信息
        Intent resultData = new Intent();
        JSONObject json = new JSONObject();
        // If a put fails, the stack trace is printed and the result is still sent, possibly with
        // fewer keys.
        try {
            json.put("zj_event_action", zj_event_action);
            json.put("errCode", errCode);
            json.put("errMsg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultData.putExtra("zj_splash_result", json.toString());
        setResult(1000, resultData);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission grant is judged by the ad object from the request code and grant results;
        // only then is the splash fetched.
        if (splashAd.hasAllPermissionsGranted(requestCode, grantResults)) {
            // 如果设备版本大于等于6.0，需要在获取了权限后再拉取开屏，
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

            // The app's system settings page is opened so the user can grant the permissions,
            // while this activity reports errCode 1001 and finishes.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            this.startActivity(intent);

            zj_event_action = "onZjAdError";
            errCode = 1001;
            errMsg = "no persimissons";
            jump();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash; it ends only through a callback
        // that calls jump.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
