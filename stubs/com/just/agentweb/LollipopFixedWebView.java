// Stand-in for AgentWeb (com.just.agentweb), which is not served: LollipopFixedWebView, a plain
// WebView (the original only works around a resource bug of Android 5.0 WebViews).
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(context);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
