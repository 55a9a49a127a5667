// Stand-in for the hybrid-app engine's call context, which no registry serves: the params of one
// JavaScript call and that call's callback, to which success and error deliver results.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    /** The JavaScript side of one call's callback. */
    public interface Callback {
        void onResult(JSONObject result, boolean success, boolean last);
    }

    private final JSONObject mParams;
    private final Callback mCallback;

    public UZModuleContext(JSONObject params, Callback callback) {
        mParams = params;
        mCallback = callback;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public void success(JSONObject result, boolean last) {
        mCallback.onResult(result, true, last);
    }

    public void error(JSONObject result, boolean last) {
        mCallback.onResult(result, false, last);
    }
}
