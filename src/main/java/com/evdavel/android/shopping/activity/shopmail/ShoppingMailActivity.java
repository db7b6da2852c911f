/*
 * Hosts a shopping web page in a WebView and connects it to native payment, login, sharing and
 * file upload. The page reaches the activity through WebViewController, which calls onWebAction
 * with a numbered action code; each code routes to one task, such as updating the title, progress,
 * WeChat or Alipay payment, login, share setup or password change. Payment outcomes end in
 * onPayResult, which passes the stored orderData back into the page through a JavaScript call. A
 * file input in the page opens a chooser dialog. The album or camera result arrives in
 * onActivityResult and goes to whichever ValueCallback the chrome client stored, and each failure
 * path hands that callback null. Back navigation depends on fromFlag and on the last page URL kept
 * in pageUrl.
 */
package com.evdavel.android.shopping.activity.shopmail;

import android.Manifest;
import android.app.Activity;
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
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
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
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.setpw.MangerPwActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.ShareContent;
import com.evdavel.android.shopping.model.ShareResultInfo;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.WebViewController;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.util.BytesEncoder;
import com.evdavel.android.util.KeyboardUtils;
import com.evdavel.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城/周边商城 页面
 *
 */
public class ShoppingMailActivity extends BaseActivity implements View.OnClickListener, MyWebChomeClient.OpenFileChooserCallBack,
        WebViewController.WebViewCallback, WXPayEntryActivity.PayResultListener {

    
    private TextView titleText;
    private ProgressBar progressBar;
    private LinearLayout leftTitleBtn, leftCloseLayout;
    private ImageView rightTitleImg;
    private LinearLayout rightTitleBtn,netErrorLayout;
    
    /**
     * Owns WebView setup for the current URL; its url field is also the fallback share address
     * whenever the page supplies no share URL.
     */
    private WebViewController webController;
    private IWXAPI wxApi;
    /**
     * Created here rather than launched, and registered in initViews with this activity as its
     * PayResultListener.
     */
    private WXPayEntryActivity wxPayEntry;
    private UMShareAPI umShareApi;
    /**
     * shareBoardAction is built by showShareMenu and opened later by the title share button;
     * shareAction is built and opened at once by showShareBoard.
     */
    private ShareAction shareBoardAction, shareAction;
    private ShareBoardConfig shareBoardConfig;
    /**
     * Intent last launched by the file chooser; onActivityResult gives it back to CameraHelper so
     * the picked or captured image path can be found.
     */
    private Intent photoIntent;
    /**
     * Pending single-Uri chooser callback used below API 21; it is set in openFileChooserCallBack
     * and cleared by resetFileCallbacks.
     */
    private ValueCallback fileCallback;
    public WebView webView;
    /**
     * Pending Uri[] chooser callback used from API 21; it is set in
     * openFileChooserCallBackAndroid5.
     */
    public ValueCallback fileCallbackLollipop;
    
    /**
     * Computed in initIntentData, which must run before initViews because initViews hands this
     * value to WebViewController.
     */
    private String currentUrl = "";
    /**
     * Intent flag: 0 and 1 pick a stored or default store URL, and any other value loads goValue.
     * It also selects which back-navigation rules apply.
     */
    private int fromFlag = 0;
    /**
     * Last URL reported by action 1; back handling checks it for the substrings newAddress.do,
     * toIndex.do and about:blank.
     */
    private String pageUrl="";
    private String goValue = "";
    /**
     * Set by action 2 and by payWithAlipay, then encoded and returned to the page by onPayResult.
     */
    private String orderData = ""; //从web端接收的订单数据
    /**
     * Name of the JavaScript function given by action 9; it becomes the first argument of
     * loginSuccess once the login page returns.
     */
    private String loginCallbackName = "";
    /**
     * defaultTitle holds the last page title from action 1 and stands in when the page's share
     * title is empty.
     */
    private String shareTitle="",defaultTitle="";
    private String tempString = "";
    
	/**
	 * Created on the main thread during construction, so it handles messages there. what 0 carries
	 * a page progress string, and what 1 carries the raw Alipay result posted from the payment
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// Re-enables the share image on every progress update.
				rightTitleImg.setEnabled(true);
				// The progress arrives as text through action 4 and is parsed with
				// Integer.valueOf, so non-numeric text throws NumberFormatException. For example,
				// "45" shows the bar at 45, and "100" hides it and resets it to 0; values below 0
				// or above 100 change nothing.
				int nowProgress = Integer.valueOf("" + msg.obj);
				if (nowProgress >= 0 && nowProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(nowProgress);
				} else if (nowProgress == 100) {
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}
				break;
			case 1:
				// Parses the raw string that PayTask.pay returned on the background thread.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					Toast toast = Toast.makeText(ShoppingMailActivity.this, "支付成功", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					// Only the success branch and the final failure branch notify the page; status
					// 8000 shows a toast alone, so the page is not called while the result is
					// still pending.
					onPayResult(0, resultInfo);
				} else if (TextUtils.equals(resultInfo, "8000")) {
					// 支付结果确认中
					Toast toast = Toast.makeText(ShoppingMailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {
					Toast toast = Toast.makeText(ShoppingMailActivity.this, "支付失败", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					// Any status other than 9000 or 8000 is reported to the page as failure flag
					// 1.
					onPayResult(1, resultInfo);
				}
				break;
			}
		}
	};
	
	private String shareDesc="",thumbImage="",shareUrl="",utmCampaign="",utmContent="";
	/**
	 * Only a completed share triggers the reward upload; errors and cancels are ignored.
	 */
	public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
             uploadShareResult(platform);
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_mail_web);
        // Must run before initViews, because the WebViewController is created there with
        // currentUrl.
        initIntentData();
        initViews();
        // One board configuration serves both the page-triggered board and the title-button board.
        shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setTitleText("分享");
        shareBoardConfig.setIndicatorVisibility(false);
        // Used by checkShareAppInstalled whenever a share target is clicked.
        umShareApi = UMShareAPI.get(this);
    }

	private void initIntentData() {
		// fromFlag defaults to 0 when the extra is absent, which selects the stored address URL.
		fromFlag = getIntent().getIntExtra("isFlagShopMail", 0);
		goValue = getIntent().getStringExtra("goValue");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (fromFlag==0) {
			String url = UtilMethod.getStringSP(this, "address_url", "");
			// A blank or missing preference falls back to the constant default address.
			url = StringUtils.isNotBlank(url) ? url : ApiConstants.DEFAULT_ADDRESS_URL;
			currentUrl = UtilMethod.urlOfEndWithMemberParam(this, url);
		} else if (fromFlag==1) {
			String url = UtilMethod.getStringSP(this, "nexus_shop_url", "");
			// Same fallback rule as flag 0, applied to the stored shop URL.
			url = StringUtils.isNotBlank(url) ? url : ApiConstants.DEFAULT_NEXUS_SHOP_URL;
			currentUrl = UtilMethod.urlOfEndWithMemberParam(this, url);
		} else {
			// Any other flag value loads the URL carried in the goValue extra.
			currentUrl = UtilMethod.urlOfEndWithMemberParam(this, goValue);
		}
	}

    private void initViews() {
    	titleText = (TextView) findViewById(R.id.title_text);
    	titleText.setVisibility(View.VISIBLE);
    	leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
    	leftTitleBtn.setVisibility(View.VISIBLE);

    	progressBar = (ProgressBar) findViewById(R.id.progerssBarlX);
    	
    	leftCloseLayout = (LinearLayout) findViewById(R.id.left_close_layout);
    	leftCloseLayout.setVisibility(View.VISIBLE);
    	
    	rightTitleImg = (ImageView) findViewById(R.id.right_title_img);
    	rightTitleImg.setBackgroundResource(R.drawable.icon_share);
    	rightTitleBtn = (LinearLayout) findViewById(R.id.right_title_btn);
    	netErrorLayout=(LinearLayout)findViewById(R.id.ll_net_error);

    	webView = (WebView) findViewById(R.id.webview);
    	WebView v =webView;
    	
    	MyWebChomeClient chromeClient=new MyWebChomeClient(this,this);
		if (!(v instanceof WebView)) {
			v.setWebChromeClient(chromeClient);
		}else{
			VdsAgent.setWebChromeClient((WebView) v, chromeClient);
		}
		
    	// Makes sure the camera image directory exists before any capture can write to it.
    	createImageDir();
        webController = new WebViewController(this, webView, currentUrl);
        webController.setWebViewCallback(this);
        webController.initWebView();
        // Registering this activity lets WeChat payment results reach onPayResult.
        wxPayEntry = new WXPayEntryActivity();
        wxPayEntry.registerPayResultListener(this);
        
        leftTitleBtn.setOnClickListener(this);
        leftCloseLayout.setOnClickListener(this);
        rightTitleBtn.setOnClickListener(this);
    }

    @Override
    public void onCallbackEvent() {
    }

    /**
     * Dispatches page events by code: 1 gives a title and URL, 2 a URL-encoded WeChat order in
     * JSON, 3 an order error, 4 progress, 5 an Alipay order string, 8 a mall switch, 9 a login
     * request, 10 and 11 Base64 JSON share content, and 12 a password change. Unknown codes are
     * ignored.
     */
    @Override
    public void onWebAction(int action, String data, String title) {
        switch (action) {
            case 1:
                // An empty title falls back to the fixed store name. The offline check runs only
                // when the page supplies a title, and when offline it swaps the WebView for the
                // error layout.
                if(!"".equals(title)){
                titleText.setText(title);
                defaultTitle=title;
                if (!UtilMethod.isNetConnect(this)) {
                    webView.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
                }else {
                titleText.setText("集享商城");
                    defaultTitle="集享商城";
                }
                // Updated for every title event, whether or not the title is empty.
                pageUrl = data;
                break;
            case 2:
                // When WeChat is missing, the check shows its own toast and nothing else happens.
                if (isWeChatInstalled(this)) {
                    if(!"".equals(data)) {
                        // orderData keeps the encoded form, while the decoded copy is parsed. If
                        // decoding fails, decoded stays empty, so sendWeChatPay logs a
                        // JSONException and sends nothing.
                        orderData = data;
                        String decoded = "";
                        try {
                            decoded = URLDecoder.decode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        sendWeChatPay(decoded);
                    } else {
                        Toast toast = Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                }
                break;
			case 3:
                Toast toast = Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
				break;
			case 4:
				// Progress goes through the handler so the progress bar is updated on the main
				// thread.
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = data;
				handler.sendMessage(msg);
				break;
			case 5:
                // As with WeChat, a missing Alipay app shows a toast and stops here.
                if (isAlipayInstalled(this)) {
                    if(!"".equals(data)) {
                        payWithAlipay(data);
                    } else {
                        Toast toast1 = Toast.makeText(this, "订单提交有误，请重新选购!", Toast.LENGTH_SHORT);
                        if (!(toast1 instanceof Toast)) {
                            toast1.show();
                        } else {
                            VdsAgent.showToast(toast1);
                        }
                    }
                }
				break;
            case 8:
            	// On confirm, data must be JSON with a url field. It is opened through
            	// HomeFragment.homeInstance with type "31" and this activity then closes. A JSON
            	// error is logged and the activity stays open.
            	DialogUtils.createTwoButton(this, "提醒", "是否进入甄会选商城？", "", "", true, true,new DialogUtils.TwoButtonDialogListenner() {
    				@Override
    				public void onConfirm() {
    					try {
    						final JSONObject json=new JSONObject(data);
    						String url=json.getString("url");
    						HomeFragment.homeInstance.openPageByType("31", url, title, false, "", "", "");
                    		finish();
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
    				}

    				@Override
    				public void onCancel() {
    				}
            	});
            	break;
            case 9:
            	// The login page is opened with request code 12306, which onActivityResult matches
            	// to call back into the page.
            	loginCallbackName = data;
            	AppUtils.openLoginPage(this, 12306, false);
            	break;
            case 10:
            	// data is Base64 of a JSON ShareContent; Base64.decode throws
            	// IllegalArgumentException on malformed input, and the bytes are read with the
            	// platform default charset.
            	String str = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
            	Gson gson = new Gson();
            	ShareContent shardText = gson.fromJson(str, ShareContent.class);
            	// Action 10 opens a board at once, while action 11 below only stores the content
            	// and toggles the title button.
            	showShareBoard(shardText);
            	break;
            case 11: //判断是否显示
            	String s = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
            	Gson gson1 = new Gson();
            	ShareContent sText = gson1.fromJson(s, ShareContent.class);
            	handleShareContent(sText);
            	break;
            case 12:
            	//修改密码
            	if (UtilMethod.isLogin(this)) {
            		MangerPwActivity.start(this);
            	}
            	break;
            default:
                break;
        }
    }

    /**
     * Builds a payment request from seven JSON fields. Any missing key throws JSONException, which
     * is logged, and no request is sent.
     */
    private void sendWeChatPay(String orderInfo) {
        try {
            JSONObject json = new JSONObject(orderInfo);

            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // The payment outcome arrives later through the listener registered on wxPayEntry, not
            // as a return value here.
            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //使用支付宝进行支付
    private void payWithAlipay(final String orderInfo) {
        // PayTask.pay blocks until the payment finishes, so it runs on a new thread and posts its
        // result to the handler as what 1.
        new Thread() {
            public void run() {
                super.run();
                // Set again here, so onPayResult encodes the same order string that was paid.
                orderData = orderInfo;
                PayTask alipay = new PayTask(ShoppingMailActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            };
        }.start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
	        case R.id.right_title_btn:
		        // shareBoardAction stays null until action 11 arrives with status "1", so the
		        // button does nothing before that.
		        if (shareBoardAction!=null && shareBoardConfig!=null) {
		             shareBoardAction.open(shareBoardConfig);	
		             KeyboardUtils.hideKeyboard(this);
		        }
		        break;
	        case R.id.left_title_btn:
	            // For flags 0 and 1 this mirrors onKeyDown: entry pages close the activity,
	            // otherwise the page's goback() function handles history, and without history the
	            // activity closes.
	            if(fromFlag==0){
	            	if (pageUrl.contains("newAddress.do")) {
                        finish();
                    } else if (pageUrl.contains("toIndex.do")) {
	                    finish();
	                } else if (webView.canGoBack()) {
	                    webView.loadUrl("javascript:goback()");
	                } else {
	                    finish();
	                }
	            }else if(fromFlag==1){
                     if (pageUrl.contains("toIndex.do")) {
                        finish();
                    } else if (webView.canGoBack()) {
                        webView.loadUrl("javascript:goback()");
                    } else {
                        finish();
                    }
                }else {
	            	// For other flags, about:blank closes the activity. Otherwise the page goes
	            	// back, or is asked to return home through appToIndex() when it has no
	            	// history.
	            	if (pageUrl.contains("toIndex.do")) {
	                    finish();
	                }else if(!"about:blank".equals(pageUrl)){
	            		if (webView.canGoBack()) {
	                        webView.loadUrl("javascript:goback()");
	                    }else{
	                    	webView.loadUrl("javascript:appToIndex()");
	                    }
	            	}else{
	            		finish();
	            	}
	            }
            break;
            case R.id.left_close_layout:
            	 finish();
            	 break;
            default:
                break;
        }
    }

    /**
     * 支付结果回调
     *
     * @param resultFlag 0: 成功  1: 失败
     */
    @Override
    public void onPayResult(int resultFlag, String result) {
    	// Both flags make the same page call; the BytesEncoder output is placed inside single
    	// quotes in the script, so it must not contain a quote character.
    	String encodeUrl = BytesEncoder.encode(orderData.getBytes());
        switch (resultFlag) {
            case 0:
                if (webView != null) {
                    webView.loadUrl("javascript:appToIndexParams('" + encodeUrl + "')");
                    //orderData为从web接收到的订单数据
                }
                break;
            case 1:
            	if (webView != null) {
                    webView.loadUrl("javascript:appToIndexParams('" + encodeUrl + "')");
                    //orderData为从web接收到的订单数据
                }
            	break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; the other keys fall through to the return value
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(fromFlag==0){
            	if (pageUrl.contains("newAddress.do")) {
            		finish();
                }else if (pageUrl.contains("toIndex.do")) {
            		finish();
            	} else if (webView.canGoBack()) {
                    webView.loadUrl("javascript:goback()");
                } else {
                    finish();
                }
            }else if(fromFlag==1){
            	if (pageUrl.contains("toIndex.do")) {
            		finish();
            	} else if (webView.canGoBack()) {
                    webView.loadUrl("javascript:goback()");
                } else {
                    finish();
                }
            }else{
	            // Unlike the title button, there is no about:blank check here, so that page still
	            // goes back or calls appToIndex() rather than closing.
	            if (pageUrl.contains("toIndex.do")) {
                    finish();
                }else{
	            	if (webView.canGoBack()) {
	                    webView.loadUrl("javascript:goback()");
	                } else {
	                    webView.loadUrl("javascript:appToIndex()");
	                }
	            }
            }
        }
        return false;
    }

    /**
     * Checks for the WeChat package: NameNotFoundException leaves the info null, so the method
     * returns false and shows a toast as a side effect.
     */
    public static boolean isWeChatInstalled(Context context) {
        boolean isInstallWeChatApk = true;
        ApplicationInfo weChatApplicationInfo = null;
        try {
            weChatApplicationInfo = context.getPackageManager().getApplicationInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (weChatApplicationInfo == null) {
            isInstallWeChatApk = false;
            Toast toast = Toast.makeText(context, "您的手机没有安装微信!", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
        return isInstallWeChatApk;
    }

    /**
     * Same check and toast as isWeChatInstalled, for the Alipay package.
     */
    public static boolean isAlipayInstalled(Context context) {
        boolean isInstallAlipayApk = true;
        ApplicationInfo alipayApplicationInfo = null;
        try {
            alipayApplicationInfo = context.getPackageManager().getApplicationInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (alipayApplicationInfo == null) {
            isInstallAlipayApk = false;
            Toast toast = Toast.makeText(context, "您的手机没有安装支付宝!", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
        return isInstallAlipayApk;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first so the share library receives its own results, whatever the request
		// code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Uri imgUri = null;
		switch (requestCode) {
		// Codes 0 and 1 are the album and camera requests started by showFileChooserDialog.
		case 0:
		case 1:
			try {
				// Below API 21 the image is decoded and inserted into MediaStore on the main
				// thread. If insertImage returns null, Uri.parse throws, and the catch below
				// cancels the callback.
				if (Build.VERSION.SDK_INT < 21) {
					if (fileCallback != null) {
						String sourcePath = CameraHelper.getPickedImagePath(this, photoIntent, data);
						if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
							Bitmap bmp = CameraHelper.decodeBitmap(sourcePath);
							imgUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null));

							fileCallback.onReceiveValue(imgUri);
						} else {
							Log.e("ShoppingMailActivity", "sourcePath empty or not exists.");
							resetFileCallbacks();
						}
					}
				} else if (Build.VERSION.SDK_INT >= 21) {
					if (fileCallbackLollipop != null) {
						String sourcePath = CameraHelper.getPickedImagePath(this, photoIntent, data);
						if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
							saveImageAndCallback(fileCallbackLollipop, sourcePath);
						} else {
							// A missing path, for example after the user backs out of the picker,
							// still answers the WebView with null so its file input can be used
							// again.
							Log.e("ShoppingMailActivity", "sourcePath empty or not exists.");
							resetFileCallbacks();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				resetFileCallbacks();
			}
			break;

		// Login result: the value stored under inhon2memberid is encoded with TripDesUtil, and the
		// encrypted token is built from that value plus the stored token. If encoding fails,
		// memberId stays empty.
		case 12306:
			if (Activity.RESULT_OK == resultCode) {
				String memberId = "";
				String phone = UtilMethod.getStringSP(this, "inhon2memberid", "");
				try {
					memberId = TripDesUtil.Encode(phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String token = UtilMethod.getStringSP(this, "inhon2token", "");
				PasswordEncryptor pwdEncryptor = new PasswordEncryptor();
				token = pwdEncryptor.encrypt(phone + token);
				String channel = "AndroidApp";
				String appVersion = UtilMethod.getAppVersion(this);

				StringBuffer res = new StringBuffer();
				res.append("memberId=").append(memberId).append("&token=").append(token).append("&channel=").append(channel).append("&appVersion=")
						.append(appVersion);
				// Both arguments go through toJsStringLiteral, so the callback name and the query
				// string are placed in the script as quoted literals.
				webView.loadUrl("javascript:loginSuccess(" + toJsStringLiteral(loginCallbackName) + "," + toJsStringLiteral(res.toString()) + ")");
			}
			break;
		}
	}
    
    //自定义的分享面板
    private void showShareBoard(final ShareContent content) {
        shareAction = new ShareAction(this).setDisplayList(toShareMediaArray(content.getPlatformType())).setShareboardclickCallback(
                new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                        if (checkShareAppInstalled(media)) {
                            UMImage image;
                            if (!"".equals(content.getThumImage())) {
                                image = new UMImage(ShoppingMailActivity.this, content.getThumImage());
                            } else {
                                image = new UMImage(ShoppingMailActivity.this, R.drawable.ic_launcher);
                            }
                            UMImage thumb =  new UMImage(ShoppingMailActivity.this, R.drawable.ic_launcher);
                            image.setThumb(thumb);
                            String url = "";
                            if("".equals(content.getShareUrl())) {
                                url = webController.url;
                            } else {
                                url = content.getShareUrl();
                            }
                            String targetUrl = AppUtils.buildShareUrl(ShoppingMailActivity.this, "".equals(content.getShareUrl()) ? webController.url
                                            : content.getShareUrl(), media, content.getUtm_campaign(), content.getUtm_content());
                            new ShareAction(ShoppingMailActivity.this).withText(content.getShareDesc())
                                    .withMedia(image)
                                    .withTargetUrl(targetUrl)
                                    .withTitle(content.getTitle())
                                    .setPlatform(media)
                                    .setCallback(shareListener).share();
                        }
                    }
                });
        shareAction.open(shareBoardConfig);
        KeyboardUtils.hideKeyboard(this);
    }
    
    /**
     * Stores the page's share fields for later use by the title-button board, then updates the
     * button's visibility.
     */
    private void handleShareContent(ShareContent shardText) {
    	this.shareTitle=shardText.getTitle();  //页面上的的title
    	this.shareDesc=shardText.getShareDesc();   //页面描述
    	this.thumbImage=shardText.getThumImage();  //页面图片
    	this.shareUrl=shardText.getShareUrl();       //分享的地址，如果有该地址优先分享该地址
    	this.utmCampaign=shardText.getUtm_campaign();   
    	this.utmContent=shardText.getUtm_content();   
    	showShareMenu(shardText.getPlatformType(),shardText.getShareStatus());
    }
    
    //展示分享面板
    private void showShareMenu(List<String> platformList,String  status) {
    	//0：隐藏
  	  //1：显示
  	if(status.equals("1")){
  		// Status "1" shows the button, except when no share URL is given and the current page URL
  		// holds both memberId= and token=. The board is built in either case, so shareBoardAction
  		// becomes non-null even when the button is invisible.
  		if(shareUrl.equals("") && 
  				(webController.url.contains("memberId=") && webController.url.contains("token="))){
  			rightTitleImg.setVisibility(View.INVISIBLE);
  			rightTitleBtn.setVisibility(View.INVISIBLE);
  		}else{
  			rightTitleImg.setVisibility(View.VISIBLE);
  			rightTitleBtn.setVisibility(View.VISIBLE);
  		}
    	shareBoardAction = new ShareAction(this).setDisplayList(toShareMediaArray(platformList)).setShareboardclickCallback(
                new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                        if (checkShareAppInstalled(media)) {
                            UMImage image;
                            if (!"".equals(thumbImage)) {
                                image = new UMImage(ShoppingMailActivity.this, thumbImage);
                            } else {
                                image = new UMImage(ShoppingMailActivity.this, R.drawable.ic_launcher);
                            }
                            UMImage thumb =  new UMImage(ShoppingMailActivity.this, R.drawable.ic_launcher);
                            image.setThumb(thumb);
                            String url = "";
                            if("".equals(shareUrl)) {
                                url = webController.url;
                            } else {
                                url = shareUrl;
                            }
                            // The share URL chosen here is the same one the reward upload reports
                            // in uploadShareResult.
                            String targetUrl = AppUtils.buildShareUrl(ShoppingMailActivity.this,"".equals(shareUrl)?webController.url:shareUrl, media, utmCampaign, utmContent);
                            new ShareAction(ShoppingMailActivity.this).withText(shareDesc)
                                    .withMedia(image)
                                    .withTargetUrl(targetUrl)
                                    .withTitle(shareTitle.equals("")?defaultTitle:shareTitle)
                                    .setPlatform(media)
                                    .setCallback(shareListener).share();
                        }
                    }
                });
  	}else{
  		// Any status other than "1" hides the button; a board built earlier stays in
  		// shareBoardAction.
  		rightTitleImg.setVisibility(View.INVISIBLE);
  		rightTitleBtn.setVisibility(View.INVISIBLE);
  	}
    }

    /**
     * WeChat and Moments are both checked against the WeChat app, and QQ and Qzone against the QQ
     * app; any other platform passes.
     */
    protected Boolean checkShareAppInstalled(SHARE_MEDIA media) {
        if (SHARE_MEDIA.WEIXIN == media || SHARE_MEDIA.WEIXIN_CIRCLE == media) {
            if (!umShareApi.isInstall(ShoppingMailActivity.this, SHARE_MEDIA.WEIXIN)) {
                Toast toast = Toast.makeText(this, "您没有安装微信客户端！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return false;
            }
        } else if (SHARE_MEDIA.QQ == media || SHARE_MEDIA.QZONE == media) {
            if (!umShareApi.isInstall(ShoppingMailActivity.this, SHARE_MEDIA.QQ)) {
                Toast toast = Toast.makeText(this, "您没有安装QQ客户端！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Maps page platform names to share media, skipping unknown names and keeping order; for
     * example ["QQ","Sina","WeiXin"] becomes [QQ, WEIXIN].
     */
    private SHARE_MEDIA[] toShareMediaArray(List<String> platformList) {
        List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
        for (int i = 0; i < platformList.size(); i++) {
            if ("WeiXin".equals(platformList.get(i))) {
                list.add(SHARE_MEDIA.WEIXIN);
            } else if ("WeiXinFriends".equals(platformList.get(i))) {
                list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if ("QQ".equals(platformList.get(i))) {
                list.add(SHARE_MEDIA.QQ);
            } else if ("Qzone".equals(platformList.get(i))) {
                list.add(SHARE_MEDIA.QZONE);
            }
        }
        SHARE_MEDIA[] array = new SHARE_MEDIA[list.size()];
        return list.toArray(array);
    }
    
    protected void uploadShareResult(SHARE_MEDIA platform) {
    	// Relies on PageFrameActivity.instance having been set.
    	List<Card> cards = PageFrameActivity.instance.getValidCards();
    	Card card = null;
    		// card ends as the default card when one matches, otherwise as the last card seen
    		// whose status is not "9". With statuses [1, 9, 1] and no default, it is the third
    		// card; with no such card, it stays null and an empty card number is sent.
    		for (int i = 0; i < cards.size(); i++) {
    			if (!"9".equals(cards.get(i).getCardStatus())) {
    				card = cards.get(i);
    				if (card.getCardNo().equals(UtilMethod.getStringSP(this, "defcardno", (String) null))) { // 有默认卡时使用默认卡，否则使用最后一张状态不为9的卡
    					break;
    				}
    			}
    		}
    		// Platforms outside the four known ones are reported with an empty name.
    		String shareMedia = "";
    		if (platform == SHARE_MEDIA.WEIXIN) {
    			shareMedia = "WeiXin";
    		} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
    			shareMedia = "WeiXinFriends";
    		} else if (platform == SHARE_MEDIA.QQ) {
    			shareMedia = "QQ";
    		} else if (platform == SHARE_MEDIA.QZONE) {
    			shareMedia = "Qzone";
    		}
    		JSONObject json = new JSONObject();
    		String shareurl = shareUrl.equals("") ? webController.url : shareUrl;
    		// The single-argument URLEncoder.encode uses the platform default charset.
    		shareurl = URLEncoder.encode(shareurl);
    		try {
    			// sharedPreferences comes from BaseActivity.
    			json.put("phoneNo", sharedPreferences.getString("inhon2phone", ""));
                json.put("token", UtilMethod.getSPToken(this));
    			json.put("cardNo", card == null ? "" : card.getCardNo());
    			json.put("channel", "android-app");
    			json.put("shareMedia", shareMedia);
    			json.put("shareAddUrl", shareurl);

                // A JSONException is only logged, and the request is still sent with whatever
                // fields were already put.
                json = UtilMethod.putCommonParams(this, json);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		HttpRequest request = new HttpRequest();
    		request.setRequest(ApiConstants.SHARE_REWARD_URL, json.toString());
    		request.execute(new ShareRewardCallback(this));
    }
    
    /**
     * Handles the reward response: the dialog shows rewards only when respCode is "00" and the
     * list is non-empty. A missing respCode or shareRewardArea throws JSONException, which leaves
     * the list empty, so the no-reward dialog appears.
     */
    class ShareRewardCallback extends BaseCallback {
		BaseActivity activity;

		public ShareRewardCallback(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			activity.dismissLoadingDialog();
			String respCode = "";
			List<ShareResultInfo> shareRewardArea = new ArrayList<ShareResultInfo>();
			try {
				respCode = jsonObj.getString("respCode");
				Gson gson = new Gson();
				String rewardAreaStr = jsonObj.get("shareRewardArea").toString();
				shareRewardArea = gson.fromJson(rewardAreaStr, new TypeToken<List<ShareResultInfo>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if ("00".equals(respCode)&&shareRewardArea.size()>0) { // 判断是否有奖励信息
				DialogUtils.showShareRewardDialog(ShoppingMailActivity.this, true, shareRewardArea);
			} else {
				DialogUtils.showShareRewardDialog(ShoppingMailActivity.this, false, shareRewardArea);
			}
		}

		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
			// On failure the no-reward dialog gets a null list, and the default failure handling
			// then runs.
			DialogUtils.showShareRewardDialog(ShoppingMailActivity.this, false, null);
			UtilMethod.handDefaultFailRequest(activity);
		}
	}
    
    
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Pre-Lollipop path: the callback is stored, and the result or a null cancel arrives later
        // through onActivityResult or resetFileCallbacks.
        this.fileCallback = uploadMsg;
        showFileChooserDialog();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView,
                                                   ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stores the Uri[] callback, and the dialog decides between album and camera.
        this.fileCallbackLollipop = filePathCallback;
        showFileChooserDialog();
        return true;
    }
    
	/**
	 * Cancelling the dialog with back or an outside touch answers the pending callback with null.
	 */
	private class DialogCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			resetFileCallbacks();
		}
	}
	
	@Override
	public void onProgressChanged(int action, String data, String title) {
		// Progress from the controller reuses action 4, so it reaches the handler like page-sent
		// progress.
		onWebAction(4, data, title);
	}
	
	 /**
	  * The album needs READ_EXTERNAL_STORAGE, and the camera needs WRITE_EXTERNAL_STORAGE and
	  * CAMERA, but only where runtime permissions apply. A missing permission shows a toast,
	  * cancels the pending callback and requests all three, so the user must choose the file again
	  * after granting.
	  */
	 public void showFileChooserDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setOnCancelListener(new DialogCancelListener());
			builder.setTitle("请选择操作");
			String[] items;
			items = new String[] { "相册", "拍照" };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					switch (which) {
					case 0:
						if (PermissionUtil.requiresRuntimePermission() && !PermissionUtil.hasPermission(ShoppingMailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							Toast toast = Toast.makeText(ShoppingMailActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
							resetFileCallbacks();
							// The callback is already cancelled, so granting the permission does
							// not resume this upload.
							requestStoragePermissions();
							return;
						}
						try {
							photoIntent = CameraHelper.createAlbumIntent();
							// Request code 0 is the album case in onActivityResult.
							startActivityForResult(photoIntent, 0);
						} catch (Exception e) {
							e.printStackTrace();
							Toast toast = Toast.makeText(ShoppingMailActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
							resetFileCallbacks();
						}
						break;
					case 1:
						if (PermissionUtil.requiresRuntimePermission()) {
							if (!PermissionUtil.hasPermission(ShoppingMailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								Toast toast = Toast.makeText(ShoppingMailActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
								resetFileCallbacks();
								requestStoragePermissions();
								return;
							}

							if (!PermissionUtil.hasPermission(ShoppingMailActivity.this, Manifest.permission.CAMERA)) {
								Toast toast = Toast.makeText(ShoppingMailActivity.this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
								resetFileCallbacks();
								requestStoragePermissions();
								return;
							}
						}
						try {
							photoIntent = CameraHelper.createCameraIntent();
							// Request code 1 is the camera case in onActivityResult.
							startActivityForResult(photoIntent, 1);
						} catch (Exception e) {
							e.printStackTrace();
							Toast toast = Toast.makeText(ShoppingMailActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
							resetFileCallbacks();
						}
						break;
					}
				}
			});
			builder.show();
		}

	/**
	 * Decodes and inserts the image off the main thread, then delivers the result on the UI
	 * thread; a null insert result is passed on as a null array.
	 */
	private void saveImageAndCallback(final ValueCallback callback, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = CameraHelper.decodeBitmap(path);
				final String inserted = MediaStore.Images.Media.insertImage(
						getContentResolver(), bmp, null, null);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onReceiveValue(inserted == null ? null : new Uri[] { Uri.parse(inserted) });
					}
				});
			}
		}).start();
	}

	private static String toJsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	private void createImageDir() {
		String imageDir = CameraHelper.getImageDir();
		File dirFile = new File(imageDir);
		// Creates the CameraHelper image directory, including parents, only when it is absent.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	/**
	 * Passing null tells the WebView the chooser finished with no file; the field is then cleared
	 * so the callback is not answered twice.
	 */
	private void resetFileCallbacks() {
		if (fileCallback != null) {
			fileCallback.onReceiveValue(null);
			fileCallback = null;
		} else if (fileCallbackLollipop != null) {
			fileCallbackLollipop.onReceiveValue(null);
			fileCallbackLollipop = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// 101 is the request code used by requestStoragePermissions; the pending upload is
		// cancelled whatever the user granted.
		case 101:
			showPermissionDeniedToast(permissions, grantResults);
			resetFileCallbacks();
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	private void requestStoragePermissions() {
		// Requests all three permissions together on API 23 and up, whichever one was missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissions = new ArrayList<String>();
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			permissions.add(Manifest.permission.CAMERA);
			PermissionUtil.requestPermissions(this, 101, permissions);
		}
	}
	
	/**
	 * Collects the denied permissions and names their groups in one toast. For example, denied
	 * WRITE_EXTERNAL_STORAGE and CAMERA build ",文件,摄像头", and substring(1) drops the leading comma
	 * to give "文件,摄像头"; both storage permissions denied give "文件,文件".
	 */
	public void showPermissionDeniedToast(String[] permissions, int[] grantResults) {
		ArrayList<String> failedPers = new ArrayList<String>();
		String word = "";
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				if (PermissionUtil.requiresRuntimePermission()) {
					failedPers.add(permissions[i]);
				}
			}
		}
		if (failedPers.size() > 0) {
			StringBuilder permissionGroups = new StringBuilder();
			for (int i = 0; i < failedPers.size(); i++) {
				String permission = failedPers.get(i);
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) { // SD卡存储权限
					permissionGroups.append(",文件");
				} else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) { // SD卡读取权限
					permissionGroups.append(",文件");
				} else if (Manifest.permission.CAMERA.equals(permission)) { // 相机权限
					permissionGroups.append(",摄像头");
				}
			}
			word = permissionGroups.substring(1).toString();
			Toast toast = Toast.makeText(this, "请允许使用\"" + word + "\"权限, 以正常使用APP的所有功能.", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		}

	}
}
