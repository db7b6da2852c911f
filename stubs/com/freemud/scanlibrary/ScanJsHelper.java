// Stand-in for com.freemud.scanlibrary.ScanJsHelper (private SDK, not served): the page's
// "scan" JavaScript bridge. The page calls window.ScanJsHelper.startScan(callbackName); the helper
// asks for the camera (request code 4), opens the host's scan screen for result (request code 135)
// and hands the code back to the page's callback.
package com.freemud.scanlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public final class ScanJsHelper {

    public static final int REQUEST_CAMERA_PERMISSION = 4;
    public static final int REQUEST_SCAN = 135;
    public static final String ACTION_SCAN = "com.freemud.scanlibrary.SCAN";

    private static final ScanJsHelper INSTANCE = new ScanJsHelper();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private WeakReference<WebView> webViewRef = new WeakReference<>(null);
    private String callbackName;

    private ScanJsHelper() {
    }

    public static ScanJsHelper getInstance() {
        return INSTANCE;
    }

    /** Adds the bridge to the page. */
    public void initScanJsWebBridge(WeakReference<Activity> activity, WebView webView) {
        activityRef = activity != null ? activity : new WeakReference<Activity>(null);
        webViewRef = new WeakReference<>(webView);
        if (webView != null) {
            webView.addJavascriptInterface(this, "ScanJsHelper");
        }
    }

    @JavascriptInterface
    public void startScan(String callback) {
        callbackName = callback;
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openScan(activity);
            }
        });
    }

    public void onCameraPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        Activity activity = activityRef.get();
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && activity != null) {
            openScan(activity);
        } else {
            onScanFailedCallBack();
        }
    }

    private void openScan(Activity activity) {
        Intent intent = new Intent(ACTION_SCAN).setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_SCAN);
        } else {
            onScanFailedCallBack();
        }
    }

    public void onScanSuccessCallBack(String code) {
        callBack(true, code);
    }

    public void onScanFailedCallBack() {
        callBack(false, "");
    }

    private void callBack(boolean success, String code) {
        final WebView webView = webViewRef.get();
        if (webView == null || callbackName == null || callbackName.isEmpty()) {
            return;
        }
        final String js = "javascript:" + callbackName + "(" + (success ? "1" : "0") + ","
                + JSONObject.quote(code == null ? "" : code) + ")";
        webView.post(() -> webView.loadUrl(js));
    }
}
