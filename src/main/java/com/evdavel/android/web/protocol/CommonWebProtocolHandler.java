/*
 * Matches URLs from a WebView against a fixed list of custom schemes and reports an action code
 * plus the extracted parameters through the bound OnWebViewCallback. handleWebByParams checks the
 * rules top to bottom and returns at the first hit, so their order decides which code wins.
 * handleWebProtocol and onEndHandleWebProtocol are empty hooks for subclasses. bindCallback should
 * run first, since an unbound handler still returns true on a match but drops the event.
 */
package com.evdavel.android.web.protocol;

import android.content.Context;
import android.webkit.WebView;

import com.evdavel.android.pay.base.ALIPayHelper;

public class CommonWebProtocolHandler {

    /**
     * Used for the Alipay-installed check; protected so subclasses can reach it.
     */
    protected Context mContext;

    private CommonWebProtocol.OnWebViewCallback mCallback;

    public CommonWebProtocolHandler(Context context) {
        mContext = context;
    }

    public void bindCallback(CommonWebProtocol.OnWebViewCallback callback) {
        mCallback = callback;
    }

    /**
     * 处理Web显示，用于子类覆写，协议之外的显示处理工作
     *
     * @return true表示处理完成
     */
    public boolean handleWebProtocol(WebView webView, String url) {

        return false;
    }

    /**
     * 显示web结束
     */
    public void onEndHandleWebProtocol(WebView webView, String url) {

    }

    /**
     * 对所有web显示进行协议处理
     * @return true表示进行过处理
     */
    public boolean handleWebByParams(WebView webView, String url) {
        String logUrl = url.split("params=")[0];
        String shareParams;
        if (logUrl.equals("nexuspay://wxPay?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            // Payloads of zero or one character are rejected, and matching goes on to the next
            // rule.
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_WEIXIN, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexuspay://aliPay?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_ALI, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexus://unionPay?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_UNION_PAY, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexus://unionPayCode?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_UNION_PAY_TYPE, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexuspay://androidPay?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_ANDROID_PAY, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        // Matched on the raw url, not logUrl; the "alipay" prefix also covers "alipays:". Reported
        // with empty params, and only when ALIPayHelper.isALipayExists returns true for mContext;
        // otherwise later rules are tried.
        if ((url.startsWith("alipays:")
                || url.startsWith("alipay")
                || url.contains("platformapi/startApp")
                || url.contains("platformapi/startapp"))
                && ALIPayHelper.isALipayExists(mContext)) {
            onWebViewCallback(CommonWebProtocol.TYPE_ALI_ACTIVITY, "", webView.getTitle(), url);
            return true;
        }
        if (logUrl.equals("nexusapplicationspread://applicationSpread?")) {
            shareParams = url.split("params=")[1];
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_THIRD, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        // Compares the whole url exactly, so any query string or trailing slash stops the match.
        if (url.equals("nexuscommon://changePhoneNo")) {
            onWebViewCallback(CommonWebProtocol.TYPE_CHANGE_PHONE, "", webView.getTitle(), url);
            return true;
        }
        if (url.equals("nexuscommon://changePwd")) {
            onWebViewCallback(CommonWebProtocol.TYPE_CHANGE_PWD, "", webView.getTitle(), url);
            return true;
        }
        // Matches regardless of payload: params may be empty, and the rule still returns true.
        if (logUrl.equals("nexuscommon://gotoLogin?")) {
            onWebViewCallback(CommonWebProtocol.TYPE_LOGIN, url.contains("params=") ? url.split("params=", -1)[1] : "", webView.getTitle(), url);
            return true;
        }
        if (logUrl.equals("nexuscommon://gotopage?")) {
            shareParams = url.split("params=")[1];
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_PAGE, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexusshare://share?")) {
            shareParams = url.split("params=")[1];
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_SHARE, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexusshare://settings?")) {
            shareParams = url.split("params=")[1];
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_SHARE_BY_SETTINGS, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexusshare://shareContent?")) {
            shareParams = url.split("params=")[1];
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_SHARE_CONTENT, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        // Uses contains rather than equals and accepts both the "nexusApp" and "nexusapp"
        // spellings, so text before or after the scheme still matches.
        if (logUrl.contains("nexusApp://openOrDown") || logUrl.contains("nexusapp://openOrDown")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_OPEN_OR_DOWN, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.contains("nexusApp://hasDown") || logUrl.contains("nexusapp://hasDown")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_HAS_DOWN, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        // Compared without a trailing "?", and the title is passed as empty rather than the page
        // title.
        if ("nexuscommon://gotoPayPW".equals(logUrl)) {
            onWebViewCallback(CommonWebProtocol.TYPE_GOTO_PAY_PW, "", "", url);
            return true;
        }
        if (logUrl.equals("nexuspay://wxMiniProgramPay?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_WX_XCX_PAY, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        if (logUrl.equals("nexuspay://tenPay?")) {
            shareParams = url.contains("params=") ? url.split("params=", -1)[1] : "";
            if (!"".equals(shareParams) && shareParams.length() > 1) {
                onWebViewCallback(CommonWebProtocol.TYPE_WX_NEW_PAY, shareParams, webView.getTitle(), url);
                return true;
            }
        }
        // No rule matched, so the caller keeps handling the URL.
        return false;
    }

    /**
     * Ignores the event when bindCallback has not set a callback.
     */
    public void onWebViewCallback(int type, String params, String title, String url) {
        if (mCallback == null) {
            return;
        }
        mCallback.onCallback(type, params, title, url);
    }

}
