/*
 * Bridges WebView chrome events to a host-supplied OpenFileChooserCallBack and to dialogs on a
 * BaseActivity. File chooser requests from the three openFileChooser forms and from
 * onShowFileChooser go to the callback, as do page progress updates. JavaScript alerts and
 * geolocation prompts are shown with DialogUtils, while beforeunload, confirm and prompt keep the
 * default behavior. Both constructor arguments are stored and used without null checks, so each
 * must be non-null before the first event.
 */
package com.evdavel.android.lwy.model;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.utils.DialogUtils;

public class MyWebChomeClient extends WebChromeClient {
    private BaseActivity mActivity;
    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public MyWebChomeClient(BaseActivity activity, OpenFileChooserCallBack openFileChooserCallBack) {
        this.mActivity = activity;
        this.mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback's boolean is returned unchanged; under the WebChromeClient contract, true
        // means the implementer will invoke filePathCallback itself.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    // 控制网页加载进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The first argument is always the constant 4, and the percentage is sent as text, so 57
        // becomes the string "57", together with the page's current title.
        mOpenFileChooserCallBack.onProgressChanged(4, newProgress + "", view.getTitle());
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // The page does not wait for the dialog: result.cancel() runs right away and returning
        // true marks the alert as handled, so the page's alert() call returns immediately. Both
        // button handlers do nothing.
        DialogUtils.createTwoButton(mActivity,
                mActivity.getString(R.string.reminder), message,
                "", "", true, false,
                new DialogUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public interface OpenFileChooserCallBack {

        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onProgressChanged(int progress, String curProgress, String webViewTitle);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The final copies let the anonymous listener capture the origin and the callback.
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        DialogUtils.createTwoButton(mActivity,
                mActivity.getString(R.string.reminder), requestOrigin + " 请求获取您的位置信息",
                "", "", true, true,
                new DialogUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {
                        // Confirm grants access for this origin and cancel denies it. The third
                        // argument false means the choice is not retained, so the page asks again
                        // next time.
                        permissionCallback.invoke(requestOrigin, true, false);
                    }

                    @Override
                    public void onCancel() {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                });
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
