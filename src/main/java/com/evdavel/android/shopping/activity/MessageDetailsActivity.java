/*
 * Shows one message's details and lets the user act on it. onCreate reads the intent extras and
 * binds the views, then the is_system_message flag picks one of two fetch paths: a system message
 * requested from a background thread behind a progress dialog, or a parsed message-detail request
 * queued through addRequest. The detail path fills the title, time, sender name, an HTML body in a
 * WebView, an optional top image and an optional product row. When messageType is "1" it then
 * looks up the store, and that lookup decides whether the follow button shows. The detail response
 * overwrites storeId, and the store lookup and follow request then send that value; leaving by the
 * title button or the back key returns result code 1705 carrying messageId.
 */
package com.evdavel.android.shopping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.MessageDetailsBean;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.util.CustomDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Starts as the intent extra but is replaced by the store id in the message-detail response;
	 * requestStoreDetail and followStore send whatever value is here when they are called.
	 */
	private String storeId = "";
	private String messageId = "";
	private String messageType = "";
	
	private ProgressDialog progressDialog = null;
	/**
	 * Read from the is_system_message extra, default false; it selects the fetch path and whether
	 * progressDialog is created at all.
	 */
	private Boolean isSystemMessage = false;
	private LinearLayout leftTitleButton;
	private TextView titleText;
	private WebView webView;
	private ScrollView scrollView;
	private TextView titleNameText , timeText , storeNameText ;
	private ImageView topImage;
	private RelativeLayout productLayout;
	private TextView productNameText , priceText;
	private ImageView productImage;
	private TextView guanzhuText;
	/**
	 * Last parsed detail response; the product branch of onClick reads the store and product ids
	 * from it.
	 */
	private MessageDetailsBean messageDetails;
	private StoreDetailBean storeDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_messagedetails);
		readIntentExtras();
		initViews();
		// Only this branch creates progressDialog, which requestSystemMessage then shows; the user
		// can cancel it by touching outside it or pressing back.
		if (isSystemMessage) {
			progressDialog = CustomDialogUtils.getProgressBar(this);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(getResources().getString(R.string.loading));
			requestSystemMessage();
		} else {
			requestMessageDetails();
		}
	}

	/**
	 * Builds the request on a new thread and hands it to RequestDispatcher rather than addRequest;
	 * the raw apiData string is parsed here with Gson into SystemMessageDetail instead of by
	 * ApiRequest.
	 */
	private void requestSystemMessage() {
		if (progressDialog.isShowing() == false && progressDialog != null) {
			VdsAgent.showDialog(progressDialog);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", UtilMethod.getSPToken(MessageDetailsActivity.this));
				map.put("msg_id", messageId);
				ApiRequest request = new ApiRequest(MessageDetailsActivity.this,
						ApiConstants.SYSTEM_MESSAGE_DETAIL, map, new ApiRequest.SuccessListener() {

					@Override
					public void onSuccess(String apiData, String apiCode,
							String apiMessage) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Only apiCode "10000" is displayed; any other code shows apiMessage as a
						// short toast and leaves the views as they are.
						if (apiCode.equals("10000")) {
							
							Gson gson = new Gson();
							MessageDetailsBean.SystemMessageDetail detail = gson.fromJson(apiData, MessageDetailsBean.SystemMessageDetail.class);
							if (detail != null) {
								titleNameText.setText(detail.getTitle());
								// Appending "000" to the create-time string multiplies its numeric
								// value by 1000 before formatting, e.g. "1600000000" becomes
								// "1600000000000".
								timeText.setText(getResources().getString(R.string.fa_bu_date) + UtilMethod.formatTime(detail.getCreate_time() + "000", "yyyy-MM-dd HH:mm:ss"));
								// Html.fromHtml unescapes entities and returns text. If the
								// content arrives entity-escaped, e.g. "&lt;p&gt;", the WebView
								// then gets real markup to render.
								webView.loadDataWithBaseURL("about:blank", Html.fromHtml(detail.getContent()).toString(), "text/html", "utf-8", "");
								// This path has no sender store, so the sender line always shows
								// the system-message label.
								storeNameText.setText(getResources().getString(R.string.syetem_msg));
							}
						} else {
							VdsAgent.showToast(Toast.makeText(MessageDetailsActivity.this, apiMessage, Toast.LENGTH_SHORT));
						}
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
						// Errors only close the dialog; no message is shown and the views keep
						// their layout defaults.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

					}
				}, true);
				RequestDispatcher.dispatch(MessageDetailsActivity.this, request);
			}
		}).start();
	}

	private void readIntentExtras() {
		storeId = getIntent().getStringExtra("storeId");
		messageId = getIntent().getStringExtra("messageId");
		messageType = getIntent().getStringExtra("messageType");
		isSystemMessage = getIntent().getBooleanExtra("is_system_message", false);
	}

	private void initViews() {
		initTitleBar();
		findViewById(R.id.right_title_btn).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_text);
		
		// messageType "1" also makes requestMessageDetails chain the store lookup; any other
		// value, null included, gets the generic details title.
		if("1".equals(messageType)){// 门店邀请
			titleText.setText(getResources().getString(R.string.store_invitation));
		}else{// 系统通知/门店通知
			titleText.setText(getResources().getString(R.string.message_details));
		}
		
		webView = (WebView) findViewById(R.id.webView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		titleNameText = (TextView) findViewById(R.id.titleName_text);
		timeText = (TextView) findViewById(R.id.time_texts);
		storeNameText = (TextView) findViewById(R.id.storeName_text);
		topImage = (ImageView) findViewById(R.id.topImages);
		productLayout = (RelativeLayout) findViewById(R.id.productLayout);
		productImage = (ImageView) findViewById(R.id.product_img);
		productNameText = (TextView) findViewById(R.id.productName_text); 
		priceText = (TextView) findViewById(R.id.price_text);
		guanzhuText = (TextView) findViewById(R.id.storeGuanzhuTx);
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		
		// JavaScript and file access are on, form data and passwords are not saved, and the cache
		// is not used.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(false);//保存表单数据
		webView.getSettings().setSavePassword(false);//保存密码
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The scroll is posted to handler rather than run inline, so it runs on a later
				// pass of the main thread's message loop after this callback returns; it puts the
				// enclosing ScrollView back at the top once the body has loaded.
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_UP);
					}
				});
			};
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		leftTitleButton.setOnClickListener(this);
		productLayout.setOnClickListener(this);
		guanzhuText.setOnClickListener(this);
	}
	/**
	 * Created during construction on the main thread with the no-argument constructor, so it is
	 * bound to that thread's looper; it only posts the scroll-to-top and handles no messages of
	 * its own.
	 */
	Handler handler = new Handler(  ){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Sends the stored token as uid with a fixed type "0". ApiRequest parses the reply into
	 * MessageDetailsBean, and showMessageDetails runs before any store lookup, so storeId has
	 * already been replaced when requestStoreDetail runs.
	 */
	public void requestMessageDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("messageId", messageId);
		params.put("uid", UtilMethod.getSPToken(this));
		params.put("type", "0");
		ApiRequest request = new ApiRequest(this, ApiConstants.MESSAGE_DETAIL,
				params, new MessageDetailsBean(),
				new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object apiResult) {
						showMessageDetails((MessageDetailsBean) apiResult);
						
						if(!"".equals(messageType) && "1".equals(messageType)){//门店邀请
							// 查询门店是否被关注
							requestStoreDetail();
						}
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
					}
				}, true);
		addRequest(request);
	}

	public void showMessageDetails(MessageDetailsBean messageDetails) {
		this.messageDetails = messageDetails;
		String status = messageDetails.getResult();
		// Result "0" shows the body; any other result opens a reminder dialog with the server
		// message and leaves the views untouched.
		if ("0".equals(status)) {
			if (messageDetails.getSystemMessageDetail() != null) {
				// Overwrites the intent's storeId; the store lookup and the follow request both
				// send this value.
				storeId = messageDetails.getSystemMessageDetail().getStoreId();
				titleNameText.setText(messageDetails.getSystemMessageDetail().getMessageTitle());
				timeText.setText(getResources().getString(R.string.fa_bu_date)
						+ UtilMethod.formatTime(messageDetails.getSystemMessageDetail().getMessageTime() + "000",
								"yyyy-MM-dd  HH:mm:ss"));
				// A null or empty store name falls back to the system-message label, the same text
				// the system path shows.
				if(messageDetails.getSystemMessageDetail().getStoreName() != null  && !"".equals(messageDetails.getSystemMessageDetail().getStoreName())){
					storeNameText.setText(messageDetails.getSystemMessageDetail().getStoreName());
				}else{
					storeNameText.setText(getResources().getString(R.string.syetem_msg));
				}
				// Same unescape-then-render step as the system path.
				webView.loadDataWithBaseURL("about:blank", Html.fromHtml(messageDetails.getSystemMessageDetail().getMessageDetail()).toString(), "text/html", "utf-8", "");
				// The top image and the product row are each shown only when their field is
				// non-empty, and set to GONE otherwise so a missing value takes no space.
				if (messageDetails.getSystemMessageDetail().getTopImage() != null && !"".equals(messageDetails.getSystemMessageDetail().getTopImage())){
					topImage.setVisibility(View.VISIBLE);
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(MessageDetailsActivity.this, topImage, messageDetails.getSystemMessageDetail().getTopImage(), R.drawable.home_sm_def_img);
				}else{
					topImage.setVisibility(View.GONE);
				}
				if(messageDetails.getSystemMessageDetail().getProductId() != null && !"".equals(messageDetails.getSystemMessageDetail().getProductId())){
					productLayout.setVisibility(View.VISIBLE);
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(MessageDetailsActivity.this, productImage, messageDetails.getSystemMessageDetail().getProductImage(), R.drawable.home_sm_def_img);
					productNameText.setText(messageDetails.getSystemMessageDetail().getProductName());
					// The price line is the price label followed by the value exactly as sent.
					priceText.setText(getResources().getString(R.string.price) + messageDetails.getSystemMessageDetail().getProductPrice());
				}else{
					productLayout.setVisibility(View.GONE);
				}
			}
		}else{
			showTipDialog(getResources().getString(R.string.reminder), messageDetails.getMessage());
		}
	}
	
	/**
	 * Called only when messageType is "1"; sends the token as uid together with the storeId taken
	 * from the detail response.
	 */
	public void requestStoreDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getSPToken(this));
		params.put("storeId", storeId);
		ApiRequest request = new ApiRequest(this, ApiConstants.STORE_DETAIL,
				params, new StoreDetailBean(),
				new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object apiResult) {
						showStoreDetail((StoreDetailBean) apiResult);
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
					}
				}, true);
		addRequest(request);
	}

	protected void showStoreDetail(StoreDetailBean apiResult) {
		storeDetail = apiResult;
		String status = storeDetail.getResult();
		if ("0".equals(status)) {
			if (storeDetail.getStoreDetail() != null) {
				String name = storeDetail.getStoreDetail().getStoreName();
				// Replaces the sender name set by showMessageDetails; an empty or null name falls
				// back to the store-message label, not the system one.
				if(name != null && !"".equals(name)){
					storeNameText.setText(name);
				}else{
					storeNameText.setText(getResources().getString(R.string.store_msg));
				}
				
				// The follow button is visible only when hasAttention is "0"; any other value,
				// null included, hides it.
				if ("0".equals(storeDetail.getStoreDetail().getHasAttention())) {
					guanzhuText.setVisibility(View.VISIBLE);
				} else {
					guanzhuText.setVisibility(View.GONE);
				}
			}
		} else {
			showTipDialog(getResources().getString(R.string.reminder), storeDetail.getMessage());
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Same exit as the back key: result code 1705 with messageId for the caller.
		case R.id.left_title_btn:
			Intent intent = new Intent();
			intent.putExtra("messageId", messageId);
			setResult(1705, intent);// 返回给上一个页面
			this.finish();
			break;
		// The ids come from the stored detail response, not from the storeId field.
		case R.id.productLayout:
			Intent intents = new Intent(MessageDetailsActivity.this, ProductDetailsActivity.class);
			intents.putExtra("storeId", messageDetails.getSystemMessageDetail().getStoreId());
			intents.putExtra("productId", messageDetails.getSystemMessageDetail().getProductId());
			startActivity(intents);
			break;
		case R.id.storeGuanzhuTx:
			followStore(0);// 关注门店
			break;
		}
	}

	@Override
	public void onRefreshData() {
	}

	/**
	 * On result "0" this activity is replaced by the store page, which gets the store id, message
	 * id and message type; otherwise the server message is toasted and the page stays open.
	 */
	public void followStore(int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getSPToken(this));
		params.put("storeId", storeId);
		params.put("type", "" + type); // 0 为关注
		ApiRequest request = new ApiRequest(this, ApiConstants.STORE_ATTENTION, params,
				new CommonBean(), new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object apiResult) {
						CommonBean data = (CommonBean) apiResult;
						if ("0".equals(data.getResult())) {
							Intent intent = new Intent(MessageDetailsActivity.this, ShopDetailActivity.class);
							intent.putExtra("storeId", storeId);
							intent.putExtra("messageId", messageId);
							intent.putExtra("messageType", messageType);
							startActivity(intent);
							MessageDetailsActivity.this.finish();
						} else {
							showToast(data.getMessage());
						}
					}
				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {
					}
				}, true);
		addRequest(request);

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("messageId", messageId);
			setResult(1705, intent);// 返回给上一个页面
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
