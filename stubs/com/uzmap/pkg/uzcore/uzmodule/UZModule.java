// Stand-in for the hybrid-app engine's module base class, which no registry serves: a module
// lives on a UZWebView and acts through the activity that the web view lives in.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context context() {
        return mWebView.getContext();
    }

    public Activity activity() {
        return (Activity) mWebView.getContext();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity().startActivityForResult(intent, requestCode);
    }

    /** The engine hands the result of an activity that this module started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The engine calls this when the web view that holds the module goes away. */
    protected void onClean() {
    }
}
