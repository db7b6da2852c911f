// Stand-in for AgentWeb (com.just.agentweb), which is not served: its WebViewClient base, which
// without a delegate behaves as the platform WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
