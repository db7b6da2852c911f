/*
 * Hosts a shop web page in a WebView and carries out the requests that page sends back: setting
 * the title, logging in, setting a password, paying through WeChat or Alipay, and reporting load
 * progress. WebViewController passes each request to onWebViewAction as an integer action code
 * with two string parameters. Results go back to the page by loading javascript: URLs that call
 * paySuccess, payFailed or loginSuccess. A file input in the page opens an album-or-camera dialog,
 * and the chosen picture is saved to the media store before its Uri is passed to the stored
 * ValueCallback. Alipay runs on a worker thread and reports through the shared handler, which also
 * moves the progress bar.
 */
package com.evdavel.android.shopping.activity.shopmail;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.alipay.PayResult;
import com.evdavel.android.lwy.util.CameraHelper;
import com.evdavel.android.lwy.util.PermissionUtil;
import com.evdavel.android.lwy.model.MyWebChomeClient;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.setpw.MangerPwActivity;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.WebViewController;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener, MyWebChomeClient's file-chooser callback, WebViewController's
 * callback and a WXPayEntryActivity pay-result listener, so all of these flows end in this one
 * activity.
 */
public class EnjoyMallActivity extends BaseActivity implements View.OnClickListener,
		com.evdavel.android.lwy.model.MyWebChomeClient.OpenFileChooserCallBack,
		com.evdavel.android.shopping.utils.WebViewController.WebViewCallback ,
		WXPayEntryActivity.PayResultListener {
	private ProgressBar progressBar;
	private LinearLayout leftBackButton;
	private LinearLayout closeLayout;
	private LinearLayout errorLayout;
	private WebViewController webController;
	private IWXAPI wxApi;
	private WXPayEntryActivity payEntry;
	private TextView titleView;

	// 加载的页面地址
	private String pageUrl = "";
	// 登录成功后回传给JS的参数
	private String loginCallbackName = "";

	/**
	 * Pending callback from the pre-Android-5 file chooser path. It must be answered, with null if
	 * nothing was picked, so the page is not left waiting; resetFileCallbacks does this.
	 */
	private ValueCallback filePathCallback;
	public ValueCallback filePathCallbackAndroid5;
	/**
	 * Intent most recently started for the album or camera. CameraHelper.getSourcePath reads it
	 * together with the result data, so it is set just before each startActivityForResult call.
	 */
	private Intent pendingIntent;

	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_mail_web);
		initViews();
        initListeners();
	}

	private void initViews() {
		// The WeChat API is created and registered here, before payWithWeChat can call sendReq on
		// it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Comes from the "url" extra and is null when the starter did not set it.
		// WebViewController receives it unchanged.
		pageUrl = getIntent().getStringExtra("url");

		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setVisibility(View.VISIBLE);
		leftBackButton = (LinearLayout) findViewById(R.id.left_title_btn);
		leftBackButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progerssBarlX);
		closeLayout = (LinearLayout) findViewById(R.id.left_close_layout);
		closeLayout.setVisibility(View.VISIBLE);
		errorLayout = (LinearLayout) findViewById(R.id.ll_net_error);

		webView = (WebView) findViewById(R.id.webview);
		// The VdsAgent branch is the one taken, because webView2 is declared as a WebView and is
		// non-null once found.
		MyWebChomeClient chromeClient = new MyWebChomeClient(this, this);
		WebView webView2 = webView;
		if (webView2 instanceof WebView) {
			VdsAgent.setWebChromeClient((WebView) webView2, chromeClient);
		} else {
			webView2.setWebChromeClient(chromeClient);
		}

		// 创建照相缓存路径
		createCacheDir();
		// The app-private "database" directory is used as the geolocation database path configured
		// below.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
				.getPath();
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		//启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        //设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        //启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
		//启用DOMStorage存储机制
        webView.getSettings().setDomStorageEnabled(true);

        // The controller is built after the settings above, so the first load started by loadPage
        // already uses them.
        webController = new WebViewController(this, webView, pageUrl);
		webController.setWebViewCallback(this);
		webController.loadPage();
	}

	private void initListeners() {
		// Registering on this WXPayEntryActivity instance is how WeChat pay results reach
		// onPayResult.
		payEntry = new WXPayEntryActivity();
		payEntry.setPayResultListener(this);
		leftBackButton.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
	}

	@Override
	public void onWebViewAction(int whatAction, String param1, String param2) {
		switch (whatAction) {
		// 设置标题
		case 1:
			// An empty title falls back to the default shop name. The offline check only runs when
			// a real title arrives, and it swaps the WebView for the error layout.
			if ("".equals(param2)) {
				titleView.setText("尊享商城");
			} else {
				titleView.setText(param2);
				if (!UtilMethod.isNetConnect((Context) this)) {
					webView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

		// 请求登录
		case 9:
			// The page's callback name is kept until login returns. Request code 1989 is the one
			// onActivityResult matches for login.
			loginCallbackName = param1;
			UtilMethod.gotoLogin(this, 1989, false);
			break;
		// 设置密码
		case 12:
			// Password setup opens only when AppUtils.checkLogin reports the user is logged in.
			if (AppUtils.checkLogin(EnjoyMallActivity.this)) {
				MangerPwActivity.start(this);
			}
			break;
		// 订单提交有误
		case 3:
			// A duration of 0 equals Toast.LENGTH_SHORT. Because t7 is a Toast, the
			// VdsAgent.showToast branch is the one that runs.
			Toast t7 = Toast.makeText(EnjoyMallActivity.this, "订单提交有误，请重新选购!", 0);
			if (!(t7 instanceof Toast)) {
				t7.show();
			} else {
				VdsAgent.showToast(t7);
			}
			break;
		// 微信支付
		case 6:
			// isWeChatInstalled shows its own toast when it returns false, so nothing more is done
			// here.
			if (isWeChatInstalled(this)) {
				if (!"".equals(param1)) {
					payWithWeChat(param1);
				} else {
					Toast t = Toast.makeText(EnjoyMallActivity.this, "订单提交有误，请重新选购!", 0);
					if (!(t instanceof Toast)) {
						t.show();
					} else {
						VdsAgent.showToast(t);
					}
				}
			}
			break;
		// 支付宝支付
		case 7:
			// As with WeChat, an empty order string only produces the bad-order toast and no
			// payment is started.
			if (isAlipayInstalled(this)) {
				if (!"".equals(param1)) {
					payWithAlipay(param1);
				} else {
					Toast t = Toast.makeText(EnjoyMallActivity.this, "订单提交有误，请重新选购!", 0);
					if (!(t instanceof Toast)) {
						t.show();
					} else {
						VdsAgent.showToast(t);
					}
				}
			}
			break;

		// 加载进度
		case 4:
			// Progress goes through the handler with what 0 and the value as a string in obj;
			// handleMessage parses it back on the main thread.
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = param1;
			handler.sendMessage(msg);
			break;

		default:
			break;
		}
	}

	/**
	 * 微信支付
	 */
	private void payWithWeChat(String param) {
		// Every listed key must be present. A missing key throws JSONException, which is only
		// logged, so no request is sent to WeChat.
		try {
			JSONObject orderJson = new JSONObject(param);
			PayReq request = new PayReq();
			request.appId = orderJson.getString("appid");
			request.partnerId = orderJson.getString("partnerid");
			request.prepayId = orderJson.getString("prepayid");
			request.nonceStr = orderJson.getString("noncestr");
			request.timeStamp = orderJson.getString("timestamp");
			request.packageValue = orderJson.getString("package");
			request.sign = orderJson.getString("sign");
			wxApi.sendReq(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付宝支付
	 */
	private void payWithAlipay(final String orderInfo) {
		// PayTask.pay runs off the main thread here. Its result string is posted to the handler
		// with SDK_PAY_FLAG so the outcome is handled on the UI thread.
		Thread payThread = new Thread() {
			@Override
			public void run() {
				super.run();
				String payInfo = formatPayParams(orderInfo);
				PayTask task = new PayTask(EnjoyMallActivity.this);
				String result = task.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		payThread.start();
	}

	/**
	 * 处理支付宝SDK参数：对其中的subject和body参数的值进行URL解码。
	 */
	protected String formatPayParams(String orderInfo) {
		// Rebuilds the string with URL-decoded subject and body values. For
		// "a=1&subject=%E4%BD%A0&b=2" the pieces become "a=1&", then "subject=你&", then "b=2"
		// (last, so no '&'), giving "a=1&subject=你&b=2". The one-argument URLDecoder.decode uses
		// the platform default charset.
		StringBuffer resultBuffer = new StringBuffer();
		// 以&为分割符将参数分开
		String[] params = orderInfo.split("&");
		for (int i = 0; i < params.length; i++) {
			// 以=将参数分开
			String[] keyAndValue = params[i].split("=");
			// A piece that is exactly "=" splits into an empty array and is dropped. For subject
			// and body, only the text between the first and second '=' is kept as the value.
			if (keyAndValue.length > 0) {
				String value;
				// 如果是subject或者body参数，对value进行URL解码
				if (keyAndValue[0].equals("subject") || keyAndValue[0].equals("body")) {
					value = URLDecoder.decode(keyAndValue[1]);
					resultBuffer.append(keyAndValue[0] + "=" + value + "&");
				} else {
					if (i == (params.length - 1)) {
						resultBuffer.append(params[i]);
					} else {
						resultBuffer.append(params[i] + "&");
					}
				}
			}
		}
		return resultBuffer.toString();
	}

	/**
	 * This value 1 keeps Alipay results apart from progress messages, which use what 0.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * This handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there for posts from both the Alipay thread and onWebViewAction.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Status "9000" shows a success toast and tells the page through onPayResult(0).
				// "8000" only shows the pending-confirmation toast and makes no page call. Any
				// other status goes to onPayResult(1) and the failure dialog.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast ts = Toast.makeText(EnjoyMallActivity.this, "支付成功", Toast.LENGTH_SHORT);
					if (!(ts instanceof Toast)) {
						ts.show();
					} else {
						VdsAgent.showToast(ts);
					}
					onPayResult(0, resultStatus);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast tss = Toast.makeText(EnjoyMallActivity.this, "支付结果确认中", Toast.LENGTH_SHORT);
					if (!(tss instanceof Toast)) {
						tss.show();
					} else {
						VdsAgent.showToast(tss);
					}
				} else {
					onPayResult(1, resultStatus);
				}
				break;
			case 0:
				// The value is parsed from the string form of obj, and non-numeric text throws
				// NumberFormatException. For example, "45" shows the bar at 45, "100" hides it and
				// resets it to 0, and values outside 0–100 leave it unchanged.
				int progress = Integer.valueOf("" + msg.obj);
				if ((progress >= 0) && (progress < 100)) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				} else if (progress == 100) {
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPayResult(int whatResult, String resultMessage) {
		switch (whatResult) {
		// 支付成功
		case 0:
			if (webView != null) {
				webView.loadUrl("javascript:paySuccess()");
			}
			break;

		// 支付失败
		case 1:
			showPayFailedDialog("提醒", "支付失败！");
			break;

		default:
			break;
		}
	}

	public void showPayFailedDialog(String title, String message) {
		// Only confirming the dialog tells the page through payFailed(); cancelling it sends
		// nothing to the page.
		DialogUtils.createTwoButton(this, title, message, "", "", true, true, new DialogUtils.TwoButtonDialogListenner() {

			@Override
			public void onConfirm() {
				webView.loadUrl("javascript:payFailed()");
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// The click is passed to VdsAgent before it is handled.
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.left_title_btn:
			// The back button walks the WebView history first and closes the activity only when
			// there is nothing to go back to. The close button always finishes.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				EnjoyMallActivity.this.finish();
			}
			break;
		case R.id.left_close_layout:
			EnjoyMallActivity.this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same history-first handling as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				EnjoyMallActivity.this.finish();
			}
		}
		return false;
	}

	/**
	 * 是否安装微信
	 */
	public static boolean isWeChatInstalled(Context mContext) {
		// Returns true only when the package manager finds the app. When it is missing, a toast is
		// shown here and false is returned. Being static, it needs a Context argument for both
		// steps.
		boolean isInstall = true;

		ApplicationInfo info = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			info = pm.getApplicationInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装微信
			info = null;
			e.printStackTrace();
		}

		if (info == null) {
			Toast ts = Toast.makeText(mContext, "您的手机没有安装微信!", Toast.LENGTH_SHORT);
			if (!(ts instanceof Toast)) {
				ts.show();
			} else {
				VdsAgent.showToast(ts);
			}
			isInstall = false;
		}

		return isInstall;
	}

	/**
	 * 是否安装支付宝
	 */
	public static boolean isAlipayInstalled(Context context) {

		// Same pattern as isWeChatInstalled, with the Alipay package and its own toast text.
		boolean isInstall = true;
		ApplicationInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getApplicationInfo("com.eg.android.AlipayGphone", 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装支付宝
			info = null;
			e.printStackTrace();
		}

		if (info == null) {
			Toast ts = Toast.makeText(context, "您的手机没有安装支付宝!", Toast.LENGTH_SHORT);
			if (!(ts instanceof Toast)) {
				ts.show();
			} else {
				VdsAgent.showToast(ts);
			}
			isInstall = false;
		}

		return isInstall;
	}


	@Override
	public void onPageReady() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK answers both pending file callbacks with null and
		// returns, so cancelled album, camera and login results all stop here.
		if (resultCode != Activity.RESULT_OK) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
			if (filePathCallbackAndroid5 != null) {
				filePathCallbackAndroid5.onReceiveValue(null);
				filePathCallbackAndroid5 = null;
			}
			return;
		}

		// 从相册(0)或相机(1)返回
		if (requestCode == 0
				|| requestCode == 1) {
			try {
				// 低于安卓5.0
				if (Build.VERSION.SDK_INT < 21) {
					if (filePathCallback != null) {
						String sourcePath = CameraHelper.getSourcePath(this, this.pendingIntent, data);
						if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
							Bitmap bitmap = CameraHelper.decodeBitmap(sourcePath);
							ContentResolver cr = EnjoyMallActivity.this.getContentResolver();
							String url = MediaStore.Images.Media.insertImage(cr, bitmap, null, null);
							// insertImage can return null, in which case Uri.parse throws
							// NullPointerException. The catch below then resets the callbacks.
							Uri result = Uri.parse(url);
							filePathCallback.onReceiveValue(result);
						} else {
							Log.e("EnjoyMainActivity", "sourcePath empty or not exists.");
							resetFileCallbacks();
						}
					}
				} else if (Build.VERSION.SDK_INT >= 21) {
					if (filePathCallbackAndroid5 != null) {
						String sourcePath = CameraHelper.getSourcePath(this, this.pendingIntent, data);
						if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
							sendImageToCallback(filePathCallbackAndroid5, sourcePath);
						} else {
							Log.e("EnjoyMainActivity", "sourcePath empty or not exists.");
							resetFileCallbacks();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				resetFileCallbacks();
			}

		// 登录返回
		} else if (1989 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				// The membership flag is read through PageFrameActivity.instance. Only "Y" or "y"
				// counts as a member; anything else, including empty, shows the non-member dialog.
				String zunxiangMenberStr = PreferenceHelper.getInstance(PageFrameActivity.instance)
						.getString("zunxiangMemberStr");
				if ("".equals(zunxiangMenberStr) || (!"Y".equals(zunxiangMenberStr) && !"y".equals(zunxiangMenberStr))) {
					showConfirmDialog(getString(R.string.reminder),
							"您还不是尊享卡会员", "再逛逛", "去办卡", new DialogInterface.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(DialogInterface dialog, int which) {
									VdsAgent.onClick(this, dialog, which);
									// This listener finishes this page and opens
									// ShoppingMailActivity with isFlagShopMail 1, while the other
									// listener just reports the login to the page.
									finish();
									Intent i = new Intent(EnjoyMallActivity.this, ShoppingMailActivity.class);
									i.putExtra("isFlagShopMail",1);
                                    startActivity(i);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
									// 通知JS是否已经登录:
									notifyLoginSuccess();
								}
							});

				} else {
					// 通知JS是否已经登录:
					notifyLoginSuccess();
				}
			}
		}

	}

	private void notifyLoginSuccess() {
		// memberId stays empty if TripDesUtil.decode throws. The token passed to the page is not
		// the stored token but PasswordEncryptor's output over the encoded member id plus the
		// token.
		String memberId = "";
		String memberIdEn = UtilMethod.getStringSP(EnjoyMallActivity.this, "inhon2memberid",
				"");
		try {
			memberId = TripDesUtil.decode(memberIdEn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String token = UtilMethod.getStringSP(EnjoyMallActivity.this, "inhon2token", "");
		PasswordEncryptor passwordEncryptor = new PasswordEncryptor();
		String checksum = passwordEncryptor.encrypt(memberIdEn + token);
		String message = "memberId=" + memberId + "&token=" + checksum
				+ "&channel=" + "AndroidApp" + "&appVersion="+UtilMethod.getAppVersion((Context) EnjoyMallActivity.this);
		// JSONObject.quote turns both values into quoted, escaped JavaScript string literals, so
		// quotes or '&' in them do not break the call. The message looks like
		// "memberId=<id>&token=<checksum>&channel=AndroidApp&appVersion=<version>".
		webView.loadUrl("javascript:loginSuccess(" + JSONObject.quote(loginCallbackName) + ","
				+ JSONObject.quote(message) + ")");
	}

	@Override
	public void finish() {
		// Every way out through finish also clears cookies and cache and detaches the WebView
		// clients.
		super.finish();
		clearWebView(this,webView);
	}

	public void clearWebView(Context mContext, WebView mWebView) {
		// CookieSyncManager has to be created before CookieManager is used on older platform
		// versions. removeAllCookie clears cookies for every WebView in the app, not only this
		// one.
		CookieSyncManager.createInstance(mContext);
		CookieManager.getInstance().removeAllCookie();
		WebView webView2 = mWebView;
		if (webView2 instanceof WebView) {
			VdsAgent.setWebChromeClient((WebView) webView2, null);
		} else {
			webView2.setWebChromeClient(null);
		}
		mWebView.setWebViewClient(null);
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.clearCache(true);
	}

	@Override
	// OpenFileChooserCallBack
	public void openFileChooserCallBack(ValueCallback<Uri> filePathCallback, String acceptType) {
		// The callback is stored before the dialog opens. Each path out of the dialog either
		// delivers a picture or calls resetFileCallbacks.
		this.filePathCallback = filePathCallback;
		showFileChooser();
	}

	@Override
	// OpenFileChooserCallBack
	public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		this.filePathCallbackAndroid5 = filePathCallback;
		showFileChooser();
		return true;
	}

	@Override
	public void onProgressChanged(int newProgress, String url, String title) {
		// All three arguments are forwarded unchanged, and onWebViewAction matches the first one
		// against its action codes.
		onWebViewAction(newProgress, url, title);
	}

	/**
	 * Item 0 starts the album with request code 0 and item 1 starts the camera with request code
	 * 1, matching onActivityResult. Cancelling the dialog releases the pending callback.
	 */
	public void showFileChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 对话框取消时，重置文件选择回调
		DialogInterface.OnCancelListener dialogCancelListener = new FileChooserCancelListener();
		builder.setOnCancelListener(dialogCancelListener);

		builder.setTitle("请选择操作");
		String items[];
		items = new String[] { "相册", "拍照" };

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				// 选择从相册取照片
				if (which == 0) {
					// Android6.0以上，判断权限
					if (PermissionUtil.isMarshmallowOrAbove() && !PermissionUtil.hasPermission(EnjoyMallActivity.this,
							Manifest.permission.READ_EXTERNAL_STORAGE)) {
						Toast t = Toast.makeText(EnjoyMallActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", 0);
						if (!(t instanceof Toast)) {
							t.show();
						} else {
							VdsAgent.showToast(t);
						}
						resetFileCallbacks();
						requestFilePermissions();
					} else
						try {
							// pendingIntent is assigned before launching so onActivityResult can
							// locate the picture from it.
							pendingIntent = CameraHelper.getAlbumIntent();
							startActivityForResult(pendingIntent, 0);
						} catch (Exception e) {
							e.printStackTrace();
							Toast t = Toast.makeText(EnjoyMallActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", 0);
							if (!(t instanceof Toast)) {
								t.show();
							} else {
								VdsAgent.showToast(t);
							}
							resetFileCallbacks();
						}
				} else {
					if (PermissionUtil.isMarshmallowOrAbove()) {
						if (!PermissionUtil.hasPermission(EnjoyMallActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// 没有文件读写权限
							Toast t = Toast.makeText(EnjoyMallActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", 0);
							if (!(t instanceof Toast)) {
								t.show();
							} else {
								VdsAgent.showToast(t);
							}
							resetFileCallbacks();
							requestFilePermissions();
							return;
						} else if (!PermissionUtil.hasPermission(EnjoyMallActivity.this,
								Manifest.permission.CAMERA)) {
							// 没有相机权限
							Toast t = Toast.makeText(EnjoyMallActivity.this, "请去\"设置\"中开启本应用的相机权限", 0);
							if (!(t instanceof Toast)) {
								t.show();
							} else {
								VdsAgent.showToast(t);
							}
							resetFileCallbacks();
							requestFilePermissions();
							return;
						}
					}
					try {
						pendingIntent = CameraHelper.getCameraIntent();
						startActivityForResult(pendingIntent, 1);
					} catch (Exception e) {
						e.printStackTrace();
						Toast t = Toast.makeText(EnjoyMallActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", 0);
						if (!(t instanceof Toast)) {
							t.show();
						} else {
							VdsAgent.showToast(t);
						}
						resetFileCallbacks();
					}
				}
			}
		};
		builder.setItems(items, dialogClickListener);
		builder.show();
	}

	private void sendImageToCallback(final ValueCallback callback, final String sourcePath) {
		// Decoding and media-store insertion run on a worker thread. The result is delivered on
		// the UI thread: a one-element Uri array, or null when insertion gave no URL.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = CameraHelper.decodeBitmap(sourcePath);
				ContentResolver cr = EnjoyMallActivity.this.getContentResolver();
				final String url = MediaStore.Images.Media.insertImage(cr, bitmap, null, null);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						callback.onReceiveValue(url == null ? null : new Uri[] { Uri.parse(url) });
					}
				});
			}
		});
		thread.start();
	}

	private void createCacheDir() {
		// Creates the capture directory and any missing parents only when it does not exist yet.
		String capturePath = CameraHelper.getCaptureDir();
		File file = new File(capturePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Attached as the dialog's cancel listener, so dismissing the chooser without picking still
	 * answers the page.
	 */
	private class FileChooserCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface arg0) {
			resetFileCallbacks();
		}
	}

	/**
	 * Answers at most one callback per call: filePathCallback when it is set, otherwise
	 * filePathCallbackAndroid5.
	 */
	private void resetFileCallbacks() {
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		} else if (filePathCallbackAndroid5 != null) {
			filePathCallbackAndroid5.onReceiveValue(null);
			filePathCallbackAndroid5 = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			// Code 101 is the request code used by requestFilePermissions.
			case 101:
				// 显示用户未授权 权限 的 信息
				showPermissionDeniedToast(permissions, grantResults);
				// 移除 回调, 等待 webview 的 下一次 权限请求.
				resetFileCallbacks();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				break;
		}
	}

	/**
	 * 申请 拍照功能 需要的 权限
	 */
	private void requestFilePermissions() {
		// Android6.0以上需要动态申请权限
		if (Build.VERSION.SDK_INT >= 23) {
			// Below API 23 nothing is requested, because the permissions are granted at install
			// time there.
			List<String> permissions = new ArrayList<>();
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			permissions.add(Manifest.permission.CAMERA);
			PermissionUtil.requestPermissions(this,
					101, permissions);
		}

	}

	public void showPermissionDeniedToast(String[] permissions,
			int[] grantResults) {
		// Collects the permissions that were not granted and names them in one toast. For denied
		// WRITE and CAMERA the builder holds ",文件,摄像头", and substring(1) drops the leading comma
		// to give "文件,摄像头". Denied read and write both map to "文件", so it appears twice.
		List<String> permissionList = new ArrayList<>();
		for (int i = 0; i < grantResults.length; i++) {
			// 如果没有获得授权
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED
					&& PermissionUtil.isMarshmallowOrAbove()) {
				permissionList.add(permissions[i]);
			}
		}
		// 有权限没有通过
		if (permissionList.size() > 0) {
			StringBuilder permissionName = new StringBuilder();
			for (int i = 0; i < permissionList.size(); i++) {
				String key = permissionList.get(i);
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(key)) {
					permissionName.append(",").append("文件");
				} else if (Manifest.permission.READ_EXTERNAL_STORAGE
						.equals(key)) {
					permissionName.append(",").append("文件");
				} else if (Manifest.permission.CAMERA.equals(key)) {
					permissionName.append(",").append("摄像头");
				}

			}
			Toast t = Toast.makeText(this, "请允许使用\""
					+ permissionName.substring(1).toString()
					+ "\"权限, 以正常使用APP的所有功能.", 0);
			if (!(t instanceof Toast)) {
				t.show();
			} else {
				VdsAgent.showToast(t);
			}
		}
	}

}
