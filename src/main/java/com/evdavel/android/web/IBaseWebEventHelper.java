/*
 * Lists the native-to-page events a WebView helper can send, each method standing for one page
 * call: share start and success, payment results, login, location, the back key, soft keyboard
 * state and mobile network state.
 */
package com.evdavel.android.web;

/**
 * @Description java调用js的回调
 */
public interface IBaseWebEventHelper {
    //分享
    void beginShare(String shareUrl, String shareType, String data);

    void shareSuccess(String shareUrl, String shareType, String data);

    /**
     * BaseWebEventHelper drops the first call of this method.
     */
    void webViewResume();

    void basicRules();

    void basicRefresh();

    void rtnShare();

    void appToIndexParams(String url);

    void getMID(String mid);

    void androidPayCallPack(String mid, String couponId, String orderUrlPath);

    void paySuccess(String name, String fail);

    void paySuccess();

    void payFail(String name, String fail);

    void payFailed();

    void loginSuccess(String id, String isLoan);

    void hasDown(String imgflag);

    void loactionCallback(String lati, String loti);

    void h5PayBack(String payflag, String mid);

    void h5PayBack(String payflag);

    /**
     * 监听返回键的js事件
     */
    void backBtnOntab();

    void getTelphone(String name);

    void completeCallback(String backCallbackFun, String backCallbackMsg);

    /**
     * BaseWebEventHelper passes the boolean to the page as quoted text, not as a JavaScript
     * boolean.
     */
    void checkSoftInput(boolean h, String backFun);

    void callbackMobileNetwork(boolean isMobile);
}
