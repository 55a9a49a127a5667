/*
 * Tests drive the module's jsmethod_ calls on a UZWebView of a Robolectric activity, backed by the
 * stubbed ad SDK, and check what each call's callback receives. Each test records a call with Js,
 * passes that call's UZModuleContext to a jsmethod, and then runs the main looper with
 * ModuleExample.runLooper so that the SDK's posted and delayed events fire before the asserts.
 * Splash tests follow the intent started for a result to SplashActivity through
 * ModuleExample.startForResult and hand its result back with handResult, as the engine would.
 */
package com.zj.zjmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The module on a UZWebView of a Robolectric activity, as the engine joins it (see ModuleExample). */
@RunWith(RobolectricTestRunner.class)
public class ZjAPIModuleTest {

    /** What reaches the JS side of one call. */
    static class Js {
        /**
         * results and lasts are parallel lists: entry i of each comes from the same callback,
         * whether it came from success or error; the success flag is not kept.
         */
        final List<JSONObject> results = new ArrayList<>();
        final List<Boolean> lasts = new ArrayList<>();

        /**
         * params alternate name and value, so call("adId", "s1", "timeout", 3) gives
         * {"adId":"s1","timeout":3}. An odd count throws ArrayIndexOutOfBoundsException, a name
         * that is not a String throws ClassCastException, and no arguments give an empty object.
         */
        UZModuleContext call(Object... params) throws JSONException {
            JSONObject json = new JSONObject();
            for (int i = 0; i < params.length; i += 2) {
                json.put((String) params[i], params[i + 1]);
            }
            return new UZModuleContext(json, (result, success, last) -> {
                results.add(result);
                lasts.add(last);
            });
        }

        /**
         * Keeps delivery order; a result that has no zj_event_action gives "" through optString.
         */
        List<String> actions() {
            List<String> actions = new ArrayList<>();
            for (JSONObject result : results) {
                actions.add(result.optString("zj_event_action"));
            }
            return actions;
        }
    }

    private Activity host;
    private ZjAPIModule module;

    /**
     * Every test starts with the SDK set up with "app-1", so the stub's checkAd fails only for an
     * empty adId.
     */
    @Before
    public void setUp() throws JSONException {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new ZjAPIModule(new UZWebView(host));
        module.jsmethod_init(new Js().call("msg", "app-1"));
    }

    /**
     * Expects exactly one activity started for a result, with request code 1000, and creates it
     * with its permission request granted or refused; the ad's delayed fetch and time-out tasks
     * are left for the caller to run.
     */
    private SplashActivity openSplash(Js js, String adId, int timeout, boolean grant) throws Exception {
        module.jsmethod_loadsplash(js.call("adId", adId, "timeout", timeout));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        return (SplashActivity) ModuleExample.startForResult(started.intent, grant);
    }

    /**
     * Expects exactly one result, marked last; an extra or missing result already fails on the
     * lasts check.
     */
    private void assertSplashResult(Js js, String action, int errCode, String errMsg) throws JSONException {
        assertEquals(Arrays.asList(true), js.lasts);
        JSONObject result = js.results.get(0);
        assertEquals(action, result.getString("zj_event_action"));
        assertEquals(errCode, result.getInt("errCode"));
        assertEquals(errMsg, result.getString("errMsg"));
    }

    @Test
    public void initStartsTheSdkWithTheAppId() throws Exception {
        Js before = new Js();
        // With an empty app id the stub's checkAd returns an error for any adId, so only
        // onZjAdError is expected; setting "app-1" again lets the same adId load.
        module.jsmethod_init(new Js().call("msg", ""));
        module.jsmethod_loadInterstitial(before.call("adId", "i1"));
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdError"), before.actions());

        Js after = new Js();
        module.jsmethod_init(new Js().call("msg", "app-1"));
        module.jsmethod_loadInterstitial(after.call("adId", "i1"));
        ModuleExample.runLooper();
        assertEquals("onZjAdLoaded", after.actions().get(0));
    }

    @Test
    public void loadsplashEndsInOneLastResultWhenTheCountdownIsOver() throws Exception {
        Js js = new Js();
        // A 3 s timeout outlasts the stub's 1.5 s fetch, so the ad loads, and runLooper then runs
        // the 3 s countdown to onZjAdTickOver.
        SplashActivity splash = openSplash(js, "s1", 3, true);
        ModuleExample.runLooper();
        assertTrue(splash.isFinishing());
        ModuleExample.handResult(module, splash, 1000);
        assertSplashResult(js, "onZjAdTickOver", 0, "success");
    }

    @Test
    public void splashEndsWithItsErrorWhenPermissionsAreRefusedTheLoadTimesOutOrTheSdkFails() throws Exception {
        Js refused = new Js();
        // No looper run is needed here: the error is expected as soon as the refused request is
        // answered.
        SplashActivity splash = openSplash(refused, "s1", 3, false);
        ModuleExample.handResult(module, splash, 1000);
        assertSplashResult(refused, "onZjAdError", 1001, "no persimissons");

        Js timedOut = new Js();
        // The 1 s time-out fires before the 1.5 s fetch and clears the pending fetch, so only the
        // time-out is expected.
        splash = openSplash(timedOut, "s1", 1, true);
        ModuleExample.runLooper();
        ModuleExample.handResult(module, splash, 1000);
        assertSplashResult(timedOut, "onZjAdError", 1000, "TimeOut");

        Js failed = new Js();
        // An empty adId fails the stub's checkAd; the expected code and message are read back from
        // the stub rather than written out again.
        splash = openSplash(failed, "", 3, true);
        ModuleExample.runLooper();
        ModuleExample.handResult(module, splash, 1000);
        ZjAdError error = ZjSdk.checkAd("");
        assertSplashResult(failed, "onZjAdError", error.getErrorCode(), error.getErrorMsg());
    }

    @Test
    public void backDoesNotCloseTheSplash() throws Exception {
        SplashActivity splash = openSplash(new Js(), "s1", 3, true);
        // Two seconds pass the 1.5 s fetch but stay short of the 3 s countdown, so the back press
        // arrives while the ad is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the ad has loaded and shows
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void loadInterstitialShowsTheAdOnceLoadedAndReportsClickAndClose() throws Exception {
        Js js = new Js();
        module.jsmethod_loadInterstitial(js.call("adId", "i1"));
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdLoaded", "onZjAdShow"), js.actions());

        // The stub puts the ad in a Dialog whose content view's first child is the placeholder;
        // clicking it and then dismissing the dialog produce the click and close events.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdLoaded", "onZjAdShow", "onZjAdClick", "onZjAdClose"), js.actions());
    }

    @Test
    public void loadH5ReportsTheTradeId() throws Exception {
        Js js = new Js();
        module.jsmethod_loadH5(js.call("adId", "h1", "userId", "u1", "userName", "Ann", "userIntegral", 5));
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdLoaded"), js.actions());
        // The stub's trade id is a random UUID, so only that it is not empty is checked.
        assertFalse(js.results.get(0).getString("trade_id").isEmpty());
    }

    @Test
    public void h5RewardOverloadsAndIntegralNotEnoughReportTheirOwnActions() throws Exception {
        Js js = new Js();
        module.jsmethod_loadH5(js.call("adId", "h1", "userId", "u1"));
        // The listener is called directly, because the stub's H5 ad never calls these reward
        // methods; the events are still expected on js, the context of the preceding loadH5 call.
        // The looper is not run, so the loaded event that the stub posts stays pending and only
        // these three results arrive.
        ZjAPIModule.H5AdListener listener = module.new H5AdListener();
        ZjUser user = new ZjUser("u1", "Ann", "", 5);
        listener.onZjAdReward("t1");
        listener.onZjAdReward(user, 20);
        listener.onIntegralNotEnough(user, 30);
        assertEquals(Arrays.asList("onZjAdReward", "onZjAdRewardTasks", "onIntegralNotEnough"), js.actions());
        assertEquals("t1", js.results.get(0).getString("trade_id"));
        assertEquals(20, js.results.get(1).getInt("integral"));
        assertEquals(30, js.results.get(2).getInt("integral"));
    }

    @Test
    public void loadRewardPlaysTheVideoOnceLoadedAndRewards() throws Exception {
        Js js = new Js();
        module.jsmethod_loadReward(js.call("adId", "r1", "userId", "u1", "rewardName", "coins", "rewardCount", 10));
        // The run covers the 5 s video: the load events come first, then the show, and then, with
        // the dialog still open, completion and reward.
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdTradeId", "onZjAdLoaded", "onZjAdVideoCached", "onZjAdShow",
                "onZjAdVideoComplete", "onZjAdReward"), js.actions());
    }

    @Test
    public void showRewardShowsTheHeldAdAgain() throws Exception {
        Js js = new Js();
        module.jsmethod_loadReward(js.call("adId", "r1"));
        ModuleExample.runLooper();
        // Clearing leaves only the events of the second show; showReward gets a fresh context, yet
        // the events are expected on the loadReward context.
        js.results.clear();
        module.jsmethod_showReward(new Js().call());
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdShow", "onZjAdVideoComplete", "onZjAdReward"), js.actions());
    }

    @Test
    public void rewardEventsKeepReachingLoadRewardAfterAnotherCall() throws Exception {
        Js reward = new Js();
        module.jsmethod_loadReward(reward.call("adId", "r1"));
        // idle() runs only the tasks that are due now, so the load events arrive while the 5 s
        // reward is still pending when the interstitial call comes in.
        shadowOf(Looper.getMainLooper()).idle();
        Js interstitial = new Js();
        module.jsmethod_loadInterstitial(interstitial.call("adId", "i1"));
        ModuleExample.runLooper();
        assertTrue(reward.actions().contains("onZjAdReward"));
        assertEquals(Arrays.asList("onZjAdLoaded", "onZjAdShow"), interstitial.actions());
    }

    @Test
    public void showRewardDoesNothingAfterALoadError() throws Exception {
        Js js = new Js();
        // An empty adId fails the load, so the stub never sets its trade id; showReward is then
        // expected to add no result and to open no dialog.
        module.jsmethod_loadReward(js.call("adId", ""));
        ModuleExample.runLooper();
        module.jsmethod_showReward(new Js().call());
        ModuleExample.runLooper();
        assertEquals(Arrays.asList("onZjAdError"), js.actions());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
