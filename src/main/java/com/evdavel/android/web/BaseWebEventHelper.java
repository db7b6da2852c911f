/*
 * Pushes native events into the page shown in a WebView by loading javascript: URLs that call
 * named functions in that page, one method per event. Every method logs first, returns after an
 * error log when no WebView was given, and otherwise builds the call text with each string
 * argument wrapped in single quotes after escapeJs. Booleans go in as quoted 'true' or 'false'
 * text, and some calls pass no arguments or the fixed string '1'. webViewResume drops its first
 * call, so only later resumes reach the page.
 */
package com.evdavel.android.web;

import android.webkit.WebView;

import com.evdavel.android.utils.Logger;

import java.util.Locale;

/**
 * @Description 基本js调用的工具类
 */
public class BaseWebEventHelper implements IBaseWebEventHelper {
    private static final String TAG = "BasicWebEvent";
    /**
     * Set once in the constructor and visible to subclasses; if it is null, every method only
     * logs.
     */
    protected WebView mWebView;
    /**
     * Starts true so the first webViewResume call is swallowed; nothing sets it back to true.
     */
    protected boolean mIsFirst = true;

    public BaseWebEventHelper(WebView webView) {
        this.mWebView = webView;
    }

    /**
     * Makes a Java string safe to place inside a single-quoted JavaScript literal. A null input
     * yields the word null, so the page receives the text 'null' inside quotes rather than a
     * JavaScript null. Backslash and both quote kinds get a leading backslash, and newline and
     * carriage return become \n and \r.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        // Locale.ROOT keeps the hex digits ASCII regardless of the device locale,
                        // and %04x pads them to four lowercase digits.
                        sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public void beginShare(String shareUrl, String shareType, String data) {
        Logger.i(TAG, "beginShare: shareUrl = " + shareUrl + " ,shareType = " + shareType + " ," + "data = " + data);
        // Every method uses the same guard: it logs and returns without throwing.
        if (null == mWebView) {
            Logger.e(TAG, "beginShare: webView is null!");
            return;
        }
        // The page receives shareUrl, shareType and data in that order. For example, a shareType
        // of it's arrives as 'it\'s'.
        mWebView.loadUrl("javascript:nkbBeginShare(" + "'" + escapeJs(shareUrl) + "','" + escapeJs(shareType) + "','" + escapeJs(data) + "')");
    }

    @Override
    public void shareSuccess(String shareUrl, String shareType, String data) {
        Logger.i(TAG, "shareSuccess: shareUrl = " + shareUrl + " ,shareType = " + shareType + " ," + "data = " + data);
        if (null == mWebView) {
            Logger.e(TAG, "shareSuccess: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:nkbShareSuccess(" + "'" + escapeJs(shareUrl) + "','" + escapeJs(shareType) + "','" + escapeJs(data) + "')");
    }

    @Override
    public void webViewResume() {
        Logger.i(TAG, "webViewResume");
        // The first call only clears the flag, and it does so before the null check, so that call
        // is used up even when there is no WebView.
        if (mIsFirst) {
            Logger.i(TAG, "webViewResume: current is first");
            mIsFirst=false;
            return;
        }
        if (null == mWebView) {
            Logger.e(TAG, "webViewResume: webView is null!");
            return;
        }
        Logger.i(TAG, "call webViewResume");
        mWebView.loadUrl("javascript:webviewResume()");
    }

    @Override
    public void basicRules() {
        Logger.i(TAG, "basicRules");
        if (null == mWebView) {
            Logger.e(TAG, "basicRules: webView is null!");
            return;
        }
        // Called with an empty argument list.
        mWebView.loadUrl("javascript:basicRules(" + ")");
    }

    @Override
    public void basicRefresh() {
        Logger.i(TAG, "basicRefresh");
        if (null == mWebView) {
            Logger.e(TAG, "basicRefresh: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:basicRefresh(" + ")");
    }

    @Override
    public void rtnShare() {
        Logger.i(TAG, "rtnShare");
        if (null == mWebView) {
            Logger.e(TAG, "rtnShare: webView is null!");
            return;
        }
        // Always passes the string '1', not a number.
        mWebView.loadUrl("javascript:rtnShare(" + "'1'" + ")");
    }

    @Override
    public void appToIndexParams(String params) {
        Logger.i(TAG, "appToIndexParams");
        if (null == mWebView) {
            Logger.e(TAG, "appToIndexParams: webView is null!");
            return;
        }
        // The whole params value goes in as one quoted string.
        mWebView.loadUrl("javascript:appToIndexParams(" + "'" + escapeJs(params) + "'" + ")");
    }

    @Override
    public void getMID(String mid) {
        Logger.i(TAG, "getMID");
        if (null == mWebView) {
            Logger.e(TAG, "getMID: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:getMID('" + escapeJs(mid) + "')");
    }

    @Override
    public void androidPayCallPack(String status, String mid, String url) {
        Logger.i(TAG, "androidPayCallPack");
        if (null == mWebView) {
            Logger.e(TAG, "androidPayCallPack: webView is null!");
            return;
        }
        // The page receives status, mid and url in that order.
        mWebView.loadUrl("javascript:androidPayCallPack(" + "'" + escapeJs(status) + "','" + escapeJs(mid) + "','" + escapeJs(url) + "')");
    }

    @Override
    public void paySuccess(String mid, String img) {
        Logger.i(TAG, "paySuccess");
        if (null == mWebView) {
            Logger.e(TAG, "paySuccess: webView is null!");
            return;
        }
        // This overload and the no-argument one below call the same page function, which therefore
        // sees either two strings or none.
        mWebView.loadUrl("javascript:paySuccess('" + escapeJs(mid) + "','" + escapeJs(img) + "')");
    }

    @Override
    public void paySuccess() {
        Logger.i(TAG, "paySuccess");
        if (null == mWebView) {
            Logger.e(TAG, "paySuccess: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:paySuccess()");
    }

    @Override
    public void payFail(String name, String r) {
        Logger.i(TAG, "payFail");
        if (null == mWebView) {
            Logger.e(TAG, "payFail: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:payFail" + "('" + escapeJs(name) + "','" + escapeJs(r) + "')");
    }

    @Override
    public void payFailed() {
        Logger.i(TAG, "payFailed");
        if (null == mWebView) {
            Logger.e(TAG, "payFailed: webView is null!");
            return;
        }
        // Calls a different page function from payFail, with no arguments.
        mWebView.loadUrl("javascript:payFailed()");
    }

    @Override
    public void loginSuccess(String token, String fourToken) {
        Logger.i(TAG, "loginSuccess");
        if (null == mWebView) {
            Logger.e(TAG, "loginSuccess: webView is null!");
            return;
        }
        // Both tokens are passed as quoted strings, in the order token, fourToken.
        mWebView.loadUrl("javascript:loginSuccess('" + escapeJs(token) + "','" + escapeJs(fourToken) + "')");
    }

    @Override
    public void hasDown(String imgflag) {
        Logger.i(TAG, "hasDown");
        if (null == mWebView) {
            Logger.e(TAG, "hasDown: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:hasDown('" + escapeJs(imgflag) + "')");
    }

    @Override
    public void loactionCallback(String lati, String loti) {
        Logger.i(TAG, "hasDown");
        if (null == mWebView) {
            Logger.e(TAG, "hasDown: webView is null!");
            return;
        }
        // Calls the page function locationCallback, passing lati first and loti second.
        mWebView.loadUrl("javascript:locationCallback('" + escapeJs(lati) + "','" + escapeJs(loti) + "')");
    }

    @Override
    public void h5PayBack(String payflag, String mid) {
        Logger.i(TAG, "h5PayBack");
        if (null == mWebView) {
            Logger.e(TAG, "h5PayBack: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:h5PayBack('" + escapeJs(payflag) + "','" + escapeJs(mid) + "')");
    }


    @Override
    public void h5PayBack(String payflag) {
        Logger.i(TAG, "h5PayBack");
        if (null == mWebView) {
            Logger.e(TAG, "h5PayBack: webView is null!");
            return;
        }
        // Same page function as the two-argument overload, with only the flag.
        mWebView.loadUrl("javascript:h5PayBack('" + escapeJs(payflag) + "')");
    }

    /**
     * 监听返回键的js事件
     */
    @Override
    public void backBtnOntab() {
        Logger.i(TAG, "backBtnOntab");
        if (null == mWebView) {
            Logger.e(TAG, "backBtnOntab: webView is null!");
            return;
        }
        // Called with no arguments, so the page alone decides how to handle the back key.
        mWebView.loadUrl("javascript:backBtnOntab()");
    }

    @Override
    public void getTelphone(String str) {
        Logger.i(TAG, "getTelphone");
        if (null == mWebView) {
            Logger.e(TAG, "getTelphone: webView is null!");
            return;
        }
        mWebView.loadUrl("javascript:getTelphone('" + escapeJs(str) + "')");
    }

    @Override
    public void completeCallback(String backFunction, String backMsg) {
        Logger.i(TAG, "completeCallback");
        if (null == mWebView) {
            Logger.e(TAG, "completeCallback: webView is null!");
            return;
        }
        // The callback function name is passed as plain text, so the page decides whether to call
        // it.
        mWebView.loadUrl("javascript:completeCallback('" + escapeJs(backFunction) + "','" + escapeJs(backMsg) + "')");
    }

    @Override
    public void checkSoftInput(boolean softInput, String keyBoardFun) {
        Logger.i(TAG, "completeCallback");
        if (null == mWebView) {
            Logger.e(TAG, "completeCallback: webView is null!");
            return;
        }
        // The boolean is joined inside quotes, so the page gets the string 'true' or 'false', not
        // a boolean; the function name is escaped as a string.
        mWebView.loadUrl("javascript:checkSoftInput('" + softInput + "','" + escapeJs(keyBoardFun) + "')");
    }

    @Override
    public void callbackMobileNetwork(boolean isMobileConnection) {
        Logger.i(TAG, "callbackMobileNetwork");
        if (null == mWebView) {
            Logger.e(TAG, "callbackMobileNetwork: webView is null!");
            return;
        }
        // Like checkSoftInput, the page receives the flag as the string 'true' or 'false'.
        mWebView.loadUrl("javascript:callbackMobileNetwork('" + isMobileConnection + "')");
    }


}
