package com.zj.zjmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: does the hybrid-app engine's part under Robolectric. It reads JS calls, one a line,
 * "NAME {json params}", from the file in -Dcalls, calls jsmethod_NAME for each and prints every
 * result that reaches the JS side. An activity that the module starts for a result is run as the
 * system would, its permission request answered as the user would: granted, or refused with
 * -Drefuse=true.
 */
public class ModuleExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Engine.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Engine {
        @Test
        public void run() throws Exception {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ZjAPIModule module = new ZjAPIModule(new UZWebView(host));
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                String[] call = line.trim().split("\\s+", 2);
                if (call[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                JSONObject params = new JSONObject(call.length > 1 ? call[1] : "{}");
                UZModuleContext context = new UZModuleContext(params, (json, success, last) ->
                        System.out.println(call[0] + (success ? " success" : " error")
                                + (last ? " (last): " : ": ") + json));
                ZjAPIModule.class.getMethod("jsmethod_" + call[0], UZModuleContext.class)
                        .invoke(module, context);
                runLooper();
                ShadowActivity.IntentForResult started;
                while ((started = shadowOf(host).getNextStartedActivityForResult()) != null) {
                    if (started.intent.getComponent() == null) {
                        continue; // the system's permission dialog, answered in startForResult
                    }
                    Activity activity = startForResult(started.intent, !Boolean.getBoolean("refuse"));
                    runLooper();
                    handResult(module, activity, started.requestCode);
                }
            }
        }
    }

    /** Runs the main looper until its posted tasks, delayed ones included, are done. */
    static void runLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        do {
            looper.runToEndOfTasks();
        } while (!looper.getNextScheduledTaskTime().isZero());
    }

    /**
     * Creates the activity that an intent starts, as the system would, and answers its permission
     * request, if it makes one, as the user would.
     */
    static Activity startForResult(Intent intent, boolean grant) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        return activity;
    }

    /** Hands a finished activity's result to the module that started it, as the engine does. */
    static void handResult(ZjAPIModule module, Activity activity, int requestCode) {
        module.onActivityResult(requestCode, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
    }
}
