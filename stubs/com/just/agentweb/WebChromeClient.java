// Stand-in for AgentWeb (com.just.agentweb), which is not served: its WebChromeClient base, which
// without a delegate behaves as the platform WebChromeClient.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {

    /** Old (pre-5.0) file chooser form; with no delegate to hand it to, nothing is chosen. */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
    }
}
