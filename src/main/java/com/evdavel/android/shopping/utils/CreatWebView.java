/*
 * Configures a given WebView, loads a URL in it and turns selected in-page navigations into calls
 * on a WebViewCallback with a type code, a parameter string and the page title. Callers set the
 * callback first, then call onWebViewDefault. That method applies the settings, strips three
 * built-in JavaScript interfaces on API 11 and above, installs the URL-intercepting client and
 * loads the stored URL.
 */
package com.evdavel.android.shopping.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class CreatWebView {

    private Context context;

    private WebView webview;

    // Read only by onWebViewDefault, so setUrl affects a page only if it is called before that
    // method.
    private String url;//地址

    // Must be set before the page loads, because the client calls it on every page finish and
    // every matched link without a null check.
    private WebViewCallback webViewCallback;

    public CreatWebView(Context context, WebView webview, String url) {
        this.context = context;
        this.webview = webview;
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebViewCallback getWebViewCallback() {
        return webViewCallback;
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @SuppressWarnings("deprecation")
    public void onWebViewDefault() {
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条样式
        WebSettings webSettings = webview.getSettings();// 获取webview设置
        webSettings.setJavaScriptEnabled(/* 网页上的JS交互支持 */true);
        webSettings.setSavePassword(false);//去掉webview保存密码提示框

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // URLs carrying params= are matched as app commands. One of 30 characters or fewer
                // reports type 3 with an empty parameter and blocks navigation.
                if (!"".equals(url) && url.contains("params=")) {

                    if (url.length() <= 30) {

                        webViewCallback.setWebViewCallback(3, "", view.getTitle());
                        return true;

                    } else {

                        String urlParams = url.split("params=")[0];
                        if ("nexus://weichatPay?".equals(urlParams)) {


                            String payParams = url.split("params=", -1)[1];

                            if (!"".equals(payParams) && payParams.length() > 1) {

                                webViewCallback.setWebViewCallback(2, payParams, view.getTitle());
                                return true;
                            }


                        } else if ("nexus://aliPay?".equals(urlParams)) {


                            String payParams = url.split("params=", -1)[1];

                            if (!"".equals(payParams) && payParams.length() > 1) {

                                webViewCallback.setWebViewCallback(5, payParams, view.getTitle());
                                return true;
                            }


                        } else if ("foryouselection://weichatPay?".equals(urlParams)) {


                            String payParams = url.split("params=", -1)[1];

                            if (!"".equals(payParams) && payParams.length() > 1) {

                                webViewCallback.setWebViewCallback(6, payParams, view.getTitle());
                                return true;
                            }

                        } else if ("foryouselection://aliPay?".equals(urlParams)) {

                            String payParams = url.split("params=", -1)[1];

                            if (!"".equals(payParams) && payParams.length() > 1) {

                                webViewCallback.setWebViewCallback(7, payParams, view.getTitle());
                                return true;
                            }

                        } else if ("nexus://toEnjoyMall?".equals(urlParams)) {
                            String mallId = url.split("params=", -1)[1];

                            if (!"".equals(mallId) && mallId.length() > 1) {

                                //跳到商城
                                webViewCallback.setWebViewCallback(8, mallId, view.getTitle());
                                return true;
                            }

                        } else if ("nexus://mallLogin?".equals(urlParams) || "foryouselection://mallLogin?".equals(urlParams)) {
                            String login = url.split("params=", -1)[1];

                            if (!"".equals(login) && login.length() > 1) {

                                //商城登录
                                webViewCallback.setWebViewCallback(9, login, view.getTitle());
                                return true;
                            }

                        }
                    }


                }


                // Unmatched or rejected URLs reach here. tel: links open through an ACTION_VIEW
                // intent on the stored context; anything else goes to the default handling, which
                // lets the WebView load it.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Type 1 reports the finished URL together with the page title.
                webViewCallback.setWebViewCallback(1, url, view.getTitle());
            }
        });
        webview.loadUrl(url);
    }

    //移除系统默认注入的JS接口，防止漏洞
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        // removeJavascriptInterface needs API 11, which is why the caller checks the SDK version
        // first.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
    }

    // js的处理返回事件
    class Submit {
        /**
         * Finishes the hosting screen; the stored context must be an Activity, otherwise the cast
         * throws.
         */
        public void click() {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    public interface WebViewCallback {
        // type: 1,页面加载  2/5/6/7,支付  3,不跳转  8,跳到商城  9,商城登录
        void setWebViewCallback(int type, String param, String pageCode);
    }


}
