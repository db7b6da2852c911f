/*
 * Hosts a web page inside a fragment and bridges custom URL schemes from that page to native
 * login, logout, app-store, scan, card, settings, customer-service, payment and page-jump actions.
 * The page address comes from the "url" argument, is turned into a load URL by NewUrls and is
 * shown through an AgentWeb instance built in initDate. Navigations pass through mWebViewClient,
 * which either handles a scheme itself or hands a numeric code to onWebViewCallback, which
 * dispatches to the payment or jump helpers. Alipay runs off the main thread and reports back
 * through onPayResult, which calls paySuccess or payFail in the page with the stored paramsPay.
 * Events and lifecycle callbacks reload the page or forward to AgentWeb, but only once mAgentWeb
 * exists.
 */
package com.evdavel.android.web2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.freemud.scanlibrary.ScanJsHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.evdavel.android.R;
import com.evdavel.android.alipay.PayResult;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.discode.DisCodeToUseActivity;
import com.evdavel.android.login.task_login.Action;
import com.evdavel.android.login.task_login.LoginValid;
import com.evdavel.android.login.task_login.SingleCall;
import com.evdavel.android.net.NewUrls;
import com.evdavel.android.pay.base.ALIPayHelper;
import com.evdavel.android.setting.SafeSettingsActivity;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.utils.commonjump.CommonJump;
import com.promise.GlobalExecutor;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solrito.commons.base.BaseFragment;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.bean.CommonCmsJump;
import com.solrito.commons.commonutils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends BaseFragment implements Action {


    private WebView mWebView;
    private AgentWeb mAgentWeb;
    /**
     * Raw page address from the fragment arguments; left empty when none was given, which keeps
     * AgentWeb from being created at all.
     */
    private String mUrl="";
    /**
     * Address actually loaded, rebuilt from mUrl by NewUrls each time the page is reloaded.
     */
    private String myLoadUrl="";
    /**
     * Base64 params of the latest payment request, kept so onPayResult can hand them back to the
     * page.
     */
    private String paramsPay = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {

        mWebView = (WebView) rootView.findViewById(R.id.wv_content);

        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
        // With no URL, initDate is skipped and mAgentWeb stays null; receiveEvent and the
        // lifecycle methods check for this.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "";
            return;
        }
        // All spaces are removed, not only leading or trailing ones, so "a b.html" becomes
        // "ab.html".
        mUrl = mUrl.replaceAll(" ", "");
        myLoadUrl = NewUrls.INSTANCE.getWebUrl(mUrl);
        Log.e("zhh", myLoadUrl);
        initDate();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Builds AgentWeb on a WebView taken from WebViewPool with mWebView as its parent, strict
     * security, and the two clients below. mAgentWeb is assigned and the minimum font size set
     * before ready().go() starts loading, so callbacks from the first load already find the
     * instance.
     */
    protected void initDate() {
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(ContextCompat.getColor(mContext, R.color.colorPrimary), 2)// 使用默认进度条
                .setWebViewClient(mWebViewClient)//设置WebViewClient
                .setWebChromeClient(mWebChromeClient) //设置WebChromeClient
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setAgentWebUIController(new AgentWebUIControllerImplBase())
                .setWebView(WebViewPool.getWebView(getContext()))
                .createAgentWeb();
        mAgentWeb = preAgentWeb.get();
        mAgentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(10);//最小字体，有时文字不显示，设置最小限制一下
        preAgentWeb.ready().go(myLoadUrl);
    }

    /**
     * Request code 4 is passed to ScanJsHelper as a camera-permission result; every code still
     * reaches super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                ScanJsHelper.getInstance().onCameraPermissionsResult(
                        requestCode, permissions, grantResults);
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void call(int code) {

    }


    /**
     * Both overrides only defer to the AgentWeb defaults, so progress and titles are not used
     * here.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Returning false lets the WebView load the URL itself on platform versions that call only
        // this overload.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Each recognised scheme returns true to cancel the WebView load; only the fallback at
            // the end loads a URL.
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) return false;
            if (url.startsWith("nexuslogin://")) {
                // This fragment is registered as the Action and a LoginValid check is added before
                // doCall(-1); the page does not navigate.
                SingleCall.getInstance()
                        .addAction(WebFragment.this)
                        .addValid(new LoginValid(getActivity()))
                        .doCall(-1);
                return true;
            } else if (url.startsWith("nexusloginout://")) {
                // After the login data is cleared, the URL is rebuilt from mUrl rather than
                // reusing myLoadUrl, so it reflects the logged-out state.
                UtilMethod.cleanLogin(getActivity());
                myLoadUrl = NewUrls.INSTANCE.getWebUrl(mUrl);
                view.loadUrl(myLoadUrl);
                return true;
            } else if (url.startsWith("nexuscomment://")) {
                try {
                    Uri uri = null;
                    uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } catch (Exception e) {
                    ToastUtils.showToast("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("nexuscommon://gotoScan")) {
                //跳转扫码
                onWebViewCallback(1029, "", "");
                return true;
            } else if (url.startsWith("nexuscommon://gotoCardList")) {
                startActivity(new Intent(mContext, MyCardActivity.class));
                return true;
            } else if (url.startsWith("nexuscommon://gotoSecuritySettings")) {
                startActivity(new Intent(mContext, SafeSettingsActivity.class));
                return true;
            } else if (url.startsWith("nexuswxcustomer://")) {
                // The customer-service chat is requested only when the installed WeChat reports a
                // supported API level at least this value; otherwise a toast is shown.
                IWXAPI api = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WX_APP_ID");
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                    api.sendReq(req);
                } else {
                    ToastUtils.showToast("当前版本不支持拉起客服会话");
                }
                return true;
            } else {
                String scheme = url.split("params=")[0];
                if (scheme.equals("nexuspay://aliPay?")) {
                    //调用支付宝
                    String params = url.split("params=", -1)[1];
                    // Params of zero or one character are rejected, so the request falls through
                    // to the plain load at the end.
                    if (!"".equals(params) && params.length() > 1) {
                        onWebViewCallback(1002, params, view.getTitle());
                        return true;
                    }
                }
                if (scheme.equals("nexuspay://tenPay?")) {
                    //调用微信支付
                    String params = url.split("params=", -1)[1];
                    if (!"".equals(params) && params.length() > 1) {
                        onWebViewCallback(1022, params, view.getTitle());
                        return true;
                    }
                }
                if (scheme.equals("nexuscommon://gotopage?")) {
                    //页面跳转
                    String params = url.split("params=", -1)[1];
                    if (!"".equals(params) && params.length() > 1) {
                        onWebViewCallback(1006, params, view.getTitle());
                        return true;
                    }
                }
                // Any other URL, including a known scheme whose params were too short, is loaded
                // into the same view.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时不加载页面
            handler.cancel();
        }
    };


    /**
     * Dispatches by code: 1002 Alipay, 1022 WeChat web pay, 1006 page jump, 1029 scan screen.
     * params is the Base64 text taken from the URL, and extra is the page title.
     */
    private void onWebViewCallback(int type, String params, String extra) {
        switch (type) {
            case 1002: {
                // 调用阿里支付
                // params 参数需要进行 Base64 转码
                paramsPay = params;
                // When Alipay is not installed, nothing is shown, though paramsPay has already
                // been replaced.
                if (ALIPayHelper.isALipayExists(getActivity())) {
                    String orderInfo = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
                    if (!"".equals(orderInfo)) {
                        alipayMethods(orderInfo);
                    } else {
                        Toast.makeText(getActivity(), "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            }
            case 1022: {
                // 调用微信支付
                // params 参数需要进行 Base64 转码
                paramsPay = params;
                // Unlike 1002, this case checks for no installed app; the decoded text must be
                // JSON that newWeiXinPayMethods can read.
                String orderInfo = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
                if (!"".equals(orderInfo)) {
                    newWeiXinPayMethods(orderInfo);
                } else {
                    Toast.makeText(getActivity(), "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 1006: {
                //页面跳转
                String pageJson = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
                try {
                    JSONObject jsonObject = new JSONObject(pageJson);
                    String pageId = jsonObject.getString("pageId");
                    String pageValue = jsonObject.getString("pageValue");
                    CommonCmsJump commonCmsJump = new CommonCmsJump();
                    commonCmsJump.setLinkType(Integer.parseInt(pageId));
                    commonCmsJump.setLink(pageValue);
                    commonCmsJump.setAppId(pageValue);

                    // The tab origin is fixed at 4 for every jump made from this page.
                    commonCmsJump.setTabFrom(4);
                    CommonJump.Companion.jumpCms(getContext(), commonCmsJump, new Bundle(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 1004: {
                if (!"".equals(extra) && !extra.contains("http") && extra.length() > 0) {
                }
                break;
            }

            case 1029: {
                //打开扫码页面
                DisCodeToUseActivity.startAction(getContext());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads wxRefer and mwebUrl. optString yields "" for a missing key, so either one missing
     * shows the error toast. mwebUrl is loaded in the AgentWeb WebView with wxRefer sent as the
     * Referer header.
     */
    private void newWeiXinPayMethods(String orderInfo) {
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            String referer = jsonObject.optString("wxRefer");
            String url = jsonObject.optString("mwebUrl");
            if (!"".equals(referer) && !"".equals(url)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);
                mAgentWeb.getWebCreator().getWebView().loadUrl(url, extraHeaders);
            } else {
                Toast.makeText(getActivity(), "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void alipayMethods(String paysign) {
        // 在主线程取得 Activity：支付期间页面离开后，子线程里的 getActivity() 为 null
        Activity activity = getActivity();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a GlobalExecutor thread
        // instead of the main thread.
        GlobalExecutor.newInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(paysign, true);
                // Only the resultStatus of the raw result decides what happens next.
                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResultStatus();
                // 提示和回调网页需在主线程执行
                activity.runOnUiThread(() -> {
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    // Code 0 makes onPayResult call paySuccess; every other status, including
                    // 8000, uses code 1 and payFail.
                    onPayResult(0, resultInfo);
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    onPayResult(1, resultInfo);
                } else {
                    onPayResult(1, resultInfo);
                }
                });
            }
        });
    }

    /**
     * Calls paySuccess or payFail in the page with the status code and paramsPay as a quoted JSON
     * string, e.g. status "9000" and params "abc" run paySuccess(9000,"abc"). Result codes other
     * than 0 and 1 do nothing.
     */
    public void onPayResult(int resultcode, String resultstring) {
        switch (resultcode) {
            case 0:
                if (mAgentWeb.getWebCreator().getWebView() != null) {
                    mAgentWeb.getWebCreator().getWebView().evaluateJavascript("paySuccess(" + resultstring + "," + JSONObject.quote(paramsPay) + ")", null);
                }
                break;
            case 1:
                if (mAgentWeb.getWebCreator().getWebView() != null) {
                    mAgentWeb.getWebCreator().getWebView().evaluateJavascript("payFail(" + resultstring + "," + JSONObject.quote(paramsPay) + ")", null);
                }
                break;
        }
    }

    /**
     * 刷新url
     */
    @Override
    protected void receiveEvent(EventT event) {
        super.receiveEvent(event);
        // A fragment that was opened without a URL never built mAgentWeb, so events are ignored
        // there.
        if (event == null || mAgentWeb == null) {
            return;
        }
        switch (event.getCode()) {
            // Card and login changes both rebuild the load URL from mUrl and reload, so the page
            // sees the new state.
            case "update_card_status":
            case "update_login_status":
                myLoadUrl = NewUrls.INSTANCE.getWebUrl(mUrl);
                mAgentWeb.getWebCreator().getWebView().loadUrl(myLoadUrl);
                break;
        }
    }

    @Override
    public void onPause() {
        // AgentWeb is paused before super and resumed below before super, only when it was
        // created.
        if (!TextUtils.isEmpty(mUrl) && mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (!TextUtils.isEmpty(mUrl) && mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (!TextUtils.isEmpty(mUrl)) {
            if (mAgentWeb != null) {
                mAgentWeb.getWebLifeCycle().onDestroy();
            }
            // The disk cache is cleared only for fragments that had a URL, after AgentWeb's own
            // destroy step.
            AgentWebConfig.clearDiskCache(getContext().getApplicationContext());//清除缓存文件
        }
        super.onDestroy();
    }

}
