/*
 * Static helpers that set up a WebView for the app's pages and tear it down afterwards.
 * setCommonSettings turns on JavaScript and DOM storage and removes built-in script bridges. It
 * also sends downloads to an external viewer and scales the page from the screen width. destroy
 * disables scripts, detaches the view and frees it.
 */
package com.evdavel.android.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.ViewUtils;

public class WebViewUtils {

    private final static String TAG = "WebViewUtils";
    /**
     * Order matters: scripts are disabled and the view is detached from its parent before
     * WebView.destroy(), which expects the view to be out of the hierarchy already.
     */
    public static void destroy(WebView webView){
        Logger.i(TAG,"destroy");
        if (webView == null){
            Logger.d(TAG, "destroy: webView is null!");
            return;
        }
        webView.getSettings().setJavaScriptEnabled(false);
        ViewUtils.setViewVisible(webView, View.GONE);

		ViewUtils.removeView(webView);
		webView.removeAllViews();
		webView.clearHistory();
		webView.destroy();
    }

    public static void setCommonSettings(final Activity context, WebView webView){

        // Does nothing unless both the activity and the WebView are non-null.
        if(null != webView && null != context){
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setDomStorageEnabled(true);
            // 设置可以访问文件
            webView.getSettings().setAllowFileAccess(true);
            // setMixedContentMode exists only from API 21; compatibility mode lets an HTTPS page
            // load some HTTP content.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // removeJavascriptInterface exists only from API 11.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                dealJavascriptLeak(webView);
            }
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    if (context == null) {
                        return;
                    }
                    // Downloads are not fetched in the app: the URL goes to any activity that can
                    // view it, and a missing handler is only logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.d(TAG, "onDownloadStart: no activity to handle " + url);
                    }
                }
            });

            // 设置屏幕缩放相关
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi;
            // Low density zooms CLOSE, medium MEDIUM, and high or any other density FAR.
            if(densityDpi == DisplayMetrics.DENSITY_LOW){
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }else if(densityDpi == DisplayMetrics.DENSITY_MEDIUM){
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            }else{
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            }
            // Fits a 640-pixel-wide layout to the screen: a 1080-pixel screen gives 1080/640*100 =
            // 168.75, truncated to 168 percent.
            webView.setInitialScale((int)(dm.widthPixels/640f * 100));
            // 启用网页缩放
            webView.getSettings().setSupportZoom(true);
            // 设置出现缩放工具
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);//设定支持viewport
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.getSettings().setSaveFormData(false);
            // Every load goes to the network and ignores the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.getSettings().setSavePassword(false);
        }
    }

    /**
     * 移除系统注入的js接口，解决js接口漏洞
     */
    private static void dealJavascriptLeak(WebView webView){
        if(webView == null){
            return;
        }
        // 尝试解决漏洞
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
