/*
 * Routes a WebView's chrome events to the hosting activity. File chooser requests go to an
 * OpenFileChooserCallBack: the two older single-Uri hooks and the multi-Uri onShowFileChooser.
 * Load progress also goes to that callback, and page titles go to an optional WebTitleListener.
 * JavaScript alerts appear in an app dialog, and location prompts are granted. Fullscreen video is
 * shown by adding the page's custom view to the window decor. onShowCustomView saves the UI flags
 * and orientation, and onHideCustomView restores them.
 */
package com.evdavel.android.web;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.WebChromeClient;
import com.evdavel.android.utils.DialogUtils;

public class MyWebChomeClient extends WebChromeClient {

    /**
     * Every file-chooser request and every progress update is sent here without a null check, so
     * it must be non-null.
     */
    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private Activity mActivity;

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, "");
    }

    /**
     * The capture argument is dropped; only uploadMsg and acceptType reach the callback.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    /**
     * Leaves titleListener null, so onReceivedTitle only calls super.
     */
    public MyWebChomeClient(Activity activity, OpenFileChooserCallBack openFileChooserCallBack) {
        mActivity = activity;
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback's boolean is returned unchanged; per WebChromeClient, true means the app
        // now owns filePathCallback and must complete it.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView,filePathCallback,fileChooserParams);
    }

    public interface OpenFileChooserCallBack {
        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
        void onProgressChanged(int explandIndex, String msg, String title);
    }

    /**
     * Fullscreen state, set together in onShowCustomView and cleared in onHideCustomView; a
     * non-null mCustomView marks fullscreen as active.
     */
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;

    private WebTitleListener titleListener;

    public MyWebChomeClient(Activity activity, OpenFileChooserCallBack openFileChooserCallBack, WebTitleListener listener) {
        mActivity = activity;
        mOpenFileChooserCallBack = openFileChooserCallBack;
        titleListener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(titleListener != null){
            titleListener.onWebTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);
        // Progress is sent as text with index 4 and the current title, so 35 percent becomes (4,
        // "35", title).
        mOpenFileChooserCallBack.onProgressChanged(4 ,newProgress + "", view.getTitle());
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * 处理javascript中的alert
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // The page's alert text appears in the app's own two-button dialog; both button handlers
        // are empty, so the dialog only displays the message.
        DialogUtils.createTwoButton(mActivity,"温馨提示",message,"","",true,false,new DialogUtils.TwoButtonDialogListenner(){
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        // The JsResult is settled at once, so the script resumes without waiting for the dialog;
        // returning true stops WebView from showing its default alert.
        result.cancel();
        return true;
    }

    /**
     * 处理javascript中的confirm
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * 处理javascript中的prompt
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * invoke(origin, true, false) allows this origin, but with retain false the grant is not
     * remembered, so later requests prompt again.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // 直接授予地理位置权限
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * 视频播放相关的方法
     */
    @Override
    public void onHideCustomView() {

        // Reverses onShowCustomView: removes the fullscreen view from the decor, restores the
        // saved UI flags and orientation, then tells WebView the view is gone.
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(mCustomView);
        mCustomView = null;
        mActivity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
        mActivity.setRequestedOrientation(mOriginalOrientation);
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show request while one is active closes the current view and reports the new
        // one as hidden at once, instead of stacking views.
        if(mCustomView!=null){
            onHideCustomView();
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        // Saved before the flags below change, so onHideCustomView can restore them.
        mOriginalSystemUiVisibility = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        mOriginalOrientation = mActivity.getRequestedOrientation();
        mCustomViewCallback = callback;
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        // Added straight to the window's decor at full size, so it covers the whole activity,
        // including the WebView.
        decor.addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Immersive fullscreen: the layout extends under the bars, the navigation and status bars
        // are hidden, and IMMERSIVE keeps them hidden until the user swipes.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION		// hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN 	// hide notification bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Optional receiver for page titles, set only by the three-argument constructor.
     */
    public interface WebTitleListener {
        void onWebTitle(WebView webView, String title);
    }
}
