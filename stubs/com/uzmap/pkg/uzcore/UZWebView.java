// Stand-in for the hybrid-app engine's web view, which no registry serves: the web view whose
// JavaScript calls the module. It lives in the activity that it is created on.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
