/*
 * Pools WebViews wrapped in a MutableContextWrapper over the application: getWebView takes a
 * queued view or builds one and retargets its wrapper to the caller, and checkAndCreate refills an
 * empty queue with one view.
 */
package com.evdavel.android.web2

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import com.just.agentweb.LollipopFixedWebView
import com.evdavel.android.base.JXBlocApplication

object WebViewPool {
    private val webViewStack = ArrayDeque<WebView>()

    @JvmStatic
    fun getWebView(context: Context): WebView = (if (webViewStack.isEmpty()) {
        // Without an application, the view is built on the caller's context directly.
        createWebView() ?: LollipopFixedWebView(context)
    } else {
        webViewStack.removeFirst()
    }).apply {
        // Re-point the pooled view's wrapper at the caller's context
        (this.context as? MutableContextWrapper)?.apply { baseContext = context }
    }

    @JvmStatic
    fun checkAndCreate() {
        if (webViewStack.isEmpty()) {
            createWebView()?.also { webViewStack.add(it) }
        }
    }

    private fun createWebView(): WebView? = JXBlocApplication.getApp()?.let {
        LollipopFixedWebView(MutableContextWrapper(it))
    }


}
