/*
 * Hosts an in-app WebView that loads the URL passed in the launching intent and connects the page
 * to native features: WeChat and Alipay payment, login, account screens, launching or downloading
 * other apps, share boards with a reward request, and image upload from the gallery or camera.
 * Pages ask for a native action by navigating to a custom scheme URL; shouldOverrideUrlLoading
 * turns each into a numeric action code for onJsAction, and results are returned by loading
 * javascript: URLs that call page functions such as paySuccess, loginSuccess, hasDown or rtnShare.
 * A main-thread Handler takes page progress and Alipay results coming from other threads.
 * Callbacks share state kept in fields: currentUrl, the last payment's params, the login callback
 * name, the share settings and the pending file-chooser callback, which each chooser request must
 * answer or reset. A cookie with encoded login data is set before the first load, and cookies are
 * cleared in onDestroy.
 */
package com.evdavel.android.shopping.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.pay.PayResult;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.lwy.utils.CameraHelper;
import com.evdavel.android.lwy.utils.PermissionUtil;
import com.evdavel.android.lwy.model.MyWebChomeClient;
import com.evdavel.android.shopping.activity.setpw.MangerPwActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.callback.DataStore;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.RS_HasDown;
import com.evdavel.android.shopping.model.RS_OpenOrDown;
import com.evdavel.android.shopping.model.ShareContent;
import com.evdavel.android.shopping.model.ShareResultInfo;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.util.BytesEncoder;
import com.evdavel.android.util.KeyboardUtils;
import com.evdavel.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShoppingActivity extends BaseActivity implements View.OnClickListener, MyWebChomeClient.OpenFileChooserCallBack, WXPayEntryActivity.PayResultListener {
	public WebView webView;
	private LinearLayout leftTitleBtn;
	private LinearLayout leftCloseLayout;
	private LinearLayout rightTitleBtn;
	private ImageView rightTitleImg;
	private TextView titleText;
	private ProgressBar progressBar;
	/**
	 * Page URL last seen by the WebViewClient; starts as the intent extra and is used as the
	 * cookie target, the share-link fallback and the reward request's share URL.
	 */
	private String currentUrl = "";
	/**
	 * Raw Base64 params of the last payment request, kept undecoded so onPayResult can hand them
	 * back to the page's paySuccess or payFail function.
	 */
	private String payParams = "";

	private CookieManager cookieManager;

	/**
	 * Name the page sent with gotoLogin; passed back to loginSuccess after the login screen
	 * returns with request code 12008.
	 */
	private String loginCallbackName = "";

	/**
	 * Share settings stored by prepareShare for the title-bar share board and for the reward
	 * request in onShareResult; an empty string means the page gave no value, which selects a
	 * fallback.
	 */
	private String shareTitle = "";
	private String pageTitleFallback = ""; // 报文没有 title 时使用 h5 页面的 title 做 share title
	private String shareDesc = "";
	private String shareThumb = "";
	private String shareUrl = "";
	private String utmCampaign = "";
	private String utmContent = "";
	/**
	 * Set by showShareBoard; the value "bonus" makes the bottom board call the page's rtnShare
	 * before sharing, and prepareShare clears it.
	 */
	private String shareType = "";

	private IWXAPI wxApi;
	private ShareBoardConfig shareBoardConfig;
	private UMShareAPI umShareApi;
	/**
	 * Created only to register this activity as its pay-result listener; it is never shown.
	 */
	private WXPayEntryActivity wxPayEntry;

	// app 内浏览器页面的share
	private ShareAction topShareAction;
	// nexusshare://share 弹出的share
	private ShareAction bottomShareAction;

	private LinearLayout netErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_mail_web);
		// initViews already starts loading the page, and initWxPay must run after it because it
		// attaches click listeners to buttons that initViews looks up.
		initViews();
		initWxPay();

		// 分享popup初始化
		shareBoardConfig = new ShareBoardConfig();
		shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
		shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
		shareBoardConfig.setTitleText("分享");
		shareBoardConfig.setIndicatorVisibility(false);

		umShareApi = UMShareAPI.get(this);
	}

	/**
	 * Finds the views, configures the WebView and starts the first load; the order matters because
	 * loadPage reads currentUrl and cookieManager, both set earlier here.
	 */
	private void initViews() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		// The intent is expected to carry the starting address under the "url" extra; it becomes
		// the first value of currentUrl.
		currentUrl = getIntent().getStringExtra("url");
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleBtn.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progerssBarlX);
		leftCloseLayout = (LinearLayout) findViewById(R.id.left_close_layout);
		leftCloseLayout.setVisibility(View.VISIBLE);
		rightTitleImg = (ImageView) findViewById(R.id.right_title_img);
		rightTitleBtn = (LinearLayout) findViewById(R.id.right_title_btn);
		rightTitleImg.setBackgroundResource(R.drawable.icon_share);

		netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
		webView = (WebView) findViewById(R.id.webview);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The chrome client reports progress and file-chooser requests back to this activity
		// through the OpenFileChooserCallBack methods.
		VdsAgent.setWebChromeClient(webView, new MyWebChomeClient(this, this));

		// Makes sure CameraHelper's image directory exists before a camera capture can write into
		// it.
		createImageDir();

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");

		settings.setSavePassword(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setDatabaseEnabled(true);
		// App-private directory used as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setBlockNetworkImage(false); // 网页全加载
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Compatibility mode lets an HTTPS page load some HTTP content on API 21 and later, where
		// mixed content is otherwise blocked.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Removes the named JavaScript bridge objects from the WebView so page scripts cannot
		// reach them; the call needs API 11, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			removeJsInterfaces();
		}

		loadPage();
	}

	/**
	 * Installs the URL-intercepting WebViewClient, then writes the login cookie and loads
	 * currentUrl; the cookie must be set before loadUrl so the first request already carries it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void loadPage() {

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"".equals(url)) {
					if (url.contains("params=") && url.split("params=").length < 2) {
						return true;
					}

					String params = "";
					String key = url.split("params=")[0];
					if ((key.equals("nexuspay://wxPay?"))) { // 微信支付
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1001, params, view.getTitle());
							return true;
						}
					} else if ((key.equals("nexuspay://aliPay?"))) { // 支付宝支付
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1002, params, view.getTitle());
							return true;
						}
					} else if ((key.equals("nexusapplicationspread://applicationSpread?"))) { // Scheme
						// 跳转
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1003, params, view.getTitle());
							return true;
						}
					} else if (url.equals("nexuscommon://changePhoneNo")) { // 更改手机号
						params = "";
						onJsAction(1009, params, view.getTitle());
						return true;
					} else if (url.equals("nexuscommon://changePwd")) { // 更改密码
						params = "";
						onJsAction(1010, params, view.getTitle());
						return true;
					} else if (key.equals("nexuscommon://gotoLogin?")) { // 登录
						// The login payload is optional; without "params" the callback name
						// becomes empty.
						params = url.contains("params") ? url.split("params=")[1] : "";
						onJsAction(1008, params, view.getTitle());
						return true;

					} else if (key.equals("nexuscommon://gotopage?")) { // 跳转到主页面打开一个页面
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1006, params, view.getTitle());
							return true;
						}
					} else if (key.equals("nexusshare://share?")) { // 分享图标
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1007, params, view.getTitle());
							return true;
						}
					} else if (key.equals("nexusshare://shareContent?")) {
						// 分享图标
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1012, params, view.getTitle());
							return true;
						}
					} else if (key.contains("nexusApp://openOrDown") || key.contains("nexusapp://openOrDown")) {
						// 打开或者下载APP应用
						// nexusApp://openOrDown scheme不区分大小写
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1013, params, view.getTitle());
							return true;
						}
					} else if (key.contains("nexusApp://hasDown") || key.contains("nexusapp://hasDown")) {
						// 检测应用是否安装
						// nexusApp://hasDown scheme不区分大小写
						params = url.split("params=")[1];
						if (!"".equals(params) && params.length() > 1) {
							onJsAction(1014, params, view.getTitle());
							return true;
						}
					}  else if ("nexuscommon://gotoPayPW".equals(key)) {
						// 支付密码管理
						params = "";
						// Opening the payment-password screen needs no payload, and the title is
						// not used by action 1015.
						onJsAction(1015, params, "");
						return true;
					}
				}
				// Phone links go to the system dialer intent instead of loading in the page.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.startsWith("weixin://wap/pay?")) {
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
				// Any URL not intercepted above is recorded as the current page and left to the
				// WebView to load.
				currentUrl = url;
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Every SSL error cancels the load, so a page with a certificate problem is not
			// displayed.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// JavaScript is switched on again after every page so the javascript: callbacks
				// used by this activity keep working.
				view.getSettings().setJavaScriptEnabled(true);

				currentUrl = url;
				super.onPageFinished(view, url);
				if (titleText != null && view != null) {
					if (view.getTitle() != null) {
						// The third argument here carries the page title, which action 1004 shows
						// in the title bar.
						onJsAction(1004, url, view.getTitle());
					} else {
						titleText.setText("");
					}
				}
			}

		});
		syncCookies();
		webView.loadUrl(currentUrl);
	}

	/**
	 * Only when isLogin reports a login, builds a JSON map of memberId, token, app version and
	 * channel, encodes it with TripDesUtil.Encode and sets it as the "evdavel" cookie for
	 * currentUrl; otherwise no cookie is written.
	 */
	private void syncCookies() {
		if (UtilMethod.isLogin(ShoppingActivity.this)) {
			String memberId = UtilMethod.getStringSP(ShoppingActivity.this, "inhon2memberid", "");
			String token = UtilMethod.getStringSP(ShoppingActivity.this, "inhon2token", "");
			Map<String, String> linkedHashMap = new HashMap<>();
			linkedHashMap.put("memberId", memberId);
			linkedHashMap.put("token", token);
			linkedHashMap.put("appVersion", Util.getAppVersion(ShoppingActivity.this));
			linkedHashMap.put("channel", "AndroidApp");
			try {
				String evdavelHeader = "evdavel=" + TripDesUtil.Encode(new Gson().toJson(linkedHashMap));
				// Each setCookie call stores a separate cookie string for currentUrl; the
				// attribute-like strings that follow are set as cookies of their own.
				cookieManager.setCookie(currentUrl, evdavelHeader);
				cookieManager.setCookie(currentUrl, "Domain=" + currentUrl);
				cookieManager.setCookie(currentUrl, "OriginURL=" + currentUrl);
				cookieManager.setCookie(currentUrl, "Path=/");
				cookieManager.setCookie(currentUrl, "Version=1");

				// Before API 21 the WebView cookie store is only persisted after a
				// CookieSyncManager sync.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					CookieSyncManager.createInstance(ShoppingActivity.this).sync();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void removeJsInterfaces() {
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	/**
	 * The payment result from WeChat reaches onPayResult through this listener registration; the
	 * title-bar buttons are wired here too and all route to onClick.
	 */
	private void initWxPay() {
		wxPayEntry = new WXPayEntryActivity();
		wxPayEntry.setPayResultListener(this);

		leftTitleBtn.setOnClickListener(this);
		leftCloseLayout.setOnClickListener(this);
		rightTitleBtn.setOnClickListener(this);
	}

	/**
	 * Dispatches one page request by code: 1001–1002 payment, 1003 app launch by package, 1004
	 * title, 1005 progress, 1006 open a home page, 1007 and 1012 share, 1008 login, 1009–1010
	 * account screens, 1013–1014 app open or install check, 1015 payment password. Unknown codes
	 * do nothing. The params argument is usually a Base64 payload, while url carries the page
	 * title or progress text depending on the caller.
	 */
	public void onJsAction(int actionCode, String params, String url) {

		switch (actionCode) {
		case 1001: // 微信支付
			// isWeChatInstalled shows its own toast when WeChat is missing, so this branch only
			// needs to skip the payment.
			if (isWeChatInstalled(this)) {
				payParams = params;
				// The payload decodes to the order JSON; if it decodes to an empty string the user
				// gets an order-error toast instead of a payment attempt.
				params = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
				if (!"".equals(params)) {
					startWxPay(params);
				} else {
					Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 1002: // 支付宝支付
			if (isAlipayInstalled(this)) {
				payParams = params;
				params = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
				if (!"".equals(params)) {
					startAliPay(params);
				} else {
					Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1003: // Scheme 跳转
			launchAppByScheme(params);
			break;
		case 1004:
			// The title is shown only if it is non-empty, has no "http" and is under 25
			// characters: a title like "Orders" is shown, while a 30-character title or one that
			// is a URL is cleared. Only a shown title is also kept as the share-title fallback.
			if (!"".equals(url) && !url.contains("http") && url.length() < 25) {
				pageTitleFallback = url;
				titleText.setText(url);
				// When offline, the WebView is swapped for the network-error layout.
				if (!UtilMethod.isNetConnect(this)) {
					webView.setVisibility(View.GONE);
					netErrorLayout.setVisibility(View.VISIBLE);
				}
			} else {
				titleText.setText("");
			}
			break;
		case 1005: // 网页加载进度条

			// Progress is routed through the handler with what 0 so the progress bar is updated on
			// the main thread.
			Message message = Message.obtain();
			message.what = 0;
			message.obj = params;
			handler.sendMessage(message);

			break;
		case 1006: // 打开
			openHomePage(params);
			break;
		case 1007: // 分享

			params = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
			ShareContent shareContent = new Gson().fromJson(params, ShareContent.class);
			showShareBoard(shareContent);

			break;
		case 1008: // 登录
			loginCallbackName = params;
			// The login screen returns to onActivityResult under request code 12008, where
			// loginCallbackName is used.
			AppUtils.startLoginForResult(ShoppingActivity.this, 12008, false);
			break;
		case 1009: { // 更改手机号
			Intent intent = new Intent();
			intent.setClass(ShoppingActivity.this, ChangePhoneActivity.class);
			// A result code of 6 from this screen under request code 12009 closes this activity as
			// well.
			startActivityForResult(intent, 12009);
			break;
		}
		case 1010: { // 修改密码
			Intent intent = new Intent();
			intent.setClass(ShoppingActivity.this, ChangeMemPasswordActivity.class);
			// Request code 0 is also the gallery code; with no pending upload callback,
			// onActivityResult's upload branch finds nothing to answer and does nothing.
			startActivityForResult(intent, 0);
			break;
		}
		case 1012: // 分享
			params = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
			ShareContent content = new Gson().fromJson(params, ShareContent.class);
			prepareShare(content);
			break;
		case 1013: // 打开或下载APP应用
			String jsonData = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
			openOrDownloadApp(jsonData);
			break;
		case 1014://检测应用是否安装
			String json = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));
			checkDownloadedApps(json);
			break;
		case 1015://管理支付密码
			// The payment-password screen opens only for a logged-in user; otherwise the request
			// is ignored.
			if (UtilMethod.isLogin(this)) {
				MangerPwActivity.start(this);
			}
			break;
		}

	}

	private void launchAppByScheme(String params) {
		String jsonStr = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));

		try {
			JSONObject json = new JSONObject(jsonStr);
			// The value is not used, but a payload without "android_urlscheme" still throws here
			// and stops the launch.
			json.getString("android_urlscheme");
			String app_id = json.getString("android_package");
			String marketUrl = "market://details?id=" + app_id;

			Uri uri;
			Intent intent;

			if (isAppInstalled(app_id)) {
				// Stays empty when not logged in or when encoding fails, so the launched app then
				// receives an empty memberid extra.
				String mac = "";
				if (UtilMethod.isLogin(this)) {
					try {
						String m = UtilMethod.getStringSP(this, "inhon2memberid", "");
						mac = TripDesUtil.Encode(m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// getLaunchIntentForPackage can return null for a package with no launcher entry,
				// in which case nothing is started.
				Intent mintent = getPackageManager().getLaunchIntentForPackage(app_id);
				if (mintent != null) {
					mintent.putExtra("memberid", mac);
					mintent.putExtra("platform", "android");
					startActivity(mintent);
				}

			} else {
				uri = Uri.parse(marketUrl);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用 API 发起微信支付
	 */
	private void startWxPay(String params) {
		// Copies each field of the decoded order JSON into a PayReq under WeChat's field names; if
		// any key is missing, JSONException skips sendReq and the payment never starts.
		try {
			JSONObject json = new JSONObject(params);
			PayReq request = new PayReq();

			request.appId = json.getString("appid");
			request.partnerId = json.getString("partnerid");
			request.prepayId = json.getString("prepayid");
			request.nonceStr = json.getString("noncestr");
			request.timeStamp = json.getString("timestamp");
			request.packageValue = json.getString("package");
			request.sign = json.getString("sign");
			wxApi.sendReq(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用第三方发起支付宝支付
	 */
	private void startAliPay(final String orderInfo) {
		// PayTask.pay runs on a worker thread, and its result string comes back through the
		// handler with what 1 so the toasts and page callbacks run on the main thread.
		Thread payThread = new Thread() {
			@Override
			public void run() {
				super.run();

				PayTask alipay = new PayTask(ShoppingActivity.this);
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		payThread.start();
	}

	/**
	 * Reports the outcome to the page: code 0 calls paySuccess and code 1 calls payFail, each with
	 * resp inserted as-is and payParams in single quotes; any other code is ignored. For Alipay,
	 * resp is the resultStatus, such as 9000, which lands in the script as a number literal.
	 */
	@Override
	public void onPayResult(int errCode, String resp) {
		switch (errCode) {
		case 0:// 成功
			if (webView != null)
				webView.loadUrl("javascript:paySuccess(" + resp + ",'" + payParams + "')");

			break;
		case 1:
			if (webView != null)
				webView.loadUrl("javascript:payFail(" + resp + ",'" + payParams + "')");

			break;
		}
	}

	/**
	 * Created on the main thread with the default looper, so messages from the payment thread and
	 * the progress callback are handled there; what 0 is page progress and what 1 is an Alipay
	 * result.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The progress arrives as a string object; a value like "45" shows the bar at 45,
				// "100" hides it and resets it to 0, and values outside 0–100 leave the bar
				// untouched.
				int progress = Integer.valueOf(msg.obj + "");

				if (progress >= 0 && progress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				} else if (progress == 100) {
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}
				break;
			case 1: // 支付信息返回postmessage消息
				// Only Alipay status 9000 counts as success; 8000 and every other status are
				// reported to the page as a failure through onPayResult code 1.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					Toast.makeText(ShoppingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					onPayResult(0, resultInfo);
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultInfo, "8000")) {
						Toast.makeText(ShoppingActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						onPayResult(1, resultInfo);
					} else {
						// 其他值视为支付失败
						onPayResult(1, resultInfo);
					}
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.right_title_btn:
			// topShareAction exists only after a shareContent request with status "1"; before that
			// the share button does nothing.
			if (topShareAction != null) {
				topShareAction.open(shareBoardConfig);
				KeyboardUtils.hideKeyboard(ShoppingActivity.this);
			}

			break;
		case R.id.left_close_layout:
			finish();
			break;
		}
	}

	/**
	 * Handles the results of the screens started here: 0 and 1 for gallery and camera, 12008 for
	 * login and 12009 for the phone change.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK needs every activity result forwarded to finish its own share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
		case 1:
			try {
				// Before API 21 the WebView expects a single Uri, so the image is decoded and
				// inserted into MediaStore here on the main thread; from API 21
				// deliverCapturedImage does that work on a worker thread and returns an array.
				if (Build.VERSION.SDK_INT < 21) {
					if (uploadFile != null) {
						String sourcePath = CameraHelper.getImagePath(this, pictureTakenIntent, data);

						if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
							Bitmap bitmap = CameraHelper.decodeBitmap(sourcePath);
							// insertImage returns the content URI string of the new media entry,
							// which is what the page's file input receives.
							Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

							uploadFile.onReceiveValue(uri);
						} else {
							Log.e("ShoppingActivity", "sourcePath empty or not exists.");
							resetFileCallbacks();
						}

					}
				} else {
					if (Build.VERSION.SDK_INT >= 21) {
						if (uploadFiles != null) {
							String sourcePath = CameraHelper.getImagePath(this, pictureTakenIntent, data);
							if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
								deliverCapturedImage(uploadFiles, sourcePath);
							} else {
								Log.e("ShoppingActivity", "sourcePath empty or not exists.");
								resetFileCallbacks();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure still answers the pending callback with null so the page can open
				// the chooser again.
				resetFileCallbacks();
			}

			break;

		case 12008:
			if (RESULT_OK == resultCode) {
				String loginMsg = "";
				String mac = "";
				// The member id is sent encoded, the token hashed together with the member id,
				// plus channel and app version, as a query-style string such as
				// "memberId=…&token=…&channel=AndroidApp&appVersion=…".
				String mid = UtilMethod.getStringSP(this, "inhon2memberid", "");
				try {
					mac = TripDesUtil.Encode(mid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String token = UtilMethod.getStringSP(this, "inhon2token", "");
				PasswordEncryptor encryptor = new PasswordEncryptor();
				String hashToken = encryptor.hash(mid + token);
				loginMsg = "memberId=" + mac + "&token=" + hashToken + "&channel=AndroidApp&appVersion=" + UtilMethod.getAppVersion(this);
				// JSONObject.quote wraps the callback name and message in double quotes and
				// escapes quotes and backslashes, so each becomes one JavaScript string argument.
				webView.loadUrl("javascript:loginSuccess(" + JSONObject.quote(loginCallbackName) + "," + JSONObject.quote(loginMsg) + ")");
			}
			break;

		case 12009:
			// Any other result from the phone-change screen leaves this page open.
			if (resultCode == 6) {
				finish();
			}
			break;
		}
	}

	/**
	 * The hardware back key follows the same rule as the title-bar back button: step back in
	 * WebView history, or close when there is none.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Looks up the WeChat package; when it is missing the user sees a toast here, so callers only
	 * check the returned value.
	 */
	public static boolean isWeChatInstalled(Context ctx) {
		boolean isWeChatInstalled = true;
		ApplicationInfo info = null;
		try {
			info = ctx.getPackageManager().getApplicationInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			isWeChatInstalled = false;
			Toast.makeText(ctx, "您的手机没有安装微信!", Toast.LENGTH_SHORT).show();
		}
		return isWeChatInstalled;
	}

	/**
	 * Same check as isWeChatInstalled for the Alipay package.
	 */
	public static boolean isAlipayInstalled(Context ctx) {
		boolean isAlipayInstalled = true;
		ApplicationInfo info = null;
		try {
			info = ctx.getPackageManager().getApplicationInfo("com.eg.android.AlipayGphone", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			isAlipayInstalled = false;
			Toast.makeText(ctx, "您的手机没有安装支付宝!", Toast.LENGTH_SHORT).show();
		}
		return isAlipayInstalled;
	}

	/**
	 * True when the package manager knows the package; an unknown name throws
	 * NameNotFoundException and yields false.
	 */
	private boolean isAppInstalled(String app_id) {
		boolean _result = false;
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(app_id, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			pi = null;
		}
		if (pi != null) {
			_result = true;
		}
		return _result;
	}

	/**
	 * Decodes the Base64 JSON and asks the home fragment to open a page; the JSON field "pageId"
	 * is passed as the page type and "pageValue" as the page id. HomeFragment.homeInstance must
	 * already be set when this runs.
	 */
	private void openHomePage(String params) {
		String jsonData = new String(Base64.decode(params.getBytes(), Base64.DEFAULT));

		try {
			JSONObject json = new JSONObject(jsonData);
			String pageType = json.getString("pageId");
			String pageId = json.getString("pageValue");

			HomeFragment home = HomeFragment.homeInstance;
			home.openPageByType(pageType, pageId, "", false, "", "", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a one-off share board for a share request: the platform list comes from the content,
	 * and each tap shares that content's title, text, image and link. An empty thumb URL uses the
	 * launcher icon and an empty share URL uses currentUrl.
	 */
	private void showShareBoard(final ShareContent content) {
		shareType = content.getShareType();

		bottomShareAction = new ShareAction(ShoppingActivity.this).setDisplayList(convertPlatforms(content.getPlatformType()))
				.setShareboardclickCallback(new ShareBoardlistener() {

					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						if (checkShareAvailable(share_media)) {
							// 分享奖励逻辑
							if (!"".equals(shareType) && "bonus".equals(shareType)) {
								// With share type "bonus" the page is told before the share itself
								// is sent, so it is notified even if the share later fails or is
								// cancelled.
								webView.loadUrl("javascript:rtnShare('1')");
							}
							UMImage image;
							if (!"".equals(content.getThumImage())) {
								image = new UMImage(ShoppingActivity.this, content.getThumImage());
							} else {
								image = new UMImage(ShoppingActivity.this, R.drawable.ic_launcher);
							}
							image.setThumb(new UMImage(ShoppingActivity.this, R.drawable.ic_launcher));

							String url = "".equals(content.getShareUrl()) ? currentUrl : content.getShareUrl();
							// buildShareUrl adds the chosen platform and the utm campaign and
							// content values to the link.
							url = AppUtils.buildShareUrl(ShoppingActivity.this, url, share_media, content.getUtm_campaign(), content.getUtm_content());
							new ShareAction(ShoppingActivity.this).withText(content.getShareDesc()).withMedia(image).withTargetUrl(url).withTitle(content.getTitle()).setPlatform(share_media).setCallback(shareListener).share();
						}
					}
				});
		// hideKeyboard keeps the soft keyboard from covering the share board.
		bottomShareAction.open(shareBoardConfig);
		KeyboardUtils.hideKeyboard(ShoppingActivity.this);
	}

	/**
	 * Stores a page's share settings for the title-bar button and onShareResult; shareType is
	 * cleared so the rtnShare notice of the other share path does not apply here.
	 */
	private void prepareShare(ShareContent content) {
		shareType = "";
		shareTitle = content.getTitle();
		shareDesc = content.getShareDesc();
		shareThumb = content.getThumImage();
		shareUrl = content.getShareUrl();
		utmCampaign = content.getUtm_campaign();
		utmContent = content.getUtm_content();
		// 拼装获取需要显示的分享按钮
		showShareBoardForList(content.getPlatformType(), content.getShareStatus());
	}

	private void showShareBoardForList(List<String> pList, String status) {
		// Status "1" enables the title-bar share button; any other status hides it and keeps the
		// previous topShareAction.
		if (status.equals("1")) {
			// The button is hidden when the page gave no share URL and currentUrl carries memberId
			// and token, so that address is not offered as the share link; the share action is
			// still built.
			if (shareUrl.equals("") && currentUrl.contains("memberId=") && currentUrl.contains("token=")) {
				rightTitleImg.setVisibility(View.INVISIBLE);
				rightTitleBtn.setVisibility(View.INVISIBLE);
			} else {
				rightTitleImg.setVisibility(View.VISIBLE);
				rightTitleBtn.setVisibility(View.VISIBLE);
			}

			topShareAction = new ShareAction(ShoppingActivity.this).setDisplayList(convertPlatforms(pList)).setShareboardclickCallback(new ShareBoardlistener() {
				@Override
				public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
					if (checkShareAvailable(share_media)) {
						UMImage image;
						if (!"".equals(shareThumb)) {
							image = new UMImage(ShoppingActivity.this, shareThumb);
						} else {
							image = new UMImage(ShoppingActivity.this, R.drawable.ic_launcher);
						}
						image.setThumb(new UMImage(ShoppingActivity.this, R.drawable.ic_launcher));

						String url = "".equals(shareUrl) ? currentUrl : shareUrl;
						url = AppUtils.buildShareUrl(ShoppingActivity.this, url, share_media, utmCampaign, utmContent);
						// An empty shareTitle falls back to the page title saved by action 1004.
						new ShareAction(ShoppingActivity.this).withText(shareDesc).withMedia(image).withTargetUrl(url).withTitle(shareTitle.equals("") ? pageTitleFallback : shareTitle).setPlatform(share_media).setCallback(shareListener).share();
					}
				}
			});

		} else {
			rightTitleImg.setVisibility(View.INVISIBLE);
			rightTitleBtn.setVisibility(View.INVISIBLE);
		}
	}

	protected Boolean checkShareAvailable(SHARE_MEDIA share_media) {
		// 分享前需要检查用户是否安装微信和QQ
		if (SHARE_MEDIA.WEIXIN == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
			// Moments sharing needs the WeChat app, so both WeChat targets are checked against
			// WEIXIN; both QQ targets are checked against QQ. Other platforms are always allowed.
			if (!umShareApi.isInstall(ShoppingActivity.this, SHARE_MEDIA.WEIXIN)) {
				Toast.makeText(ShoppingActivity.this, "您没有安装微信客户端！", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (SHARE_MEDIA.QQ == share_media || SHARE_MEDIA.QZONE == share_media) {
			if (!umShareApi.isInstall(ShoppingActivity.this, SHARE_MEDIA.QQ)) {
				Toast.makeText(ShoppingActivity.this, "您没有安装QQ客户端！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * Maps page platform names to share targets in their given order, dropping unknown names and
	 * keeping duplicates: ["QQ", "Other", "WeiXin"] becomes [QQ, WEIXIN].
	 */
	private SHARE_MEDIA[] convertPlatforms(List<String> pList) {
		List<SHARE_MEDIA> list = new ArrayList<>();
		for (int i = 0; i < pList.size(); i++) {
			if ("WeiXin".equals(pList.get(i))) { // 微信好友
				list.add(SHARE_MEDIA.WEIXIN);
			} else if ("WeiXinFriends".equals(pList.get(i))) { // 朋友圈
				list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			} else if ("QQ".equals(pList.get(i))) { // QQ
				list.add(SHARE_MEDIA.QQ);
			} else if ("Qzone".equals(pList.get(i))) { // QQ空间
				list.add(SHARE_MEDIA.QZONE);
			}
		}
		return list.toArray(new SHARE_MEDIA[list.size()]);
	}

	/**
	 * Only a successful share triggers the reward request; errors and cancellations are ignored.
	 */
	public UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			onShareResult(platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	// app 内h5 页面分享
	protected void onShareResult(SHARE_MEDIA share_media) {
		// 分享奖励逻辑
		List<Card> cardList = PageFrameActivity.instance.getValidCards();
		// Each card whose status is not "9" replaces the candidate, and the loop stops early when
		// a card matches the saved default card number. With cards A (status 1), B (status 9), C
		// (status 1) and default "A" the result is A; if no card matches, C is used; with no such
		// card at all cardNo is sent empty.
		Card defaultCard = null;
		for (int i = 0; i < cardList.size(); i++) {
			if (!"9".equals(cardList.get(i).getCardStatus())) {
				defaultCard = cardList.get(i);
				if ((defaultCard.getCardNo().equals(UtilMethod.getStringSP(ShoppingActivity.this, "defcardno", (String) null)))) {
					break;
				}
			}
		}
		// Maps the platform back to the page's naming; any other platform is sent as an empty
		// string.
		String shareMedia = "";
		if (share_media == SHARE_MEDIA.WEIXIN) { // 微信朋友
			shareMedia = "WeiXin";
		} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) { // 微信朋友圈
			shareMedia = "WeiXinFriends";
		} else if (share_media == SHARE_MEDIA.QQ) { // QQ好友
			shareMedia = "QQ";
		} else if (share_media == SHARE_MEDIA.QZONE) { // QQ空间
			shareMedia = "Qzone";
		}

		JSONObject jsonObject = new JSONObject();
		// Reads shareUrl, which only prepareShare sets, falling back to currentUrl;
		// URLEncoder.encode without a charset uses the platform's default encoding.
		String url = shareUrl.equals("") ? currentUrl : shareUrl;
		url = URLEncoder.encode(url);
		try {
			jsonObject.put("phoneNo", preferences.getString("inhon2phone", ""));
			jsonObject.put("token", UtilMethod.getSPToken(this));
			jsonObject.put("cardNo", null == defaultCard ? "" : defaultCard.getCardNo());
			jsonObject.put("channel", "android-app");
			jsonObject.put("shareMedia", shareMedia);
			jsonObject.put("shareAddUrl", url);
			// signRequest returns the object to send; if a put fails, the request is still sent
			// with the fields already added.
			jsonObject = AppUtils.signRequest(ShoppingActivity.this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpRequest request = new HttpRequest();
		request.setRequest(ApiConstants.SHARE_REWARD_URL, jsonObject.toString());
		request.execute(new ShareRewardCallback(ShoppingActivity.this));
	}

	/**
	 * The progress value arrives as cue and goes through action 1005 to the handler.
	 */
	@Override
	public void onProgressChanged(int newProgress, String cue, String local) {
		onJsAction(1005, cue, local);
	}

	@Override
	public void refresh() {

	}

	// 根据包名检测应用是否安装
	private void checkDownloadedApps(String jsonData) {
		// Marks each app in the decoded list with hasDown "1" or "0" by package lookup, then
		// returns the list to the page's hasDown function as JSON encoded with BytesEncoder. A
		// null or empty list, or any parsing error, produces no callback.
		try {
			RS_HasDown resql = JsonUtils.fromJson(jsonData, RS_HasDown.class);

			if (null != resql && null != resql.getApps() && resql.getApps().size() > 0) {

				ArrayList<RS_HasDown.App> list = new ArrayList<>();
				for (RS_HasDown.App a : resql.getApps()) {
					if (isAppInstalled(a.getAppIdentify())) {
						a.setHasDown("1");
					} else {
						a.setHasDown("0");
					}
					list.add(a);
				}
				String json = JsonUtils.toJson(list);
				String base64json = BytesEncoder.encode(new String(json.getBytes(), "utf-8").getBytes());
				webView.loadUrl("javascript:hasDown('" + base64json + "')");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 检测-打开-下载APP应用
	private void openOrDownloadApp(String jsonData) {
		// Launches the app if installed, passing udf1 as an extra; otherwise downloads it, asking
		// first with a dialog when not on Wi-Fi. Nothing happens when the app identifier is blank.
		try {

			final RS_OpenOrDown resql = JsonUtils.fromJson(jsonData, RS_OpenOrDown.class);
			if (null != resql && StringUtils.isNotBlank(resql.getAppIdentify())) {
				if (isAppInstalled(resql.getAppIdentify())) { // 启动
					Intent intent = getPackageManager().getLaunchIntentForPackage(resql.getAppIdentify() + "");
					// The + "" turns a null udf1 into the text "null" instead of leaving the extra
					// null.
					intent.putExtra("udf1", resql.getUdf1() + "");
					startActivity(intent);
				} else { // 下载
					if (!new NetworkDetector().isWIFI(this)) {
						DialogUtils.createTwoButton(this, "", "建议在WIFI网络情况下下载", "", "", Boolean.valueOf(false), Boolean.valueOf(true),
								new DownloadAPKCallback(resql.getDownUrl(), resql.getAppIdentify()));
					} else { // 直接下载
						downloadApk(resql.getDownUrl(), resql.getAppIdentify());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the download URL and app name until the user confirms the non-Wi-Fi dialog; cancel
	 * drops the download.
	 */
	class DownloadAPKCallback implements DialogUtils.TwoButtonDialogListenner {
		private String downUrl;
		private String appName;

		DownloadAPKCallback(String downUrl, String appName) {
			this.downUrl = downUrl;
			this.appName = appName;
		}

		@Override
		public void onConfirm() {
			downloadApk(downUrl, appName);
		}

		@Override
		public void onCancel() {
		}
	}

	// 下载APK
	private void downloadApk(String downUrl, String appName) {
		// A blank URL is ignored; otherwise the DataStore is set to a visible download allowed on
		// any network and started by sending message 0 to its handler.
		if (StringUtils.isNotBlank(downUrl)) {
			final DataStore store = new DataStore(this);
			store.setUrl(downUrl);
			store.setSilent(false);
			store.setWifiOnly(false);
			store.setName(appName + "");
			store.handler.sendEmptyMessage(0);

		}
	}

	/**
	 * Removes session and persistent WebView cookies, including the login cookie, so the next time
	 * this screen opens syncCookies writes it again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
	}

	/**
	 * Pending chooser callback for API 21 and later, which takes an array of Uris;
	 * resetFileCallbacks or deliverCapturedImage answers it.
	 */
	public ValueCallback<Uri[]> uploadFiles;

	/**
	 * Pending chooser callback for older WebViews, which takes a single Uri.
	 */
	private ValueCallback<Uri> uploadFile;

	/**
	 * Intent of the last gallery or camera request; CameraHelper.getImagePath uses it with the
	 * result data to find the chosen or captured image.
	 */
	private Intent pictureTakenIntent;

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
		this.uploadFile = uploadFile;
		showFileChooserDialog();
	}

	/**
	 * Keeps the callback and shows the source dialog; returning true means the callback is now
	 * held here and must be answered.
	 */
	@Override
	public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

		uploadFiles = filePathCallback;
		showFileChooserDialog();

		return true;
	}

	/**
	 * Offers gallery (request code 0) or camera (request code 1). A missing permission shows a
	 * toast, answers the pending callback with null and requests permissions instead of starting
	 * the picker; cancelling the dialog also resets the callback.
	 */
	public void showFileChooserDialog() {
		AlertDialog.Builder imageSelectDialog = new AlertDialog.Builder(this);
		// 设置取消选择后的监听事件
		imageSelectDialog.setOnCancelListener(new CancelListener());
		imageSelectDialog.setTitle("请选择操作");
		String[] itemNames = new String[] { "相册", "拍照" };

		imageSelectDialog.setItems(itemNames, new DialogInterface.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				if (which == 0) {
					// The gallery needs only read access to storage.
					if (PermissionUtil.needsRuntimePermission() && !PermissionUtil.hasPermission(ShoppingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						Toast.makeText(ShoppingActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
						resetFileCallbacks();
						requestStoragePermissions();
					} else {
						try {
							pictureTakenIntent = CameraHelper.createGalleryIntent();
							startActivityForResult(pictureTakenIntent, 0);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ShoppingActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
							resetFileCallbacks();
						}
					}

				} else {
					// The camera needs write access to storage and the camera permission, checked
					// in that order; the first one missing stops the request.
					if (PermissionUtil.needsRuntimePermission()) {
						if (!PermissionUtil.hasPermission(ShoppingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Toast.makeText(ShoppingActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
							resetFileCallbacks();
							requestStoragePermissions();
							return;
						}
						if (!PermissionUtil.hasPermission(ShoppingActivity.this, Manifest.permission.CAMERA)) {
							Toast.makeText(ShoppingActivity.this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
							resetFileCallbacks();
							requestStoragePermissions();
							return;
						}
					}

					try {
						pictureTakenIntent = CameraHelper.createCameraIntent();
						startActivityForResult(pictureTakenIntent, 1);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ShoppingActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
						resetFileCallbacks();
					}
				}
			}
		});
		imageSelectDialog.show();
	}

	/**
	 * Decodes and inserts the image on a worker thread, then answers the callback on the main
	 * thread; when insertImage returns null the callback gets null instead of an array.
	 */
	private void deliverCapturedImage(final ValueCallback uploadFile, final String sourcePath) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = CameraHelper.decodeBitmap(sourcePath);
				final String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						uploadFile.onReceiveValue(inserted == null ? null : new Uri[] { Uri.parse(inserted) });
					}
				});
			}
		}).start();
	}

	private void createImageDir() {
		String imageDir = CameraHelper.getImageDir();

		File file = new File(imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Answers the pending callback with null and clears it, so the WebView can open a chooser
	 * again; when both callbacks are set, only uploadFile is answered on this call.
	 */
	private void resetFileCallbacks() {
		if (uploadFile != null) {
			uploadFile.onReceiveValue(null);
			uploadFile = null;
		} else if (uploadFiles != null) {
			uploadFiles.onReceiveValue(null);
			uploadFiles = null;
		}
	}

	// cancel 事件处理
	private class CancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			resetFileCallbacks();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Code 101 belongs to requestStoragePermissions; the pending upload was already reset when
		// the request was made, so this reset only matters if a callback was set in between.
		case 101:
			showPermissionDenied(permissions, grantResults);
			resetFileCallbacks();

			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	private void requestStoragePermissions() {
		// Runtime requests exist only from API 23; earlier, nothing is requested.
		if (Build.VERSION.SDK_INT >= 23) {
			List<String> permissionsList = new ArrayList<>();

			permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			permissionsList.add(Manifest.permission.CAMERA);

			PermissionUtil.requestPermissions(this, 101, permissionsList);
		}
	}

	/**
	 * Collects each denied permission and names it in one toast; read and write storage both map
	 * to the same word, so denying all three gives ",文件,文件,摄像头", and substring(1) drops the
	 * leading comma.
	 */
	public void showPermissionDenied(String[] permissions, int[] grantResults) {
		String permission;
		List<String> hintPermission = new ArrayList<>();
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				if (PermissionUtil.needsRuntimePermission()) {
					permission = permissions[i];
					hintPermission.add(permission);
				}
			}
		}

		if (hintPermission.size() > 0) {
			StringBuilder permissionNames = new StringBuilder();
			for (int i = 0; i < hintPermission.size(); i++) {
				String p = hintPermission.get(i);
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
					permissionNames.append(",文件");
				} else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)) {
					permissionNames.append(",文件");
				} else if (Manifest.permission.CAMERA.equals(p)) {
					permissionNames.append(",摄像头");
				}
			}

			String permissionName = permissionNames.substring(1);
			Toast.makeText(this, "请允许使用" + "\"" + permissionName.toString() + "\"权限, 以正常使用APP的所有功能.", Toast.LENGTH_SHORT).show();
		}
	}

	class ShareRewardCallback extends BaseCallback {
		BaseActivity activity;

		public ShareRewardCallback(BaseActivity activity) {
			this.activity = activity;
		}

		/**
		 * Shows the success reward dialog only when respCode is "00" and the reward list is
		 * non-empty; a parsing error leaves respCode empty, so the failure dialog is shown with
		 * whatever list there is.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void onSuccess(JSONObject jsonObject) {
			activity.dismissLoadingDialog();
			String respCode = "";
			List list = new ArrayList<ShareResultInfo>();
			try {
				respCode = jsonObject.getString("respCode");
				Object rewardsInfo = jsonObject.get("shareRewardArea");
				java.lang.reflect.Type type = new TypeToken<List<ShareResultInfo>>() {
				}.getType();

				list = new Gson().fromJson(rewardsInfo.toString(), type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("00".equals(respCode) && list.size() > 0) {
				DialogUtils.showRewardDialog(ShoppingActivity.this, Boolean.valueOf(true), list);
			} else {
				DialogUtils.showRewardDialog(ShoppingActivity.this, Boolean.valueOf(false), list);
			}

		}

		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
			DialogUtils.showRewardDialog(ShoppingActivity.this, Boolean.valueOf(false), null);
			// A failed reward request also clears the stored login state.
			AppUtils.clearLoginState(activity);
		}

	}
}
