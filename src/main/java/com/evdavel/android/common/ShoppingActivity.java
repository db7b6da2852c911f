/*
 * Hosts one WebView page and bridges it to native features: payments, login, sharing, scanning,
 * file upload, phone calls and title-bar styling. The page loads from the "url" extra, or from
 * "htmlData" when no valid URL is given. The page asks for native work by navigating to
 * custom-scheme URLs. shouldOverrideUrlLoading catches these, cuts off the Base64 payload after
 * "params=", and hands it to onWebViewCallback under a TYPE_ code. Results go back to the page
 * through loadUrl("javascript:…") calls such as paySuccess, payFail, loginSuccess, scanSuccess and
 * hasDown. Pending upload callbacks, paramsPay, paramsLogin and the two pay-return flags are
 * shared state. onResume and onActivityResult read them to close flows that left the activity.
 */
package com.evdavel.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alipay.sdk.app.PayTask;
import com.freemud.scanlibrary.ScanJsHelper;
import com.google.gson.Gson;
import com.bratenix.ImageLoadUtils;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.dao.LoginEventHandler;
import com.evdavel.android.R;
import com.evdavel.android.alipay.PayResult;
import com.evdavel.android.broadcastReceiver.manager.NetworkChangeManager;
import com.evdavel.android.broadcastReceiver.manager.NetworkObserver;
import com.evdavel.android.file.FileUtils;
import com.evdavel.android.file.MediaStoreHandler;
import com.evdavel.android.login.task_login.Action;
import com.evdavel.android.login.task_login.LoginValid;
import com.evdavel.android.login.task_login.SingleCall;
import com.evdavel.android.model.CountDownBean;
import com.evdavel.android.model.DialogAuthBean;
import com.evdavel.android.net.NewUrls;
import com.evdavel.android.pay.base.ALIPayHelper;
import com.evdavel.android.pay.base.WXPayHelper;
import com.evdavel.android.salf.SHA1;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.share.ShareCallback;
import com.evdavel.android.share.WebShareByContentController;
import com.evdavel.android.share.WebShareBySettingsController;
import com.evdavel.android.share.WebShareController;
import com.evdavel.android.share.bean.ShareContent;
import com.evdavel.android.shopping.activity.ChangeMemPasswordActivity;
import com.evdavel.android.shopping.activity.ChangePhoneActivity;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.android.shopping.model.RS_OpenOrDown;
import com.evdavel.android.utils.AuthRequestController;
import com.evdavel.android.utils.BrowseTaskController;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.ImageUtil;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.utils.PermissionUtil;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.utils.StatusBarUtil;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.utils.commonjump.CommonJump;
import com.evdavel.android.utils.permission.ApplyPermissionListener;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.CountDownTextView;
import com.evdavel.android.view.dialog.AuthClickListener;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.evdavel.android.web.BaseWebEventHelper;
import com.evdavel.android.web.MyWebChomeClient;
import com.evdavel.android.web.UrlBlockUtils;
import com.evdavel.android.web.WebViewUtils;
import com.evdavel.android.wxapi.WXPayEntryActivity;
import com.promise.GlobalExecutor;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.solrito.commons.base.BaseActivity;
import com.solrito.commons.bean.CommonCmsJump;
import com.solrito.commons.base.mvp.NoModel;
import com.solrito.commons.base.mvp.NoPresenter;
import com.solrito.commons.commonutils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity is the callback target for the chrome client's file
 * chooser and progress, login broadcasts, share results, the UnionPay secure-element query, WeChat
 * pay results and the login Action that reloads the page.
 */
public class ShoppingActivity extends BaseActivity<NoPresenter, NoModel> implements View.OnClickListener, MyWebChomeClient.OpenFileChooserCallBack, LoginEventHandler.OnLoginEventListener, ShareCallback, UPQuerySEPayInfoCallback, WXPayEntryActivity.WxPayListener, Action {

    /**
     * 日志TAG
     */
    private static final String TAG = "ShoppingActivity";
    /**
     * Request codes for the three upload routes that grantedPermission starts. onActivityResult
     * branches on them to answer whichever upload callback is pending.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 2;
    /**
     * 微信支付返回标志
     */
    private static final int TYPE_WEIXIN = 1001;
    /**
     * 支付宝支付返回标志
     */
    private static final int TYPE_ALI = 1002;
    /**
     * 进入第三方应用标志
     */
    private static final int TYPE_THIRD = 1003;
    /**
     * web页标题处理
     */
    private static final int TYPE_TITLE = 1004;
    /**
     * Progress values from onProgressChanged go through this type to handler message 0. TYPE_PAGE
     * opens a native page through gotoPage.
     */
    private static final int TYPE_PROGRESS = 1005;
    private static final int TYPE_PAGE = 1006;
    /**
     * 分享
     */
    private static final int TYPE_SHARE = 1007;
    /**
     * 跳转登录
     */
    private static final int TYPE_LOGIN = 1008;
    /**
     * 跳转修改手机
     */
    private static final int TYPE_CHANGE_PHONE = 1009;
    /**
     * 跳转修改密码
     */
    private static final int TYPE_CHANGE_PWD = 1010;

    /**
     * TYPE_SHARE_PLATFORM has an empty case in onWebViewCallback. TYPE_SHARE_CONTENT configures
     * the title-bar share button from a page payload.
     */
    private static final int TYPE_SHARE_PLATFORM = 1011;
    private static final int TYPE_SHARE_CONTENT = 1012;
    /**
     * The open-or-download request launches or downloads one app. The has-down request tells the
     * page which listed apps are installed.
     */
    private static final int TYPE_OPEN_OR_DOWN = 1013;
    private static final int TYPE_HAS_DOWN = 1014;
    // 跳转密码
    private static final int TYPE_GOTO_PAY_PW = 1015;
    /**
     * Makes onWebViewCallback finish this activity, returning to whatever screen opened it.
     */
    private static final int TYPE_TO_INDEX = 1016;

    /**
     * Pay routes for UnionPay: a card-info query, a normal payment, a secure-element payment, a
     * WeChat mini-program launch, the settings-driven share, and the WeChat H5 payment that loads
     * inside the WebView.
     */
    private static final int TYPE_UNION_PAY_TYPE = 1017;
    private static final int TYPE_UNION_PAY = 1018;
    private static final int TYPE_ANDROID_PAY = 1019;
    private static final int TYPE_WX_XCX_PAY = 1020;
    private static final int TYPE_SHARE_BY_SETTINGS = 1021;
    private static final int TYPE_WX_NEW_PAY = 1022;
    /**
     * 跳转外链
     */
    private static final int TYPE_OPENWEBOUT = 1023;
    /**
     * 检查网络状态
     */
    private static final int TYPE_CHECK_NETWORK = 1024;
    //跳转扫码
    private static final int TYPE_GUAI_SHOU_OPEN_SCAN = 1025;
    //顶部栏设置
    private static final int TYPE_NAVIGATIONBAR = 1026;
    /**
     * Full title-bar restyle: colour, status-bar tone, home image, close button and icon theme.
     */
    private static final int TYPE_NAVIGATIONBARSTYLE = 1027;

    /**
     * Result codes checked in onActivityResult. A RESULT_OK login calls loginSuccess, a
     * CHANGE_PHONE_SUCCESS result closes this screen, and a scan result is sent to scanSuccess.
     */
    private static final int REQUEST_LOGIN = 12008;
    private static final int REQUEST_CHANGEPHONE = 12009;
    private static final int REQUEST_SCAN = 12010;
    // 银联控件返回的请求码
    private static final int REQUEST_UNION_PAY = 10;
    private static final int P_CODE_PERMISSIONS = 101;
    /**
     * Used when opening the app-details settings screen; onActivityResult ignores its result.
     */
    private static final int QUESTION_GOTO_DETAILS_SETTINGS = 2001;
    /**
     * Card number from the "cardNo" extra; sent encrypted to the page only by
     * webViewLoadUrlCallBack.
     */
    private String cardNo = "";
    private UnityTilterBar utb;
    private LinearLayout llNetError;
    public WebView webview;
    /**
     * Created lazily in grantedPermission and then reused. It builds the capture intents and holds
     * the recorded video's Uri until the video branch of onActivityResult reads and resets it.
     */
    MediaStoreHandler mediaStoreHandler;
    /**
     * Pending file-chooser answer for API 21 and up, answered with a Uri array or null. The field
     * below is the single-Uri form for older versions. Each one is set to null once answered, so
     * it is answered only once.
     */
    public ValueCallback mUploadMsgForAndroid5;
    private ValueCallback mUploadMessage;
    private ProgressBar progressBar;
    /**
     * The current page address. It is updated on every navigation the WebView is allowed to make
     * and on each page finish. It is the URL cookies are set for and what call(-1) reloads.
     */
    private String loadUrl = "";
    /**
     * loadUrl after mapping through NewUrls.getWebUrl; this is the address actually requested.
     */
    private String myLoadUrl = "";
    private String htmlData = "";
    /**
     * Base64 payload of the last payment request, still encoded. It is echoed as the second
     * argument of paySuccess/payFail so the page can match the result to its order.
     */
    private String paramsPay = "";
    /**
     * Payload from the last gotoLogin request, returned unchanged as the first argument of
     * loginSuccess.
     */
    private String paramsLogin = "";
    private boolean isShowTitle = true;
    private WebShareController mWebShareController;
    private WebShareBySettingsController mWebShareBySettingsController;
    private BaseWebEventHelper mWebEventHelper;
    private WebShareByContentController mWebShareByContentController;
    private CountDownBean countDown;
    private CountDownTextView mCountDownView;
    private NetworkObserver mNetworkObserver;
    private SharedPreferenceUtil spu;

    private IWXAPI api;
    private UMShareAPI mShareAPI;
    private ShareBoardConfig config;

    /**
     * Secure-element name, type and card count from the UnionPay query, filled in by onResult.
     * Until that answer arrives they stay "" and 0.
     */
    private String SEType = "";
    private String SEName = "";
    private int cardNumbers = 0;
    /**
     * The last capture intent. ImageUtil.retrievePath uses it with the result data to find the
     * photo file.
     */
    private Intent mSourceIntent;
    /**
     * Set when a WeChat H5 payment starts. onResume then posts handler message 2 so the page hears
     * that the user came back.
     */
    private Boolean isWXWapPay = false;
    /**
     * True only until the first page finishes, so the member id is pushed to the page once per
     * activity.
     */
    private Boolean isFirstTime = true;
    /**
     * Set when the mini program or the Alipay app is launched. onResume then posts handler message
     * 3.
     */
    private Boolean isWXXCXPay = false;
    private WXPayEntryActivity wxp;
    private CookieManager cookieManager;
    private String targetUrl = "";

    /**
     * Handler on the thread that created the activity. Worker threads and delayed tasks post here
     * so that views and the WebView are touched on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 加载进度
                    int progress = Integer.valueOf("" + msg.obj);
                    if (progress >= 0 && progress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    } else if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    }
                    break;
                case 1:
                    // 支付宝支付结果
                    String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ShoppingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        onPayResult(0, resultStatus);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ShoppingActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        onPayResult(1, resultStatus);
                    } else {
                        onPayResult(1, resultStatus);
                    }
                    break;
                case 2:
                    // 微信h5支付返回
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isWXWapPay = false;
                            webview.loadUrl("javascript:h5PayBack('" + "android" + "')");
                        }
                    }, 1000L);
                    // 继续执行 case 3
                case 3:
                    // Message 3 clears isWXXCXPay after 500 ms and tells the page with
                    // h5PayBack('Android'). The flag is cleared inside the delayed task, so an
                    // onResume in between posts the message again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isWXXCXPay = false;
                            if (webview != null) {
                                webview.loadUrl("javascript:h5PayBack('Android')");
                            }
                        }
                    }, 500L);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets only the "url" extra. htmlData, cardNo and countDown are then absent, and the title bar
     * shows by default.
     */
    public static void startAction(Activity activity, String url) {
        Intent intent = new Intent(activity, ShoppingActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
        initEvent();
        NetworkChangeManager.newInstance().register(mNetworkObserver);
        spu = SharedPreferenceUtil.getInstance(this);

        // 分享
        config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleText("分享");
        config.setIndicatorVisibility(false);

        mShareAPI = UMShareAPI.get(this);
        // Asks UnionPay for secure-element pay info. The answer comes back later through
        // onResult(SEName, SEType, cardNumbers, extra), or through onError.
        UPPayAssistEx.getSEPayInfo(this, this);
        // Registers for login events handled by onLoginEvent; onDestroy removes the listener.
        LoginEventHandler.addListener(this);

        // 按H5设置的分享方式
        mWebShareBySettingsController = new WebShareBySettingsController(this);
        mWebShareBySettingsController.initWebShareHelper(webview, mShareAPI);
        mWebShareBySettingsController.setShareCallback(this);

        // 分享面板方式
        mWebShareController = new WebShareController(webview, config);
        mWebShareController.setActivity(this);
        mWebShareController.setUMShareAPI(mShareAPI);
        mWebShareController.setShareCallback(this);

        // Web 事件
        mWebEventHelper = new BaseWebEventHelper(webview);

        // 分享方式（按内容分享）
        mWebShareByContentController = new WebShareByContentController(webview);
        mWebShareByContentController.setActivity(this);
        mWebShareByContentController.setShareCallback(this);
        mWebShareByContentController.setUMShareAPI(mShareAPI);
        mWebShareByContentController.setConfig(config);

    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_mail_web;
    }

    @Override
    public void initPresenter() {

    }

    private void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // The "url" extra may be missing. initWebView then falls back to htmlData when
        // TextUtil.isValidate rejects the value.
        loadUrl = getIntent().getStringExtra("url");

        htmlData = getIntent().getStringExtra("htmlData");
        cardNo = getIntent().getStringExtra("cardNo");
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);

        // Optional browse-countdown task. When present, BrowseTaskController runs it and shows it
        // in mCountDownView.
        if (getIntent().getSerializableExtra("countDown") != null) {
            countDown = (CountDownBean) getIntent().getSerializableExtra("countDown");
        }

        utb = findViewById(R.id.utb);
        utb.setTheme(1);
        // 隐藏抬头
        utb.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

        progressBar = findViewById(R.id.progerssBarlX);
        llNetError = findViewById(R.id.ll_net_error);
        mCountDownView = findViewById(R.id.mCountDownView);
        if (countDown != null) {
            BrowseTaskController mCountDownController = new BrowseTaskController(this, countDown, mCountDownView);
            mCountDownController.doCountDownTask();
        }

        webview = findViewById(R.id.webview);

        // Cookies must be accepted before initSetCookie writes the login cookie; onDestroy clears
        // them again.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The chrome client reports file-chooser requests and progress back to this activity. The
        // title listener passes the view's URL and the title text, and only the title text is
        // shown.
        webview.setWebChromeClient(new MyWebChomeClient(ShoppingActivity.this, this, new MyWebChomeClient.WebTitleListener() {
            @Override
            public void onWebTitle(WebView view, String url) {
                // 这里在加载网页时候，获取到标题，赋值给标题栏
                onWebViewCallback(TYPE_TITLE, view.getUrl(), url);
            }
        }));

        WebSettings webSettings = webview.getSettings();

        // 设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 关闭密码保存
        webSettings.setSavePassword(false);
        // 滚动条样式
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置支持数据库
        webSettings.setDatabaseEnabled(true);
        // An app-private "database" directory, used as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        // 设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBlockNetworkImage(false);
        // 支持viewport自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        // From API 21 an HTTPS page can load some HTTP resources, because the default there blocks
        // mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //要打开的页面http和https混杂，兼容模式下https页面可加载部分http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Removes JavaScript interfaces that older WebView versions add on their own, so page
        // script cannot reach them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }

        // 扫码功能
        ScanJsHelper.getInstance().initScanJsWebBridge(new WeakReference<Activity>(this), webview);

        // Runs last because it starts the first page load, which needs every WebView setting
        // above.
        initWebView();
    }

    public void initWebView() {
        webview.setWebViewClient(new WebViewClient() {

            // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                if (!"".equals(url)) {
                    if (url.startsWith("nexuslogin://")) {
                        // Login request: SingleCall runs a LoginValid check with this activity as
                        // the Action. The -1 matches the only type call() handles, which reloads
                        // the mapped loadUrl.
                        SingleCall.getInstance().addAction(ShoppingActivity.this).addValid(new LoginValid(ShoppingActivity.this)).doCall(-1);
                        return true;
                    } else if (url.startsWith("nexusloginout://")) {
                        UtilMethod.cleanLogin(ShoppingActivity.this);
                        ShoppingActivity.this.call(-1);
                        return true;
                    } else if (url.startsWith("nexuscomment://")) { // 好评
                        // Opens this app's store listing. Any failure, such as having no market
                        // app, shows a toast instead of crashing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToast("您的手机没有安装Android应用市场");
                            e.printStackTrace();
                        }

                        return true;
                    }

                    if (url.contains("params=")) {
                        if (url.split("params=").length < 2) {
                            return true;
                        }
                    }

                    if (url.split("params=")[0].equals("nexuspay://wxPay?")) {
                        String params = url.contains("params=") ? url.split("params=")[1] : "";


                        if (!"".equals(params) && params.length() > 1) {

                            onWebViewCallback(TYPE_WEIXIN, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuspay://aliPay?")) { //支付宝
                        String params = url.contains("params=") ? url.split("params=")[1] : "";
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_ALI, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexus://unionPay?")) { //银联支付
                        String params = url.contains("params=") ? url.split("params=")[1] : "";

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_UNION_PAY, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexus://unionPayCode?")) { //银联云闪付
                        String params = url.contains("params=") ? url.split("params=")[1] : "";
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_UNION_PAY_TYPE, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuspay://androidPay?")) { //Android Pay
                        String params = url.contains("params=") ? url.split("params=")[1] : "";
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_ANDROID_PAY, params, view.getTitle());
                            return true;
                        }
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")
                            || url.contains("platformapi/startApp") || url.contains("platformapi/startapp")) {
                        if (ALIPayHelper.isALipayExists(ShoppingActivity.this)) {
                            startAlipayActivity(url);
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexusapplicationspread://applicationSpread?")) { //跳转第三方应用或应用市场
                        String params = url.split("params=")[1];

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_THIRD, params, view.getTitle());
                            return true;
                        }
                    } else if (url.equals("nexuscommon://changePhoneNo")) {
                        onWebViewCallback(TYPE_CHANGE_PHONE, "", view.getTitle());
                        return true;
                    } else if (url.equals("nexuscommon://changePwd")) {
                        onWebViewCallback(TYPE_CHANGE_PWD, "", view.getTitle());
                        return true;
                    } else if (url.split("params=")[0].equals("nexuscommon://gotoLogin?")) {
                        // A login request may come with or without a payload. With none,
                        // loginSuccess later echoes "" back to the page.
                        String params = "";
                        if (url.contains("params")) {
                            params = url.split("params=")[1];
                        }
                        onWebViewCallback(TYPE_LOGIN, params, view.getTitle());
                        return true;
                    } else if (url.split("params=")[0].equals("nexuscommon://gotopage?")) {
                        String params = url.split("params=")[1];

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_PAGE, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexusshare://share?")) {
                        String params = url.split("params=")[1];
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_SHARE, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexusshare://settings?")) {
                        String params = url.split("params=")[1];
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_SHARE_BY_SETTINGS, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexusshare://shareContent?")) {
                        String params = url.split("params=")[1];
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_SHARE_CONTENT, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].contains("nexusApp://openOrDown") || url.split("params=")[0].contains("nexusapp://openOrDown")) {
                        String params = url.contains("params=") ? url.split("params=")[1] : "";
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_OPEN_OR_DOWN, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].contains("nexusApp://hasDown") || url.split("params=")[0].contains("nexusapp://hasDown")) {
                        String params = url.contains("params=") ? url.split("params=")[1] : "";

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_HAS_DOWN, params, view.getTitle());
                            return true;
                        }
                    } else if ("nexuscommon://gotoPayPW".equals(url.split("params=")[0])) {
                        // 跳转设置支付密码
                        onWebViewCallback(TYPE_GOTO_PAY_PW, "", "");
                        return true;
                    } else if (url.split("params=")[0].equals("nexuspay://wxMiniProgramPay?")) {
                        String params = url.contains("params=") ? url.split("params=")[1] : "";

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_WX_XCX_PAY, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuspay://tenPay?")) { //微信新支付
                        String params = url.contains("params=") ? url.split("params=")[1] : "";

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_WX_NEW_PAY, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuscommon://openWebOut?")) {
                        String params = url.split("params=")[1];

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_OPENWEBOUT, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuscommon://qrCode?")) {
                        String params = url.split("params=")[1];

                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_GUAI_SHOU_OPEN_SCAN, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuscommon://navigationBar?")) {
                        String params = url.split("params=")[1];
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_NAVIGATIONBAR, params, view.getTitle());
                            return true;
                        }
                    } else if (url.split("params=")[0].equals("nexuscommon://navigationBarStyle?")) {
                        String params = url.split("params=")[1];
                        if (!"".equals(params) && params.length() > 1) {
                            onWebViewCallback(TYPE_NAVIGATIONBARSTYLE, params, view.getTitle());
                            return true;
                        }
                    }
                }

                // Runs for every URL, including the empty one, that the chain above did not
                // consume.
                if (url.startsWith("nexuscommon://checkMobileNetwork")) {
                    // 检查网络
                    onWebViewCallback(TYPE_CHECK_NETWORK, "", "");
                    return true;
                }

                if (url.startsWith("tel:")) {
                    // The whole "tel:" URL becomes the data of a direct-call intent once call
                    // permission is settled.
                    authRequest(url);
                    return true;
                }

                // WeChat H5 pay links must open in the WeChat app, and the WebView cannot load
                // them. When no app handles the intent, a toast asks the user to install WeChat.
                // The URL is consumed either way.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast("请安装微信最新版！");
                            }
                        });
                    }
                    return true;
                }

                // App-store download pages open in an external app. If none can handle them,
                // returning false lets the WebView show the page itself.
                if (url.startsWith("http://a.app.qq.com")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                }
                // Opens this app's system details screen so the user can grant location. The
                // settings result is ignored.
                if (url.startsWith("nexusLBS://location") || url.startsWith("nexuslbs://location")) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + "com.evdavel.android"));
                    startActivityForResult(intent, QUESTION_GOTO_DETAILS_SETTINGS);
                    return true;
                } else if (url.startsWith("nexusindex://toindex")) {
                    // 首页
                    onWebViewCallback(TYPE_TO_INDEX, "", "");
                    return true;
                } else if (UrlBlockUtils.handleUrl(url)) {
                    return true;
                } else if (url != null) {
                    String decode = URLDecoder.decode(url);
                    if (decode != null && decode.endsWith("nexusindex://toindex")) {
                        // 首页
                        onWebViewCallback(TYPE_TO_INDEX, "", "");
                        return true;
                    }
                }
                // A normal navigation: it becomes the current page, and every share controller
                // that already exists is told, so shares point to the page being shown.
                loadUrl = url;
                if (mWebShareBySettingsController != null) {
                    mWebShareBySettingsController.changeUrl(loadUrl);
                }
                if (mWebShareController != null) {
                    mWebShareController.changeUrl(loadUrl);
                }
                if (mWebShareByContentController != null) {
                    mWebShareByContentController.changeUrl(loadUrl);
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not open.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                // Records the final URL after redirects, which can differ from the one seen in
                // shouldOverrideUrlLoading.
                loadUrl = url;
                super.onPageFinished(view, url);
                // Only for the first finished page, and only when logged in and the URL is on one
                // of the listed image or static hosts, the stored member id is passed to the
                // page's getMID function.
                if (isFirstTime) {
                    isFirstTime = false;
                    if (UtilMethod.isLogin(ShoppingActivity.this)) {
                        if (url.contains("image.shop.example") || url.contains("image-uat.shop.example") ||
                                url.contains("static.shop.example") || url.contains("static-uat.shop.example")) {
                            String memberID = UtilMethod.getStringSP(ShoppingActivity.this, "inhon2memberid", "");
                            webview.loadUrl("javascript:getMID('" + memberID + "')");
                        }
                    }
                }
                // A null title clears the title bar; any other title is filtered through
                // TYPE_TITLE.
                if (utb != null) {
                    if (view != null) {
                        if (view.getTitle() != null) {
                            onWebViewCallback(TYPE_TITLE, url, view.getTitle());
                        } else {
                            utb.setMidText("");
                        }
                    }
                }
            }
        });
        // The login cookie is written before the first load, so the first request already carries
        // it. At this point loadUrl is still the raw extra.
        initSetCookie();
        // Downloads are handed to an external app through MyWebViewDownLoadListener instead of
        // being saved by the WebView.
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        Log.e("ShopingActivity", "loadUrl:" + loadUrl);
        if (TextUtil.isValidate(loadUrl)) {
            // The extra is mapped through NewUrls before loading. The raw value stays in loadUrl.
            myLoadUrl = NewUrls.INSTANCE.getWebUrl(loadUrl);
            webview.loadUrl(myLoadUrl);
        } else {
            loadData(htmlData);
        }
    }

    private void loadData(String htmlData) {
        // Inline HTML is loaded with no base URL, as UTF-8 text/html.
        webview.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

    private void initSetCookie() {
        // Only a logged-in user gets the cookie. memberId, token, appVersion and channel go into
        // JSON, are encrypted with TripDesUtil, and are stored as the "evdavel" cookie for
        // loadUrl. If encryption throws, nothing is stored.
        if (UtilMethod.isLogin(this)) {
            String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
            String userToken = UtilMethod.getStringSP(this, "inhon2token", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("memberId", memberId);
            params.put("token", userToken);
            params.put("appVersion", UtilMethod.getAppVersion(this));
            params.put("channel", "AndroidApp");
            try {
                String tripToken = TripDesUtil.Encode(new Gson().toJson(params));
                String cookie = "evdavel=" + tripToken;

                // 设置cookie
                cookieManager.setCookie(loadUrl, cookie);
                // Each further setCookie call stores its own string for the same loadUrl.
                cookieManager.setCookie(loadUrl, "Domain=" + loadUrl);
                cookieManager.setCookie(loadUrl, "OriginURL=" + loadUrl);
                cookieManager.setCookie(loadUrl, "Path=/");
                cookieManager.setCookie(loadUrl, "Version=1");
                // Before API 21 cookies are held in memory until CookieSyncManager syncs them, so
                // the sync is forced here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(this).sync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 修复webview漏洞
    private void dealJavascriptLeak() {
        // Each name is a JavaScript interface that some older WebView versions register without
        // being asked.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
    }

    private void initEvent() {
        // 微信支付结果监听
        wxp = new WXPayEntryActivity();
        WXPayEntryActivity.setWxPayListener(this);
        // 左上角返回
        utb.setLeftImageOnClickListener(this);
        // 关闭窗口
        utb.setCloseOnClickListener(this);
        // 右边点击
        utb.setRightImageOnClickListener(this);
        // 右边分享
        utb.setShareClick(this);
        utb.setShareIconClick(this);

        // 网络状态
        mNetworkObserver = new NetworkObserver() {
            @Override
            public void onNetworkChange() {
                if (mWebEventHelper != null) {
                    mWebEventHelper.callbackMobileNetwork(NetworkDetector.isMobile(ShoppingActivity.this));
                }
            }
        };
    }

    /**
     * @param type   事件类型
     * @param result 有参型数据
     * @param msg    无参型数据
     */
    public void onWebViewCallback(int type, String result, String msg) {
        Logger.i(TAG, "onWebViewCallback: type = " + type);
        // result usually carries the Base64 payload from the URL and msg carries the page title.
        // Each case decodes and parses its own payload.
        switch (type) {
            case TYPE_WEIXIN:// 微信支付
                // When the WeChat app is missing, the request is dropped with no message.
                // paramsPay keeps the still-encoded payload for the later payment callback.
                if (WXPayHelper.isWXPayExists(this)) {
                    paramsPay = result;
                    byte[] base64DecodeTry = Base64.decode(result.getBytes(), Base64.DEFAULT);
                    String pay = new String(base64DecodeTry);
                    if (!"".equals(pay)) {
                        wenXinPayMethods(pay);
                    } else {
                        Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Same pattern for Alipay. An empty decoded payload shows the order-error toast
            // instead of starting payment.
            case TYPE_ALI:// 支付宝
                if (ALIPayHelper.isALipayExists(this)) {
                    paramsPay = result;
                    byte[] base64DecodeTry = Base64.decode(result.getBytes(), Base64.DEFAULT);
                    String data = new String(base64DecodeTry);
                    if (!"".equals(data)) {
                        alipayMethods(data);
                    } else {
                        Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case TYPE_THIRD:// 进入第三方的应用市场
                openThirdApp(result);
                break;
            case TYPE_TITLE:// 是否显示title
                // A title is shown only if it is non-empty, has no "http" and is under 25
                // characters. A page whose title is its own URL therefore shows a blank title.
                // Only on this path, an offline device also swaps the WebView for the
                // network-error layout.
                if (!"".equals(msg) && !msg.contains("http") && msg.length() < 25) {
                    if (mWebShareByContentController != null) {
                        mWebShareByContentController.setWebTitle(msg);
                    }
                    utb.setMidText(msg);
                    if (!UtilMethod.isNetConnect(ShoppingActivity.this)) {
                        webview.setVisibility(View.GONE);
                        llNetError.setVisibility(View.VISIBLE);
                    }
                } else {
                    utb.setMidText("");
                }
                break;
            case TYPE_PROGRESS:
                // Progress goes through handler message 0 so the bar is updated on the handler's
                // thread.
                Message mes = Message.obtain();
                mes.what = 0;
                mes.obj = result;
                handler.sendMessage(mes);
                break;
            case TYPE_PAGE:
                gotoPage(result);
                break;
            case TYPE_SHARE:
                if (mWebShareController == null) {
                    return;
                }
                // Decodes the payload into a ShareContent and opens the share board. Any decode or
                // JSON failure is printed and nothing is shared.
                try {
                    byte[] bytes = Base64.decode(result.getBytes(), Base64.DEFAULT);
                    String strParams = new String(bytes);
                    Gson gson = new Gson();
                    ShareContent shareContent = gson.fromJson(strParams, ShareContent.class);
                    mWebShareController.share(shareContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_CHANGE_PHONE:
                startActivityForResult(new Intent(this, ChangePhoneActivity.class), REQUEST_CHANGEPHONE);
                break;
            case TYPE_CHANGE_PWD:
                startActivity(new Intent(this, ChangeMemPasswordActivity.class));
                break;
            case TYPE_GUAI_SHOU_OPEN_SCAN:
                // pageType 2 tells ScanActivity which mode to use. Its result returns under
                // REQUEST_SCAN and goes to scanSuccess.
                startActivityForResult(new Intent(this, ScanActivity.class).putExtra("pageType", 2), REQUEST_SCAN);
                break;
            case TYPE_LOGIN:
                // 跳转登录
                paramsLogin = result;
                UtilMethod.gotoLogin(this, REQUEST_LOGIN, false);
                break;
            case TYPE_SHARE_PLATFORM:
                break;
            case TYPE_SHARE_CONTENT:
                if (mWebShareByContentController == null) {
                    return;
                }
                // After the content is set, the right area is shown. The share image is visible
                // only when shareStatus is "1", except when there is no share URL and loadUrl
                // carries both memberId= and token=. For example, status "1", share URL "" and a
                // URL with both parameters gives INVISIBLE. A missing shareStatus throws and is
                // caught.
                try {
                    byte[] bytes = Base64.decode(result.getBytes(), Base64.DEFAULT);
                    String strParams = new String(bytes);
                    Gson gson = new Gson();
                    ShareContent shareContent = gson.fromJson(strParams, ShareContent.class);
                    mWebShareByContentController.share(shareContent);
                    String targetUrl = mWebShareByContentController.getShareUrl();
                    utb.showRightArea();
                    if (shareContent.getShareStatus().equals("1")) {
                        if (targetUrl.equals("") && loadUrl.contains("memberId=") && loadUrl.contains("token=")) {
                            utb.setRightImgVisible(View.INVISIBLE);
                        } else {
                            utb.setRightImgVisible(View.VISIBLE);
                        }
                    } else {

                        utb.setRightImgVisible(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_OPEN_OR_DOWN:
                // The payload is decoded here. rs_openOrDown parses it and catches its own errors.
                rs_openOrDown(new String(Base64.decode(result.getBytes(), Base64.DEFAULT)));
                break;
            case TYPE_HAS_DOWN:
                rs_hasDown(new String(Base64.decode(result.getBytes(), Base64.DEFAULT)));
                break;
            case TYPE_TO_INDEX:
                finish();
                break;
            case TYPE_UNION_PAY_TYPE:
                // The decoded payload only has to be non-empty. The reply holds the UnionPay
                // secure-element name, type and card count, which are still "" and 0 if onResult
                // has not arrived.
                byte[] base64Try1 = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String cardAidList = new String(base64Try1);
                if (!"".equals(cardAidList)) {
                    // 完成调用云闪付接口
                    webview.loadUrl("javascript:androidPayCallPack('" + SEName + "','" + SEType + "','" + cardNumbers + "')");
                } else {
                    Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_UNION_PAY:
                // paramsPay is set only after the decoded order is found non-empty. The payment
                // result comes back to onActivityResult under REQUEST_UNION_PAY.
                byte[] base64Try = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String data = new String(base64Try);
                if (!"".equals(data)) {
                    paramsPay = result;
                    unionPayMethods(data);
                } else {
                    Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_ANDROID_PAY:
                // Secure-element pay uses the SEType from the UnionPay query as well as the
                // decoded order.
                byte[] base64Try2 = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String orderInfo = new String(base64Try2);
                if (!"".equals(orderInfo)) {
                    paramsPay = result;
                    androidPayMethods(orderInfo);
                } else {
                    Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_WX_XCX_PAY:
                // Launches the WeChat mini program; onResume reports the return to the page.
                WXSmallProgram(result);
                break;
            case TYPE_SHARE_BY_SETTINGS:
                // Applies the page's share settings to the title bar. When neither the share
                // button nor the share icon is to show, the whole right area is hidden.
                if (mWebShareBySettingsController != null && utb != null) {
                    // H5展示分享设置
                    mWebShareBySettingsController.init(result);
                    // 设置是否显示分享
                    if (mWebShareBySettingsController.isShowShare()) {
                        utb.showShare();
                    } else {
                        utb.hideShare();
                    }
                    // 设置是否显示分享图标
                    if (mWebShareBySettingsController.isShowShareIcon()) {
                        utb.showShareIcon();
                        // The icon image is loaded from the address the settings give.
                        ImageLoadUtils.loadImage(this, utb.getShareIconImageView(), mWebShareBySettingsController.getIconImage());
                    } else {
                        utb.hideShareIcon();
                    }
                    // 设置是否显示分享 或 分享图标，如果都不显示，则隐藏整个区域
                    if (!mWebShareBySettingsController.isShowShareBySetting()) {
                        utb.hideRightAreaAndShareArea();
                    }
                }
                break;
            case TYPE_WX_NEW_PAY:
                paramsPay = result;
                byte[] base64Try3 = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String pay3 = new String(base64Try3);
                if (!"".equals(pay3)) {
                    newWeiXinPayMethods(pay3);
                } else {
                    Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_OPENWEBOUT:
                byte[] base64Try4 = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String openWebOutJson = new String(base64Try4);
                // Only "jumpUrl" is read from the decoded JSON. Malformed JSON is printed and
                // nothing opens.
                try {
                    JSONObject json = new JSONObject(openWebOutJson);
                    String jumpUrl = json.optString("jumpUrl");
                    openWebOut(jumpUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_CHECK_NETWORK:
                Logger.i(TAG, "callbackMobileNetwork");
                // Answers the page's explicit request with the same mobile-network flag that the
                // network observer pushes on changes.
                if (mWebEventHelper != null) {
                    mWebEventHelper.callbackMobileNetwork(NetworkDetector.isMobile(this));
                }
                break;
            case TYPE_NAVIGATIONBAR:
                byte[] navBase64 = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String navBase64Data = new String(navBase64);
                // Only "color" and "isDark" are applied. optString turns missing keys into "", so
                // the status-bar tone is always set here.
                try {
                    JSONObject json = new JSONObject(navBase64Data);
                    String color = json.optString("color");
                    String isDark = json.optString("isDark");
                    setNavigationBarColor(color, isDark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_NAVIGATIONBARSTYLE:
                byte[] navigationBase64 = Base64.decode(result.getBytes(), Base64.DEFAULT);
                String navigationBase64Data = new String(navigationBase64);
                try {
                    JSONObject json = new JSONObject(navigationBase64Data);
                    String color = json.optString("color");
                    String isDark = json.optString("isDark");
                    String homeImage = json.optString("homeImage");
                    String isShowCloseBtn = json.optString("isShowCloseBtn");
                    // "theme" is optional; without it the back, close and share icons are left
                    // unchanged.
                    JSONObject themeObject = json.optJSONObject("theme");
                    if (themeObject != null) {
                        String backImage = themeObject.optString("backImage");
                        String closeImage = themeObject.optString("closeImage");
                        String shareImage = themeObject.optString("shareImage");
                        setNavigationTheme(backImage, closeImage, shareImage);
                    }
                    // Always runs, so missing keys reset the title bar: "" for homeImage hides the
                    // home button, and "" for isShowCloseBtn hides the close button.
                    setNavigationBarColor(color, isDark);
                    setHomeImage(homeImage);
                    isShowCloseBtn(isShowCloseBtn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private void setNavigationTheme(String backImage, String closeImage, String shareImage) {
        ImageView ivLeft = findViewById(R.id.iv_left_img);
        ImageView ivClose = findViewById(R.id.iv_close);
        ImageView ivRight = findViewById(R.id.iv_right_img);

        // An empty or missing image address keeps the current icon.
        if (backImage != null && !"".equals(backImage)) {
            ImageLoadUtils.loadImage(ivLeft, backImage);
        }
        if (closeImage != null && !"".equals(closeImage)) {
            ImageLoadUtils.loadImage(ivClose, closeImage);
        }
        if (shareImage != null && !"".equals(shareImage)) {
            ImageLoadUtils.loadImage(ivRight, shareImage);
        }
    }

    private void setHomeImage(String homeImage) {
        ImageView imageView = findViewById(R.id.iv_home);
        // The home button shows and reacts to clicks only while an image address is given. Its
        // click makes onClick call the page's returnHome().
        if (homeImage != null && !"".equals(homeImage)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
            ImageLoadUtils.loadImage(imageView, homeImage);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            imageView.setOnClickListener(null);
        }
    }

    private void isShowCloseBtn(String isShowCloseBtn) {
        View closeView = findViewById(R.id.iv_close);
        // Only the exact string "0" shows the close button; any other value, including "", hides
        // it.
        if (isShowCloseBtn != null && "0".equals(isShowCloseBtn)) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    private void setNavigationBarColor(String color, String isDark) {
        // Color.parseColor accepts forms like "#RRGGBB". A bad value throws
        // IllegalArgumentException, which is caught, and the old colour stays.
        if (color != null && !TextUtils.isEmpty(color)) {
            if (utb != null && utb.getTitleLayout() != null) {
                try {
                    utb.getTitleLayout().setBackgroundColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isDark != null) {
            // "0" asks for the dark status-bar theme. Any other value, including "", asks for the
            // light one.
            boolean statusDark = "0".equals(isDark);
            StatusBarUtil.setStatusBarDarkTheme(this, statusDark);
        }
    }

    private void openWebOut(String jumpUrl) {
        // Opens the address in whatever external app handles it, only when TextUtil.isValidate
        // accepts it.
        if (TextUtil.isValidate(jumpUrl)) {
            Uri uri = Uri.parse(jumpUrl);
            // 创建Intent，用于打开手机内置的浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 启动浏览器
            startActivity(intent);
        }
    }

    /**
     * 微信小程序
     *
     * @param result Base64编码的小程序页面路径
     */
    private void WXSmallProgram(String result) {
        // Set before launching, so the next onResume sends the page h5PayBack through handler
        // message 3.
        isWXXCXPay = true;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 小程序官方原始id
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
        // 0 为正式版
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    // 进入第三方应用市场方法
    private void openThirdApp(final String markUelpackage) {
        // The decoded JSON must have both "android_urlscheme" and "android_package". getString
        // throws if either is missing, and then nothing opens.
        byte[] base64DecodeTry = Base64.decode(markUelpackage.getBytes(), Base64.DEFAULT);
        String data = new String(base64DecodeTry);
        try {
            JSONObject json = new JSONObject(data);
            json.getString("android_urlscheme");
            String packages = json.getString("android_package");
            String marketUrl = "market://details?id=" + packages;
            // An installed app is launched with the encrypted member id (or "" when logged out or
            // if encryption fails) and "platform" = "android". A package with no launch activity
            // is skipped. An app that is not installed opens its market listing instead.
            if (isPkgInstalled(packages)) {
                String encodeMemberId = "";
                if (UtilMethod.isLogin(ShoppingActivity.this)) {
                    try {
                        String memberId = UtilMethod.getStringSP(ShoppingActivity.this,
                                "inhon2memberid", "");
                        encodeMemberId = TripDesUtil.Encode(memberId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent launchIntent = getPackageManager()
                        .getLaunchIntentForPackage(packages);
                if (launchIntent != null) {
                    launchIntent.putExtra("memberid", encodeMemberId);
                    launchIntent.putExtra("platform", "android");
                    startActivity(launchIntent);
                }

            } else {
                Uri uri = Uri.parse(marketUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 微信支付
    private void wenXinPayMethods(String data) {
        // Every listed key must be present, because getString throws for a missing one. Then no
        // request is sent and the page gets no payment callback. The result arrives later through
        // the WeChat pay listener.
        try {
            JSONObject json = new JSONObject(data);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 微信h5
    private void newWeiXinPayMethods(String data) {
        try {
            // The flag is set before parsing, so onResume reports a return to the page even if the
            // JSON turns out to be bad.
            isWXWapPay = true;
            JSONObject json = new JSONObject(data);
            String wxRefer = json.optString("wxRefer");
            String mwebUrl = json.optString("mwebUrl");

            // WeChat's H5 pay page is loaded inside the WebView with the given Referer header.
            // Both fields must be non-empty.
            if (!"".equals(wxRefer) && !"".equals(mwebUrl)) {
                //增加Referer，跳转页面到微信支付页
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", wxRefer);
                webview.loadUrl(mwebUrl, extraHeaders);
            } else {
                Toast.makeText(ShoppingActivity.this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startAlipayActivity(String mUrl) {
        // Marks the launch so onResume tells the page when the user comes back from Alipay.
        isWXXCXPay = true;
        try {
            // The URL is parsed as an intent URI, and its component and selector are cleared. The
            // BROWSABLE category is added, so only browsable activities that match the intent's
            // data can receive it.
            Intent intent = Intent.parseUri(mUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivityIfNeeded(intent, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付宝
    private void alipayMethods(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on GlobalExecutor. The raw
        // result is posted back as handler message 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ShoppingActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        GlobalExecutor.newInstance().submit(payRunnable);
    }

    @Override
    public void onPayResult(int result, String payResult) {
        switch (result) {
            case 0:
                if (webview != null) {
                    webview.loadUrl("javascript:paySuccess(" + payResult + ",'" + paramsPay + "')");
                }
                break;
            case 1:
                if (webview != null) {
                    webview.loadUrl("javascript:payFail(" + payResult + ",'" + paramsPay + "')");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                // The back arrow steps back through the WebView's history first and closes the
                // screen only when there is none.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_right_img:
                if (mWebShareByContentController == null) {
                    return;
                }
                mWebShareByContentController.share();
                break;
            case R.id.share_setting_icon:
                if (mWebShareBySettingsController == null) {
                    return;
                }
                // jumpToPage parses the page id as an int. A page id that is not a number throws
                // here and is caught.
                try {
                    jumpToPage(mWebShareBySettingsController.getPageId(), mWebShareBySettingsController.getIconPageValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_setting_share:
                if (mWebShareBySettingsController == null) {
                    return;
                }
                mWebShareBySettingsController.showDialog();
                break;
            case R.id.iv_home:
                if (webview != null) {
                    webview.loadUrl("javascript:returnHome()");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Umeng share API first, whatever their request code, so share flows can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Cancelling any upload route answers the pending callback with null, so the page can
            // ask for a file again.
            if (resultCode == Activity.RESULT_CANCELED) {
                restoreUploadMsg();
                return;
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == mUploadMessage) {
                        return;
                    }
                    if (mUploadMessage == null)
                        return;
                    // Below API 21 the picked Uri goes back directly, or null when there is no
                    // data or the result is not OK. From API 21, parseResult turns the result into
                    // a Uri array or null.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgForAndroid5 == null) {
                        return;
                    } else {
                        mUploadMsgForAndroid5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        mUploadMsgForAndroid5 = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                restoreUploadMsg();
                return;
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage == null)
                        return;
                    // The photo path comes from the capture intent and the result. A missing or
                    // nonexistent file answers null.
                    String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                    if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        mUploadMessage.onReceiveValue(null);
                        return;
                    }
                    // Below API 21 the image is scaled and inserted into the media store on this
                    // thread, and the new content Uri goes to the page.
                    Bitmap bitmap = ImageUtil.getimage(sourcePath);
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    Uri uri = Uri.parse(path);

                    mUploadMessage.onReceiveValue(uri);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgForAndroid5 == null) {
                        return;
                    } else {
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                            mUploadMsgForAndroid5.onReceiveValue(null);
                            return;
                        }
                        // From API 21 the scaling and media-store insert run in setImageWebview on
                        // a worker thread.
                        setImageWebview(mUploadMsgForAndroid5, sourcePath);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                restoreUploadMsg();
                return;
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage == null) {
                        // With no pending callback, the stored video Uri is reset so a later
                        // upload does not send a stale video.
                        mediaStoreHandler.resetVideoUri();
                        return;
                    }
                    // The recorded video's Uri is read on a worker thread. The answer is skipped
                    // if the callback has already gone or the activity is finishing.
                    GlobalExecutor.newInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Uri videoUri = mediaStoreHandler.getVideoUri();

                            if (mUploadMessage == null || isFinishing()) {
                                return;
                            } else {
                                if (videoUri == null) {
                                    mUploadMessage.onReceiveValue(null);
                                } else {
                                    mUploadMessage.onReceiveValue(videoUri);
                                    mediaStoreHandler.resetVideoUri();
                                }
                            }
                        }
                    });
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgForAndroid5 == null) {
                        mediaStoreHandler.resetVideoUri();
                        return;
                    }
                    GlobalExecutor.newInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Uri videoUri = mediaStoreHandler.getVideoUri();

                            if (mUploadMsgForAndroid5 == null || isFinishing()) {
                                return;
                            } else {
                                if (videoUri == null) {
                                    mUploadMsgForAndroid5.onReceiveValue(null);
                                } else {
                                    mUploadMsgForAndroid5.onReceiveValue(new Uri[]{videoUri});
                                    mediaStoreHandler.resetVideoUri();
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (REQUEST_LOGIN == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                loginSuccess();
            }
        } else if (REQUEST_CHANGEPHONE == requestCode) {
            // A successful phone change closes this screen, not just the change-phone screen.
            if (resultCode == CommonUris.CHANGE_PHONE_SUCCESS) {
                finish();
            }
        } else if (requestCode == QUESTION_GOTO_DETAILS_SETTINGS) {
            // 从设置页返回，无需处理
        } else if (requestCode == 135) {// 扫码结果
            // Scan requested by page script through ScanJsHelper. A non-empty "SCAN_RESULT" counts
            // as success; a missing result or missing data counts as failure.
            if (data != null) {
                String code = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(code)) {
                    ScanJsHelper.getInstance().onScanSuccessCallBack(code);
                } else {
                    ScanJsHelper.getInstance().onScanFailedCallBack();
                }
            } else {
                ScanJsHelper.getInstance().onScanFailedCallBack();
            }
        } else if (REQUEST_SCAN == requestCode) {
            // With no data the result is "", and scanSuccess ignores it.
            String result = data != null ? data.getStringExtra("result") : "";
            scanSuccess(result);
        } else if (REQUEST_UNION_PAY == requestCode) {
            String payResult = data != null ? data.getStringExtra("pay_result") : "";
            // Only "success", in any case, counts as paid. For example, "cancel" becomes
            // payFail('cancel','<paramsPay>'), and missing data becomes payFail('','<paramsPay>').
            onPayResult("success".equalsIgnoreCase(payResult) ? 0 : 1, "'" + payResult + "'");
        }
    }

    private void scanSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // The scanned text is sent to the page as Base64 of its UTF-8 bytes, so the page
                // must decode it.
                byte[] scanEncodeTry = Base64.encodeToString(data.getBytes("utf-8"), Base64.DEFAULT).getBytes();
                String scanData = new String(scanEncodeTry);
                webview.loadUrl("javascript:scanSuccess('" + scanData + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loginSuccess() {
        // Builds the same query-style header the page expects. The member id is TripDes-encrypted,
        // and the token is the SHA-1 of member id followed by token; for example, member "42" and
        // token "t" hash "42t". If encryption fails, memberId is sent empty.
        String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
        String encodeMemberId;
        try {
            encodeMemberId = TripDesUtil.Encode(memberId);
        } catch (Exception e) {
            e.printStackTrace();
            encodeMemberId = "";
        }
        String token = UtilMethod.getStringSP(this, "inhon2token", "");
        SHA1 sha1 = new SHA1();
        String token1 = sha1.getDigestOfString(memberId + token);
        String header = "memberId=" + encodeMemberId + "&token=" + token1
                + "&channel=AndroidApp&appVersion=" + UtilMethod.getAppVersion(ShoppingActivity.this);
        webview.loadUrl("javascript:loginSuccess('" + paramsLogin + "','" + header + "')");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history before closing. Every key returns false without
        // calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    // 跳转页面
    private void gotoPage(String data) {
        try {
            // The decoded JSON must hold both "pageValue" and "pageId", or nothing opens.
            JSONObject json = new JSONObject(new String(Base64.decode(data.getBytes(), Base64.DEFAULT)));
            String pageValue = json.getString("pageValue");
            jumpToPage(json.getString("pageId"), pageValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the page that pageId and pageValue name. A pageId that is not a number throws. */
    private void jumpToPage(String pageId, String pageValue) {
        CommonCmsJump commonCmsJump = new CommonCmsJump();
        commonCmsJump.setLinkType(Integer.parseInt(pageId));
        commonCmsJump.setLink(pageValue);
        // The same pageValue is used as both the link and the app id; CommonJump picks one by link
        // type.
        commonCmsJump.setAppId(pageValue);
        CommonJump.Companion.jumpCms(this, commonCmsJump, new Bundle(), null);
    }

    private boolean isPkgInstalled(String pkgName) {
        PackageInfo pi = null;
        try {
            // NameNotFoundException means the package is not installed, so pi stays null and false
            // is returned.
            pi = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return false;
        } else {
            return true;
        }
    }

    // 已安装则打开应用，否则下载
    private void rs_openOrDown(String data) {
        try {
            // Fields appIdentify, udf1 and downUrl come from the decoded JSON. An installed app is
            // launched with udf1 as a string (null becomes "null"); otherwise a valid download URL
            // is opened. An installed app without a launch intent throws, the exception is caught,
            // and nothing opens.
            RS_OpenOrDown app = new Gson().fromJson(data, RS_OpenOrDown.class);
            if (isPkgInstalled(app.getAppIdentify())) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(app.getAppIdentify());
                intent.putExtra("udf1", app.getUdf1() + "");
                startActivity(intent);
            } else if (TextUtil.isValidate(app.getDownUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownUrl())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 告诉页面哪些应用已安装
    private void rs_hasDown(String data) {
        try {
            // Adds "hasDown" = "1" or "0" to each entry in "apps" and sends the whole array back
            // NO_WRAP-encoded. For example, [{"appIdentify":"a.b"}] becomes
            // [{"appIdentify":"a.b","hasDown":"0"}] when a.b is missing. Without "apps" the page
            // is not called.
            JSONArray apps = new JSONObject(data).getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                app.put("hasDown", isPkgInstalled(app.optString("appIdentify")) ? "1" : "0");
            }
            webview.loadUrl("javascript:hasDown('" + Base64.encodeToString(apps.toString().getBytes("utf-8"), Base64.NO_WRAP) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 银联支付
     */
    private void unionPayMethods(final String orderInfo) {
        // orderInfo 为订单 tn，"00" 为正式环境
        UPPayAssistEx.startPay(this, null, null, orderInfo, "00");
    }

    private void androidPayMethods(String orderInfo) {
        // SEType from the UnionPay query picks the secure-element channel, and it is "" until
        // onResult arrives.
        UPPayAssistEx.startSEPay(this, null, null, orderInfo, "00", SEType);
    }

    @Override
    public void onLoginEvent(Intent intent, int type) {
        // Type 1 sends the fresh login to the page just as a RESULT_OK login screen does.
        if (type == 1) {
            loginSuccess();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA media, String platform) {
        // Each finished share is passed to getShareAwards, which is empty here and protected so
        // subclasses can give rewards.
        getShareAwards(media, platform);
    }

    protected void getShareAwards(SHARE_MEDIA authListener, String string) {

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to whatever app handles the address. When none exists, only a
            // debug log is written.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.d(TAG, "onDownloadStart: no activity to handle " + url);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除当前客户端所有的cookie
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // The WebView is destroyed after the cookies are cleared. The observer and login listener
        // registered in initView are then removed so they no longer hold this activity.
        WebViewUtils.destroy(webview);
        NetworkChangeManager.newInstance().unRegister(mNetworkObserver);
        LoginEventHandler.removeListener(this);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stores the older single-Uri callback and lets the user choose camera, video or gallery.
        mUploadMessage = uploadMsg;
        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true claims the request, so the callback must be answered later;
        // restoreUploadMsg answers it on every cancel or denial path.
        mUploadMsgForAndroid5 = filePathCallback;
        showOptions();
        return true;
    }

    @Override
    public void onProgressChanged(int type, String progress, String title) {
        onWebViewCallback(TYPE_PROGRESS, progress, title);
    }

    @SuppressWarnings("deprecation")
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Closing the dialog without a choice answers the pending upload with null.
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");
        // Item index 0 is photo, 1 is video and 2 is gallery. The same index passes through
        // authRequest and mediaOption to grantedPermission.
        builder.setItems(new String[]{"拍照", "录像", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        authRequest(which);
                    }

                }
        );
        builder.show();
    }

    private void authRequest(final int which) {

        int authType;
        // Photo and video need camera and storage, and the gallery needs storage only. Any other
        // index asks for camera.
        if (which == 0 || 1 == which) {
            authType = DialogAuthBean.AUTH_CAMERA_STORAGE;
        } else if (2 == which) {
            authType = DialogAuthBean.AUTH_STORAGE;
        } else {
            authType = DialogAuthBean.AUTH_CAMERA;
        }

        new AuthRequestController(this).requestAuth(authType, new AuthClickListener() {

            @Override
            public void onNextAction(String... permissions) {
                // A non-empty list goes on to the runtime request. An empty list ends the chooser
                // with no file.
                if (permissions != null && permissions.length > 0) {
                    mediaOption(which, permissions);
                } else {
                    // 不允许授权
                    restoreUploadMsg();
                }
            }
        }, false);

    }

    private void mediaOption(final int which, String... permissions) {
        // A granted request starts the chosen media route, and a refused one answers the upload
        // with null.
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] permission) {
                grantedPermission(which);
            }

            @Override
            public void onApplyFail(String[] permission) {
                restoreUploadMsg();
            }
        }, permissions);
    }

    private void grantedPermission(int which) {
        // The app and media directories are prepared first; fixDirPath creates the image and video
        // directories on a worker thread.
        FileUtils.initAppDir();
        fixDirPath();
        if (mediaStoreHandler == null) {
            // The target file name comes from the time of the first creation, because the handler
            // is kept for later uploads.
            mediaStoreHandler = new MediaStoreHandler(FileUtils.getImageFile(), System.currentTimeMillis() + ".jpg");
        }

        switch (which) {
            case 0:

                // Even with permission granted, a camera that cannot be opened shows a dialog that
                // leads to the app's settings instead of starting capture.
                if (!PermissionUtil.cameraIsCanUse()) {
                    dialogOpenBtnToPermissions("温馨提示", "此项服务需要您授权相机权限！");
                } else {
                    mSourceIntent = mediaStoreHandler.takePhoto(this);
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
                break;
            case 1:
                if (!PermissionUtil.cameraIsCanUse()) {
                    dialogOpenBtnToPermissions("温馨提示", "此项服务需要您授权相机权限！");
                } else {
                    mSourceIntent = mediaStoreHandler.takeVideo(this);
                    startActivityForResult(mSourceIntent, REQUEST_CODE_VIDEO_CAPTURE);
                }
                break;
            case 2:
                mSourceIntent = mediaStoreHandler.selPhotoOrVideo();
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                break;
            default:
                break;
        }
    }

    private void setImageWebview(final ValueCallback mUploadMsgForAndroid5, final String sourcePath) {
        GlobalExecutor.newInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. The scaled image is inserted into the media store and
                // its content Uri is returned; a failed insert answers null.
                Bitmap bitmap = ImageUtil.getimage(sourcePath);
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (TextUtils.isEmpty(path)) {
                    mUploadMsgForAndroid5.onReceiveValue(null);
                    return;
                }
                Uri uri = Uri.parse(path);
                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
            }
        });
    }

    private void fixDirPath() {
        GlobalExecutor.newInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Creates the image and video directories if they are missing, with mkdirs for the
                // whole path.
                String imageFilePath = FileUtils.getImageFile();
                String videoFilePath = FileUtils.getVideoFile();

                File imageDir = new File(imageFilePath);
                if (!imageDir.exists()) {
                    imageDir.mkdirs();// 创建文件夹路径
                }
                File videoDir = new File(videoFilePath);
                if (!videoDir.exists()) {
                    videoDir.mkdirs();// 创建文件夹路径
                }
            }
        });
    }

    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }

    }

    @Override
    public void call(int type) {
        // Only -1 is acted on: the mapped current URL reloads, for example after login or logout.
        if (type == -1) {
            myLoadUrl = NewUrls.INSTANCE.getWebUrl(loadUrl);
            webview.loadUrl(myLoadUrl);
        }
    }

    private void restoreUploadMsg() {
        // Answers whichever upload callback is pending with null and clears it. The older
        // single-Uri callback takes priority.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    @Override
    public void onError(String who, String type, String code, String msg) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 4 belongs to the scan bridge's camera permission; every result also
        // reaches the superclass.
        if (requestCode == 4) {
            ScanJsHelper.getInstance().onCameraPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webview) {
            // Resumes the WebView paused in onPause and lets the web helper refresh its state.
            webview.onResume();
        }
        // 网络状态回调
        if (mWebEventHelper != null) {
            mWebEventHelper.webViewResume();
        }
        // Coming back from a WeChat H5 or mini-program/Alipay payment tells the page through
        // handler messages 2 or 3. Both are posted if both flags are set.
        if (isWXWapPay) {
            handler.sendEmptyMessage(2);
        }
        if (isWXXCXPay) {
            Message mes = Message.obtain();
            mes.what = 3;
            handler.sendMessage(mes);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webview) {
            webview.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void authRequest(final String phoneNum) {
        new AuthRequestController(this).requestAuth(DialogAuthBean.AUTH_CALL_PHONE, new AuthClickListener() {

            @Override
            public void onNextAction(String... permissions) {
                // With permissions to ask for, the call waits for the grant. With none, it goes
                // straight to callPhone, which still checks CALL_PHONE.
                if (permissions != null && permissions.length > 0) {
                    requestCallPhone(phoneNum, permissions);
                } else {
                    callPhone(phoneNum);
                }
            }
        }, false);
    }

    private void requestCallPhone(final String phoneNum, String... permissions) {
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] permission) {
                // The call is placed only if the grant succeeds; a refusal does nothing.
                callPhone(phoneNum);
            }

            @Override
            public void onApplyFail(String[] permission) {
            }
        }, permissions);
    }

    private void callPhone(String phoneNum) {
        // ACTION_CALL dials at once. Without CALL_PHONE permission the method returns and no call
        // is made.
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse(phoneNum));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onResult(String SEName, String SEType, int cardNumbers, Bundle extra) {
        // The UnionPay answer is stored for TYPE_UNION_PAY_TYPE replies and secure-element
        // payments.
        this.SEType = SEType;
        this.SEName = SEName;
        this.cardNumbers = cardNumbers;
    }

    /**
     * 跳转设置定位权限
     *
     * @param title1   标题
     * @param content1 内容
     */
    public void dialogOpenBtnToLocatPermissions(String title1, String content1) {
        // Confirm opens the app's details settings. Cancel tells the page through locationCallback
        // with an empty status.
        DialogUtils.createTwoButton(this, title1, content1,
                "", "", true, true, new DialogUtils.TwoButtonDialogListenner() {

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.evdavel.android"));
                        startActivityForResult(intent, QUESTION_GOTO_DETAILS_SETTINGS);
                    }

                    @Override
                    public void onCancel() {
                        webViewLoadUrlCallBack("");
                    }
                });
    }

    private void webViewLoadUrlCallBack(String status) {
        // Builds the page header for locationCallback. The steps in the try block run in order, so
        // if encrypting cardNo throws, the encrypted member id, member flag, token hash and
        // version all stay "". The token hash is SHA-1 of member id followed by token.
        String memberId = UtilMethod.getStringSP(ShoppingActivity.this, "inhon2memberid", "");
        String token = UtilMethod.getStringSP(ShoppingActivity.this, "inhon2token", "");
        String zunxiangFirst = "";
        String token2 = "";
        String memberEnCryp = "";
        String encodeCardno = "";
        String appVersion = "";
        try {
            encodeCardno = TripDesUtil.Encode(cardNo);
            memberEnCryp = TripDesUtil.Encode(memberId);
            zunxiangFirst = spu.loadStrPrefer("zunxiangMemberStr");
            SHA1 sha1 = new SHA1();
            token2 = sha1.getDigestOfString(memberId + token);
            appVersion = UtilMethod.getAppVersion(ShoppingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header joins memberId, token, channel, cardNo, isZXMember and appVersion as
        // key=value pairs separated by '&'.
        if (webview != null) {
            String header = "memberId=" + memberEnCryp + "&token=" + token2
                    + "&channel=AndroidApp&cardNo=" + encodeCardno
                    + "&isZXMember=" + zunxiangFirst + "&appVersion=" + appVersion;
            webview.loadUrl("javascript:locationCallback('" + status + "','" + header + "')");
        }
    }

    /**
     * 跳转设置权限
     */
    public void dialogOpenBtnToPermissions(String title1, String content1) {

        // Confirm opens the app's details settings so the user can grant the permission; cancel
        // does nothing.
        DialogUtils.createTwoButton(this, title1, content1,
                "确认", "取消", true, true, new DialogUtils.TwoButtonDialogListenner() {

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.evdavel.android"));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


}
