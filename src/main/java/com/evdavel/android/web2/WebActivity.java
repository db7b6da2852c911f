/*
 * Hosts one web page in an AgentWeb-managed WebView and connects it to native features. The start
 * helpers pass url, title and close-button extras. initDate rewrites the url through NewUrls and
 * loads it, and may show a one-time agreement dialog for certain shop pages. Navigation requests
 * go through mWebViewClient, which turns custom nexus schemes, tel links and payment links into
 * native actions, several of them routed by a numeric type through onWebViewCallback. Page file
 * inputs open a photo/video/gallery chooser whose pending ValueCallback is held in a field until
 * onActivityResult or a cancel path answers it. Alipay results are reported back to the page
 * through the JavaScript functions paySuccess or payFail.
 */
package com.evdavel.android.web2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.PhoneUtils;
import com.freemud.scanlibrary.ScanJsHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.evdavel.android.R;
import com.evdavel.android.alipay.PayResult;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.common.NewAnnounceContentActivity;
import com.evdavel.android.databinding.ActivityWebBinding;
import com.evdavel.android.discode.DisCodeToUseActivity;
import com.evdavel.android.file.FileUtils;
import com.evdavel.android.file.MediaStoreHandler;
import com.evdavel.android.login.task_login.Action;
import com.evdavel.android.login.task_login.LoginValid;
import com.evdavel.android.login.task_login.SingleCall;
import com.evdavel.android.model.DialogAuthBean;
import com.evdavel.android.net.NewUrls;
import com.evdavel.android.pay.base.ALIPayHelper;
import com.evdavel.android.setting.SafeSettingsActivity;
import com.evdavel.android.utils.AuthRequestController;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.ImageUtil;
import com.evdavel.android.utils.PermissionUtil;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.utils.commonjump.CommonJump;
import com.evdavel.android.utils.permission.ApplyPermissionListener;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.dialog.AuthClickListener;
import com.evdavel.android.web.AndroidBug5497Workaround;
import com.evdavel.android.web.MyWebChomeClient;
import com.promise.GlobalExecutor;
import com.solrito.commons.base.BaseActivity;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.bean.CommonCmsJump;
import com.solrito.commons.commonutils.ToastUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 网页容器 ===- only web
 *
 */
public class WebActivity extends BaseActivity implements Action, MyWebChomeClient.OpenFileChooserCallBack {

    private String mUrl = "";
    private String mTitle = "";
    /**
     * Read from the isTabFrom extra. Neither start helper sets it, so it is 0 unless a caller adds
     * it. dialogOpenZHX skips the agreement when it is 3 or 4.
     */
    private int isTabFrom = -1;
    // 实际加载的地址
    private String myLoadUrl = "";
    /**
     * These request codes let onActivityResult tell apart the three chooser outcomes: gallery
     * pick, photo capture and video capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 2;

    private static final int P_CODE_PERMISSIONS = 101;

    /**
     * 支付参数带回去
     */
    private String paramsPay = "";

    /**
     * Created only when the url extra is non-empty, so it stays null otherwise. The lifecycle and
     * key handlers check mUrl for that reason.
     */
    private AgentWeb mAgentWeb;

    private ActivityWebBinding mBinding;

    /**
     * Opens the page with an explicit close-button choice. The given title shows in the toolbar
     * until the page supplies one of its own.
     */
    public static void start(Activity activity, String url, String title, boolean showLeftClose) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showLeftClose",showLeftClose);
        activity.startActivity(intent);
    }


    /**
     * Same as the four-argument start, except that the close button is always shown.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showLeftClose",true);
        activity.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        mBinding = ActivityWebBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hides the navigation bar in sticky immersive mode, so a swipe from the edge shows it
        // only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        AndroidBug5497Workaround.assistActivity(WebActivity.this);

        // The back arrow walks the page history first (see go_back), whereas the close button ends
        // the activity at once.
        mBinding.utb.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_back();
            }
        });

        mBinding.utb.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initDate();
    }

    @Override
    public void initPresenter() {

    }

    protected void initDate() {
        // Precondition: the activity must be started with extras, because getExtras() is
        // dereferenced directly. Missing keys read as null, 0 or false.
        mTitle = getIntent().getExtras().getString("title");
        isTabFrom = getIntent().getExtras().getInt("isTabFrom");
        boolean showLeftClose = getIntent().getExtras().getBoolean("showLeftClose");

        if (showLeftClose){
            mBinding.utb.setCloseVisible(View.VISIBLE);
        }else {
            mBinding.utb.setCloseVisible(View.GONE);
        }

        mBinding.utb.setMidText(mTitle);

        mUrl = getIntent().getExtras().getString("url");

        // An empty url ends setup here, before AgentWeb is created, so no page loads and the
        // agreement dialog never appears.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "";
            return;
        }

        // All spaces are removed, e.g. "a b.html" becomes "ab.html", before NewUrls builds the
        // address that is actually loaded.
        mUrl = mUrl.replaceAll(" ", "");

        myLoadUrl = NewUrls.INSTANCE.getWebUrl(mUrl);

        Log.e("zhh", myLoadUrl);
        Log.d("zhh", mUrl);

        // AgentWeb 使用
        AgentWeb.PreAgentWeb preAgentWeb =
                AgentWeb.with(WebActivity.this)//
                        .setAgentWebParent(mBinding.wvContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//
                        .useDefaultIndicator(ContextCompat.getColor(mContext, R.color.colorPrimary), 2)//
                        .setWebViewClient(mWebViewClient)
                        .setWebChromeClient(chromeClient)
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//
                        .setAgentWebUIController(new AgentWebUIControllerImplBase())
                        .setWebView(WebViewPool.getWebView(this))
                        .createAgentWeb();

        // The builder wires AgentWeb to mWebViewClient for navigation and to chromeClient for the
        // file chooser and titles. It uses a WebView taken from WebViewPool, and checkAndCreate is
        // called once the pool has handed that view out.
        mAgentWeb = preAgentWeb.get();
        mAgentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(10);
        WebViewPool.checkAndCreate();

        // Loads myLoadUrl, not mUrl. mUrl is kept for dialogOpenZHX's address checks and for
        // rebuilding the address after login in call.
        preAgentWeb.ready().go(myLoadUrl);

        dialogOpenZHX();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 扫码所需的相机权限结果交给 ScanJsHelper 处理
        if (requestCode == 4){
            ScanJsHelper.getInstance().onCameraPermissionsResult(requestCode , permissions , grantResults);
        }

        // super still receives every request code, including 4.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拍照视频选择后回调~~~
     * it is so different in different SDK Build Version
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code answers whichever file-chooser callback is pending: the single-Uri one
        // before Lollipop, or the Uri-array one from Lollipop on. A cancel answers it with null
        // through restoreUploadMsg. Exceptions are caught per branch and only logged.
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery pick: before Lollipop, a non-OK result or missing data yields null. From
        // Lollipop, FileChooserParams.parseResult turns the result into a Uri array or null. In
        // both cases the field is cleared after delivery.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if(resultCode == RESULT_CANCELED){//取消啦
                restoreUploadMsg();
                return;
            }

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage == null)
                        return;

                    if (mUploadMessage == null) {
                        return;
                    }
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgForAndroid5 == null)
                        return;

                    mUploadMsgForAndroid5.onReceiveValue(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    mUploadMsgForAndroid5 = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
            if(resultCode == RESULT_CANCELED){//取消啦
                restoreUploadMsg();
                return;
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage == null)
                        return;

                    // Resolves the photo's file path from the capture intent built in
                    // grantedPermission and the returned data. An empty path or a missing file
                    // answers null.
                    final String sPath = ImageUtil.retrievePath(this, mSourceIntent, data);

                    if (TextUtils.isEmpty(sPath) || !new File(sPath).exists()){//获取图片失败的情况
                        mUploadMessage.onReceiveValue(null);
                        return;
                    }

                    // Before Lollipop, the image is reloaded through ImageUtil.getimage and
                    // inserted into MediaStore on the main thread. The content Uri that comes back
                    // is handed to the page.
                    Bitmap bitmap = ImageUtil.getimage(sPath);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                    mUploadMessage.onReceiveValue(uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgForAndroid5 == null)
                        return;

                    final String sPath = ImageUtil.retrievePath(this, mSourceIntent, data);

                    if (TextUtils.isEmpty(sPath) || !new File(sPath).exists()){//获取图片失败的情况
                        mUploadMsgForAndroid5.onReceiveValue(null);
                        return;
                    }

                    // From Lollipop, the same reload and MediaStore insert run on a background
                    // thread in setImageWebview.
                    setImageWebview(mUploadMsgForAndroid5, sPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE){
            if(resultCode == RESULT_CANCELED){//取消啦
                restoreUploadMsg();
                return;
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage == null){
                        // With no pending callback, the handler's video Uri is reset and nothing
                        // is delivered.
                        mediaStoreHandler.resetVideoUri();
                        return;
                    }

                    // The video Uri is read on GlobalExecutor. Delivery is skipped if the callback
                    // was cleared or the activity is finishing by the time the task runs.
                    GlobalExecutor.newInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Uri result = mediaStoreHandler.getVideoUri();

                            if (mUploadMessage == null || isFinishing()) {
                                return;
                            }

                            if (result == null) {//获取视频失败的情况
                                mUploadMessage.onReceiveValue(null);
                                return;
                            }
                            mUploadMessage.onReceiveValue(result);
                            mediaStoreHandler.resetVideoUri();
                        }
                    });

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgForAndroid5 == null){
                        mediaStoreHandler.resetVideoUri();
                        return;
                    }

                    GlobalExecutor.newInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Uri result = mediaStoreHandler.getVideoUri();

                            if (mUploadMsgForAndroid5 == null || isFinishing()) {
                                return;
                            }

                            if (result == null) {//获取视频失败的情况
                                mUploadMsgForAndroid5.onReceiveValue(null);
                                return;
                            }

                            // The Lollipop callback expects an array, so the single Uri is wrapped
                            // in one.
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[] {result});
                            mediaStoreHandler.resetVideoUri();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //扫码回调
        if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
            // Scan results are handled only for RESULT_OK. A missing intent or an empty
            // SCAN_RESULT is reported to ScanJsHelper as a failure.
            if (data == null) {
                ScanJsHelper.getInstance().onScanFailedCallBack();
                return;
            }

            String code = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(code)) {
                ScanJsHelper.getInstance().onScanSuccessCallBack(code);
            } else {
                ScanJsHelper.getInstance().onScanFailedCallBack();
            }
        }
    }


    @Override
    public void onPause() {
        // Pause and resume are forwarded to AgentWeb only when a page was set up, since mAgentWeb
        // is null otherwise.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mAgentWeb != null)
                mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        if (!TextUtils.isEmpty(mUrl)) {
            if (mAgentWeb != null)
                mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Destroys the AgentWeb WebView and clears AgentWeb's disk cache. Both happen only when a
        // url was loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            if (null != mAgentWeb) {
                mAgentWeb.getWebLifeCycle().onDestroy();
            }
            AgentWebConfig.clearDiskCache(getBaseContext());


        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to AgentWeb first. An unhandled back key walks the page history through go_back
        // instead of closing at once. With an empty url, the default handling applies.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mAgentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                go_back();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Go back
     */
    private void go_back() {
        // AgentWeb.back returns false when there is no earlier page, and the activity then
        // finishes. With no AgentWeb at all, it finishes directly.
        if (mAgentWeb == null || !mAgentWeb.back()) {
            finish();
        }
    }

    @Override
    public void onProgressChanged(int newProgress,String loadUrl,String title) {

    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!isDestroyed() && !isFinishing()) {
                if (title == null)
                    return;

                if (title.contains("http") || title.contains(".com"))
                    return;

                mTitle = title;
                mBinding.utb.setMidText(mTitle);
            }
        }


    };

    @Override
    public void call(int code) {
        // -1 is the code the nexuslogin branch passes to SingleCall.doCall with this activity as
        // the action. The load url is rebuilt from mUrl through NewUrls and reloaded in the same
        // WebView.
        if (code == -1){//登录刷新页面
            myLoadUrl = NewUrls.INSTANCE.getWebUrl(mUrl);
            mAgentWeb.getWebCreator().getWebView().loadUrl(myLoadUrl);
        }
    }

    /**
     * 网页回调
     * @param type 不同的值做不通的处理
     */
    private void onWebViewCallback(int type,String params,String title){
        // type selects the action. params carries Base64 text for the payment and page cases, and
        // title is used only by 1004.
        switch (type){
            case 1002://支付宝支付

                // Stored before any check so that onPayResult can echo it back to the page. If
                // Alipay is not installed, nothing else happens.
                paramsPay = params;

                if (ALIPayHelper.isALipayExists(this)) {
                    // The Base64 text is decoded into bytes and turned into a String with the
                    // platform default charset. An empty result shows an error toast instead of
                    // paying.
                    String orderInfo = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));

                    if (!"".equals(orderInfo)) {
                        alipayMethods(orderInfo);
                    } else {
                        Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 1022://微信公众号支付

                paramsPay = params;

                // The decoded text must be JSON that carries wxRefer and mwebUrl (see
                // newWeiXinPayMethods).
                String orderInfo = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));

                if (!"".equals(orderInfo)) {
                    newWeiXinPayMethods(orderInfo);
                } else {
                    Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                }

                break;
            case 1004://修改标题

                // A title that is empty, contains "http" or has 25 or more characters blanks the
                // toolbar. For example, a 30-character title shows nothing, while a 10-character
                // one is shown.
                if("".equals(title) || title.contains("http") || title.length() >= 25){
                    mBinding.utb.setMidText("");
                }else{
                    mBinding.utb.setMidText(title);
                }

                break;
            case 1006://跳转原生页面

                // params decodes to JSON holding pageId, a number in string form, and pageValue.
                // pageValue fills both the link and the appId. A missing key or a non-numeric
                // pageId throws, and the exception is only logged.
                String pageJson = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));

                try {
                    JSONObject jsonObject = new JSONObject(pageJson);

                    String pageId = jsonObject.getString("pageId");
                    String pageValue = jsonObject.getString("pageValue");

                    CommonCmsJump commonCmsJump = new CommonCmsJump();
                    commonCmsJump.setLinkType(Integer.parseInt(pageId));
                    commonCmsJump.setLink(pageValue);
                    commonCmsJump.setAppId(pageValue);

                    CommonJump.Companion.jumpCms(this,commonCmsJump,new Bundle(),null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1016://关闭此页面

                finish();

                break;
            case 1029://跳转到券码页面

                // This type is also reached from the nexuscommon gotoScan scheme.
                DisCodeToUseActivity.startAction(this);

                break;
        }
    }

    /**  微信支付-新 */
    private void newWeiXinPayMethods(String orderInfo) {
        try {
            // The order JSON must give both wxRefer and mwebUrl. The H5 payment page is then
            // loaded in this WebView with wxRefer as the Referer header; otherwise an error toast
            // is shown. Invalid JSON is only logged.
            JSONObject jsonObject = new JSONObject(orderInfo);
            String wxRefer = jsonObject.optString("wxRefer");//微信认证的商户域名
            String mwebUrl = jsonObject.optString("mwebUrl");//微信支付的H5地址
            if (!"".equals(wxRefer) && !"".equals(mwebUrl)){
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", wxRefer);

                mAgentWeb.getWebCreator().getWebView().loadUrl(mwebUrl, extraHeaders);
            }else {
                Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     *
     * @param resOrderInfo
     */
    private void alipayMethods(String resOrderInfo) {
        // PayTask.pay blocks until the payment flow ends, so it runs on GlobalExecutor rather than
        // the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebActivity.this);
                // 调用支付接口获取支付结果
                String result = alipay.pay(resOrderInfo, true);

                PayResult payResult = new PayResult(result);
                // Only the resultStatus part of the SDK result string decides which page callback
                // runs.
                final String resultInfo = payResult.getResultStatus();
                // 提示和回调网页需在主线程执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {
                            Toast.makeText(WebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            onPayResult(0,resultInfo);
                        } else if (TextUtils.equals(resultInfo, "8000")) {
                            // Status 8000 shows a pending toast but still reports 1 to the page.
                            // Every other status except 9000 also reports 1, without a toast.
                            Toast.makeText(WebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            onPayResult(1,resultInfo);
                        } else {
                            onPayResult(1,resultInfo);
                        }
                    }
                });
            }
        };
        GlobalExecutor.newInstance().submit(payRunnable);
    }

    /**
     * 支付成功或者失败在回调给web
     * @param result 0 成功 1 失败
     */
    public void onPayResult(int result, String resuleStatus) {
        // resuleStatus is inserted unquoted, so "9000" produces javascript:paySuccess(9000,"...")
        // with paramsPay as a quoted string. Nothing is called if the WebView is gone.
        switch (result) {
            case 0:
                if (mAgentWeb.getWebCreator().getWebView() == null)
                    return;
                mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:paySuccess(" + resuleStatus+","+ toJsString(paramsPay) +")");
                break;
            case 1:
                if (mAgentWeb.getWebCreator().getWebView() == null)
                    return;
                mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:payFail(" + resuleStatus+","+ toJsString(paramsPay) +")");
                break;
        }
    }

    /**
     * 转换为 JavaScript 字符串字面量
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }


    /** 商城协议 */
    private SpannableStringBuilder initZhxAgreement() {
        // The red, clickable range is set by offsets from the end of zhx_rules. For a 40-character
        // string it covers characters 26 up to 32, six in all, so the link text must sit at
        // exactly that place in the resource.
        SpannableStringBuilder ssbProtocol = new SpannableStringBuilder(getString(R.string.zhx_rules));

        ssbProtocol.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1_red)),
                ssbProtocol.length() - 14, ssbProtocol.length() - 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssbProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the range opens the agreement page as a URL in
                // NewAnnounceContentActivity.
                NewAnnounceContentActivity.Companion.startAction(WebActivity.this, NewAnnounceContentActivity.TYPE_URL, "https://h5.partner-shop.example/pagesC/privacy/index");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
            }
        }, ssbProtocol.length() - 14, ssbProtocol.length() - 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssbProtocol;
    }

    // 商城协议
    public void dialogOpenZHX() {
        // The dialog is skipped for isTabFrom 3 or 4, for urls that match none of the three shop
        // markers, and once the FistZHXdialog preference is true.
        if (isTabFrom == 3 || isTabFrom == 4) {
            return;
        }

        // indexOf(...) > 0 requires the marker to appear after position 0. A url starting with the
        // marker itself does not match, while a scheme-prefixed url does.
        if ((mUrl.indexOf("h5.partner-shop.example/?") > 0) || (mUrl.indexOf("h5.partner-shop.example/pages/goods/detail") > 0)
                || (mUrl.indexOf("h5.partner-shop.example/pages/cms/index") > 0)) {

            if (UtilMethod.getBooleanSp(this, "FistZHXdialog")) {
                return;
            }

            DialogUtils.createTwoButtonHtml(this, "提示", initZhxAgreement(), "确认", "取消", false, true, new DialogUtils.TwoButtonDialogListenner() {
                @Override
                public void onConfirm() {
                    // Confirming stores the flag, so the dialog does not come back. Cancelling
                    // closes the page and leaves the flag unset, so the question is asked again
                    // next time.
                    UtilMethod.setBooleanSp(WebActivity.this, "FistZHXdialog", true);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });

        }
    }

    //========== 上传图片、拍照等 ==== start ================
    MediaStoreHandler mediaStoreHandler;
    /**
     * Pending chooser callbacks. Each is set by its matching openFileChooser method and answered
     * later in onActivityResult, restoreUploadMsg or setImageWebview.
     */
    private ValueCallback mUploadMessage;//<5以下的回调处理
    public ValueCallback mUploadMsgForAndroid5;//>5以上的回调处理
    /**
     * The title listener ignores null titles and titles containing "http" or ".com", so URL-like
     * titles never replace the toolbar text. It also does nothing once the activity is finishing
     * or destroyed.
     */
    private MyWebChomeClient chromeClient = new MyWebChomeClient(this,this , new MyWebChomeClient.WebTitleListener() {
        @Override
        public void onWebTitle(WebView webView, String webTitle) {

            if (!isDestroyed() && !isFinishing()) {
                if (webTitle == null)
                    return;

                if (webTitle.contains("http") || webTitle.contains(".com"))
                    return;

                mTitle = webTitle;
                mBinding.utb.setMidText(mTitle);
            }
        }
    });

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Pre-Lollipop chooser path: the callback is kept until the chosen option completes or is
        // cancelled.
        this.mUploadMessage = uploadMsg;

        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMsgForAndroid5 = filePathCallback;
        showOptions();
        // Returning true tells the WebView the chooser is handled here, which obliges the app to
        // answer filePathCallback later.
        return true;
    }

    /**
     * The last capture or pick intent started. onActivityResult passes it to
     * ImageUtil.retrievePath.
     */
    private Intent mSourceIntent;

    /**
     * 上传图片资源选择
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dismissing the dialog without a choice answers the pending callback with null, so the
        // page's file input is not left waiting.
        builder.setOnCancelListener(new DialogOnCancelListener());

        builder.setTitle("请选择操作");
        // The item order fixes the which values used downstream: 0 is photo, 1 is video and 2 is
        // gallery.
        builder.setItems(new String[]{"拍照","录像", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        authRequest(which);
                    }
                });
        builder.show();
    }


    private void authRequest(int which){
        // Photo and video need camera and storage, and the gallery needs only storage. The initial
        // AUTH_CAMERA remains only for a which outside 0 to 2.
        int dialogId = DialogAuthBean.AUTH_CAMERA;

        if (0 == which || 1 == which){
            dialogId = DialogAuthBean.AUTH_CAMERA_STORAGE;
        }else if (2 == which){
            dialogId = DialogAuthBean.AUTH_STORAGE;
        }

        new AuthRequestController(this).requestAuth(dialogId, new AuthClickListener() {
            @Override
            public void onNextAction(String ... permissions) {
                // A null or empty permission list is treated as not requested, so the pending
                // callback is released with null.
                if (permissions != null && permissions.length > 0){
                    mediaOption(which,permissions);
                }else {//权限未申请!
                    restoreUploadMsg();
                }
            }
        },false);
    }


    private void mediaOption(int which,String ... permissions){
        // Requests the runtime permissions. A grant proceeds to grantedPermission, and a refusal
        // answers the pending callback with null.
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] per) {
                grantedPermission(which);

            }

            @Override
            public void onApplyFail(String[] per) {

                restoreUploadMsg();
            }
        },permissions);
    }


    private void grantedPermission(int which){
        // fixDirPath only queues the directory creation on GlobalExecutor, so that work runs
        // alongside the code below rather than strictly before it.
        FileUtils.initAppDir();
        fixDirPath();

        // The handler is created once per activity, on the first grant, with a file name made from
        // the millisecond clock plus .jpg. Later captures reuse it.
        if (mediaStoreHandler == null) {
            String filePathImg = FileUtils.getImageFile();
            mediaStoreHandler = new MediaStoreHandler(filePathImg, System.currentTimeMillis() + ".jpg");
        }

        switch (which){
            case 0://打开相机
                // cameraIsCanUse is checked even after the grant. If it returns false, a dialog
                // offers the app settings page instead of starting the camera.
                if (!PermissionUtil.cameraIsCanUse()) {
                    dialogOpenBtnToPermissions("温馨提示", "此项服务需要您授权相机权限！");
                } else {
                    mSourceIntent = mediaStoreHandler.takePhoto(this);
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
                break;
            case 1://拍摄视频
                if (!PermissionUtil.cameraIsCanUse()) {
                    dialogOpenBtnToPermissions("温馨提示", "此项服务需要您授权相机权限！");
                } else {
                    mSourceIntent = mediaStoreHandler.takeVideo(this);
                    startActivityForResult(mSourceIntent, REQUEST_CODE_VIDEO_CAPTURE);
                }
                break;
            case 2://打开系统自带文件管理[相册/视频/文件]
                // The system picker's result comes back under REQUEST_CODE_PICK_IMAGE whether an
                // image or a video was picked.
                mSourceIntent = mediaStoreHandler.selPhotoOrVideo();
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                break;
        }
    }

    private class DialogOnCancelListener implements DialogInterface.OnCancelListener{
        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }
    }

    /**
     * 权限未申请!
     */
    private void restoreUploadMsg() {
        // Only one callback is answered, and the pre-Lollipop one takes priority if both are set.
        // Answering with null and clearing the field lets the page's file input be used again.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    /**
     * 压缩图片
     *
     * @param mUploadMsgForAndroid5
     * @param sourcePath
     */
    private void setImageWebview(final ValueCallback mUploadMsgForAndroid5, final String sourcePath) {
        // The parameter shadows the field of the same name. The callback is answered from the
        // background thread, with null when MediaStore insertImage returns no Uri.
        GlobalExecutor.newInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.getimage(sourcePath);
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (TextUtils.isEmpty(inserted)) {
                    mUploadMsgForAndroid5.onReceiveValue(null);
                    return;
                }
                Uri myUri = Uri.parse(inserted);

                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{myUri});
            }
        });
    }

    /**
     * 修复不存在图片文件目录
     */
    private void fixDirPath() {
        // Creates the image and video directories, including any parent directories, on
        // GlobalExecutor when they are missing.
        GlobalExecutor.newInstance().execute(new Runnable() {
            @Override
            public void run() {
                String filePathImg = FileUtils.getImageFile();
                String filePathVideo = FileUtils.getVideoFile();

                File imageFileF = new File(filePathImg);
                if (!imageFileF.exists()) {
                    imageFileF.mkdirs();
                }

                File videoFileF = new File(filePathVideo);
                if (!videoFileF.exists()) {
                    videoFileF.mkdirs();
                }
            }
        });
    }

    /**
     * 提示并跳转到应用设置页开启权限
     */
    public void dialogOpenBtnToPermissions(String title, String content) {
        DialogUtils.createTwoButton(this, title, content, "确认", "取消", true, true, new DialogUtils.TwoButtonDialogListenner() {
            @Override
            public void onConfirm() {
                // Opens the system details page for this app's fixed package name, where
                // permissions can be switched on. Cancel does nothing.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:com.evdavel.android"));
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //========== 上传图片、拍照等 ==== end ================

    //监听页面加载
    private WebViewClient mWebViewClient = new WebViewClient() {


        // This is the legacy String overload. Returning false lets the WebView load every URL
        // itself, so the scheme handling below applies only where the WebResourceRequest overload
        // is called, from API 24 on.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {  //网页内跳转
            return false;
        }


        /**
         * 拦截网页跳转，处理自定义协议及支付链接
         * @param view
         * @param request
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            if (TextUtils.isEmpty(url))
                return false;

            Log.e("zhh","重定向的地址为：" + url);

            // Custom schemes are matched by prefix in this order. Each handled scheme returns true
            // so the WebView does not try to load it.
            if (url.startsWith("nexuslogin://")) {//登录
                // Registers this activity as the action and LoginValid as the check, then calls
                // with -1, the code that call() treats as a login refresh.
                SingleCall.getInstance().addAction(WebActivity.this).addValid(new LoginValid(WebActivity.this)).doCall(-1);
                return true;
            } else if (url.startsWith("nexusloginout://")) {//点退出
                // Clears the login state and broadcasts update_login_status on the event bus. The
                // page itself is not reloaded here.
                UtilMethod.cleanLogin(WebActivity.this);
                EventBusUtil.sendEvent(new EventT<>("update_login_status", null));
                return true;
            } else if (url.startsWith("nexuscomment://")) {// 评论

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens this app's market page. Without a market app, the exception is caught
                    // and a toast is shown.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("nexusindex://toindex")) {//首页
                onWebViewCallback(1016,"","");
                return true;
            } else if (url.startsWith("https://www.member-portal.example/nexuscommon")) {//官网 - 首页
                onWebViewCallback(1016,"","");
                return true;
            } else {
                if (url != null) {
                    String d_url = URLDecoder.decode(url);
                    if (d_url != null && d_url.endsWith("nexusindex://toindex")) {
                        onWebViewCallback(1016,"","");
                        return true;
                    }
                }
            }


            if (url.startsWith("nexuscommon://gotoScan")) {//扫一扫

                // gotoScan reuses type 1029, which opens DisCodeToUseActivity.
                onWebViewCallback(1029,"","");
                return true;

            } else if (url.startsWith("nexuscommon://gotoCardList")) {//卡列表

                startActivity(new Intent(WebActivity.this, MyCardActivity.class));
                return true;

            } else if (url.startsWith("nexuscommon://gotoSecuritySettings")) {//安全中心

                startActivity(new Intent(WebActivity.this, SafeSettingsActivity.class));
                return true;

            } else if (url.startsWith("tel:")) {//拨打电话

                // Every "tel:" occurrence is removed, so tel:12345 dials 12345.
                String onlinePhone = url.replaceAll("tel:", "");
                PhoneUtils.dial(onlinePhone);
                return true;

            }

            //支付方式的处理方式
            if ((url.startsWith("alipays:") || url.startsWith("alipay") || url.contains("platformapi/startApp") || url.contains("platformapi/startapp"))
                    && ALIPayHelper.isALipayExists(WebActivity.this)) {//支付宝内部链接，且已安装支付宝客户端

                // The link is parsed as an intent URI and marked BROWSABLE. Its component and
                // selector are cleared so that it resolves only through intent filters, and
                // failures are logged. When Alipay is not installed, these links skip this branch
                // and end at the final return true without loading.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivityIfNeeded(intent, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.startsWith("weixin://wap/pay?")) { //微信h5支付

                //微信内部连接，没有安装微信给出提示
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("请安装微信最新版！");
                }
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {//微信公众号以h5方式支付  -==  return false;
                return false;
            }

            // split drops trailing empty strings, so "x?params=" yields a single piece. Such a url
            // is consumed here, before the [1] lookups below are reached.
            if (url.contains("params=") && url.split("params=").length < 2) {
                return true;
            }

            String scheme = url.split("params=")[0];
            if (scheme.equals("nexuspay://aliPay?")) {
                String aliPayJson = url.split("params=")[1];
                if (!"".equals(aliPayJson) && aliPayJson.length() > 1){

                    onWebViewCallback(1002,aliPayJson,view.getTitle());
                    return true;

                }
            }

            if (scheme.equals("nexuspay://tenPay?")) {
                String weiXinJson = url.split("params=")[1];
                if (!"".equals(weiXinJson) && weiXinJson.length() > 1){

                    onWebViewCallback(1022,weiXinJson,view.getTitle());
                    return true;

                }
            }

            if (scheme.equals("nexuscommon://gotopage?")) {
                String pageParams = url.split("params=")[1];
                if (!"".equals(pageParams) && pageParams.length() > 1){

                    onWebViewCallback(1006,pageParams,view.getTitle());
                    return true;

                }
            }

            // Remaining http(s) urls load in this same WebView. Anything else is consumed without
            // loading, so unrecognised schemes never reach the WebView.
            if (url.startsWith("https") || url.startsWith("http")) {
                view.loadUrl(url);
                return true;
            }

            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书有误时不继续加载
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

        }

        /**
         * API 23 版本加此方法
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        /**
         * API 23 以下加此方法
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            int apiVersion = Build.VERSION.SDK_INT;
        }


        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    };

}
