/*
 * Shows a payment barcode and QR code that change over time, for a stored card or a chosen
 * merchant, and reacts to payment results pushed over a socket. generateCode decrypts the card's
 * stored key data and gets a code string from GenerateDynCode. It hands that string to QrCodeTask,
 * which draws both images on a worker thread and posts them back. A 50 ms Timer rebuilds the code
 * about every 30 seconds. SocketClient callbacks send the current bonus id once connected, retry
 * failed connections, and open result screens, holding the message until onResume if the activity
 * is paused. Merchant and balance queries run on worker threads, store payInfo or overageInfo, and
 * then send a numbered message to uiHandler, which makes the view changes.
 */
package com.evdavel.android.shopping.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.socketpay.PayErrorResultOfSocketActivity;
import com.evdavel.android.shopping.activity.socketpay.PayResultOfSocketActivity;
import com.evdavel.android.shopping.activity.socketpay.SocketClient;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.PointExchangeMerchant;
import com.evdavel.android.dynamic.model.PointMerchant;
import com.evdavel.android.dynamic.model.PointMerchantForId;
import com.evdavel.android.shopping.salf.GenerateDynCode;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.service.CouponService;
import com.evdavel.android.shopping.service.api.ApiFactory;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.BitmapUtils;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.QrCodeRegistry;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.util.CryptoUtils;
import com.evdavel.android.util.MerchantPopupWindow;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.util.SafeTipManager;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态码界面
 */
public class DynCodeActivity extends BaseActivity implements View.OnClickListener, SocketClient.SocketClientListener {

	/**
	 * Set only by the first instance created and cleared in onDestroy only when it still points to
	 * that same instance, so a second live instance never replaces the first.
	 */
	public static DynCodeActivity instance = null;
	private TextView cardNoText;
	private TextView cardNameText;
	private TextView moneyText;
	private TextView pointText;
	private TextView payDescText;
	private TextView defaultCardButton;
	private ImageView cardImage;
	private ImageView qrCodeImage, barCodeImage;
	private ImageView showDownImage;
	private RelativeLayout switchoverButton;
	private SafeTipManager securityWatcher;

	private ArrayList<Card> cardList = new ArrayList<Card>();
	private PreferenceHelper cardStore;
	/**
	 * Grows by 5 on each 50 ms timer tick, so it tracks elapsed time in tenths of a millisecond...
	 * in units of 10 ms. Any call to refreshCode, onMerchantSelected or message 5 sets it back to
	 * 0.
	 */
	private int refreshCounter = 0; // 刷新计时器
	private TimerTask refreshTask = null;
	private Timer refreshTimer = new Timer();

	/**
	 * Index into cardList of the card whose code is shown; -1 means no index was passed in and
	 * none was found by card number yet.
	 */
	private int cardIndex;
	private Card currentCard;
	/**
	 * Read from the "flag" extra; when false the card-switch row is hidden and its button
	 * disabled.
	 */
	private boolean cardEnabled = true;
	private String cardNum = "";
	/**
	 * The window's own attribute object, with its brightness set to 0.8 in initPageData and
	 * applied again in each onResume.
	 */
	private android.view.WindowManager.LayoutParams windowParams;
	private PowerManager.WakeLock wakeLock;
	private ConnectivityManager connManager;
	private NetworkInfo activeNetwork;
	private ResolveInfo launchInfo = null;

	private Bitmap barCodeBitmap;
	private Bitmap qrCodeBitmap;
	private LinearLayout weixinLayout;
	private LinearLayout alipayLayout;
	private LinearLayout pointPackageLayout;

	private LinearLayout switchLayout;
	private LinearLayout showDownLayout;
	private LinearLayout pointLayout;
	private LinearLayout titleLayout;
	private LinearLayout moneyLayout;
	private LinearLayout pointLayoutRow;

	/**
	 * Counts socket connection failures since the last successful connection; only the first three
	 * failures trigger a reconnect.
	 */
	private int failCount = 0;
	/**
	 * Last failure state reported by the socket while failCount was 3 or less; the network
	 * receiver reconnects only when this is 2.
	 */
	private int networkState = 0;
	private SocketClient socketClient = null;
	/**
	 * Cleared in onPause. While false, payment results are stored in pendingResultMsg or
	 * pendingErrorMsg instead of opening a screen.
	 */
	private boolean resumed = true;
	private String pendingResultMsg = "";
	private String pendingErrorMsg = "";

	/**
	 * True while the points panel is hidden, so a tap slides it in (message 6). False while it is
	 * shown, so a tap slides it out (message 7). It is set only when each animation ends.
	 */
	private boolean showDownExpanded = true;

	/**
	 * An empty value or "210001" makes refreshCode and onSocketCallback use the default bonus id;
	 * any other value uses the selected merchant's bonusId.
	 */
	private String merchantId = "";
	private String merchantName = "";
	private String merchantImage = "";
	private String bonusId = "";
	private String merchantIdCopy = "";
	/**
	 * Holds "0" or "1" for a successful result and "-1" for an error, so onResume can replay a
	 * result that arrived while paused.
	 */
	public String lastResultType = "";
	private CouponService pointCenter = null;
	/**
	 * Written by the worker thread in queryOverage and read on the UI thread in message 3. The
	 * message is sent only after the write.
	 */
	private PointMerchantForId overageInfo = null;
	/**
	 * Written by the worker thread in queryPointPackage. Messages 0 and 3 and onMerchantSelected
	 * read the latest value.
	 */
	private PointExchangeMerchant payInfo = null;

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered only between onResume and onPause. It reconnects when a Wi-Fi, Ethernet
			// or mobile network is available and the socket last reported state 2.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				activeNetwork = connManager.getActiveNetworkInfo();
				if (activeNetwork != null) {
					if (activeNetwork.isAvailable()) {
						if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
							if (networkState == 2) {
								connectSocket();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 更新UI
	 */
	Handler uiHandler = new Handler() {
		// Runs on the thread that created the handler, which is the UI thread. Every message first
		// dismisses dialog 0, so any finished worker result also clears the progress dialog.
		// Message 0 shows the merchant list, 1 a wallet load error, 3 and 4 the balance result, 5
		// a code failure, and 6 and 7 slide the points panel.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			removeDialog(0);
			switch (msg.what) {
			case 0:
				if (payInfo != null) {
					// A status of "OFF" shows the server's respDesc, or the built-in text when
					// respDesc is blank, instead of opening the merchant list.
					if (StringUtils.isNotBlank(payInfo.getStatus()) && payInfo.getStatus().equals("OFF")) {
						String respDesc = "该功能暂未开放";
						if (StringUtils.isNotBlank(payInfo.getRespDesc())) {
							respDesc = payInfo.getRespDesc();
						}
						Toast toast = Toast.makeText(DynCodeActivity.this, respDesc, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						// The toast is always a Toast, so display goes through VdsAgent, which
						// shows it and records the event.
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					} else {
						// Choosing a merchant in the popup calls back into onMerchantSelected,
						// which switches the code to that merchant.
						MerchantPopupWindow popWindow = new MerchantPopupWindow(DynCodeActivity.this, payInfo.getMerchList(), new MerchantPopupWindow.OnMerchantSelectedListener() {

							@Override
							public void onSelected(PointMerchant merchat) {
								onMerchantSelected(merchat);
							}
						});
						String bindUrl = payInfo.getBindUrl();
						// An empty bind URL is not passed to the popup. A null URL passes this
						// check and is set.
						if (!"".equals(bindUrl)) {
							popWindow.setBindUrl(bindUrl);
						}
						View view = DynCodeActivity.this.findViewById(R.id.main);
						if (!(popWindow instanceof PopupWindow)) {
							popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							VdsAgent.showAtLocation(popWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				}
				break;
			case 1:
				Toast toast1 = Toast.makeText(DynCodeActivity.this, "积分钱包加载失败,请重新获取！", Toast.LENGTH_SHORT);
				if (!(toast1 instanceof Toast)) {
					toast1.show();
				} else {
					VdsAgent.showToast(toast1);
				}
				break;
			case 3: // 获取兑换积分与兑换金额
				// 兑换信息
				if (overageInfo != null) {
					PointMerchant overage = overageInfo.getOverage();
					if (overage != null) {
						String pointQty = overage.getPointQty();
						String exMoneyQty = overage.getExMoneyQty();
						// The points row and the money row are each shown only when their value is
						// non-empty; otherwise that row is hidden.
						if (!"".equals(pointQty) && pointQty != null) {
							pointLayoutRow.setVisibility(View.VISIBLE);
							pointText.setText(pointQty);
						} else {
							pointLayoutRow.setVisibility(View.GONE);
						}
						if (!"".equals(exMoneyQty) && exMoneyQty != null) {
							moneyLayout.setVisibility(View.VISIBLE);
							moneyText.setText(exMoneyQty);
						} else {
							moneyLayout.setVisibility(View.GONE);
						}
					} else {
						pointLayoutRow.setVisibility(View.GONE);
						moneyLayout.setVisibility(View.GONE);
					}
					// 操作提示信息
					String payDesc = overageInfo.getPayDesc();
					// Prefers the balance response's payDesc and falls back to the merchant list's
					// payDesc. If both are empty, the old text stays.
					if (!"".equals(payDesc) && payDesc != null) {
						payDescText.setText("" + payDesc);
					} else {
						if (payInfo != null) {
							String payDesc1 = payInfo.getPayDesc();
							if (!"".equals(payDesc1) && payDesc1 != null) {
								payDescText.setText("" + payDesc1);
							}
						}
					}
				}
				break;
			case 4:
				// 获取兑换积分与兑换金额失败
				showDownLayout.setVisibility(View.GONE);
				break;
			case 5:
				Toast toast12 = Toast.makeText(DynCodeActivity.this, "支付条码生产错误,请重试!", Toast.LENGTH_SHORT);
				if (!(toast12 instanceof Toast)) {
					toast12.show();
				} else {
					VdsAgent.showToast(toast12);
				}
				// Clearing merchantId and regenerating with the default bonus id sends the screen
				// back to the card's own code after a failed merchant code.
				merchantId = "";
				refreshCounter = 0;
				generateCode(true, "", "", "");
				break;
			case 6:
				pointLayout.setVisibility(View.VISIBLE);
				// Slides the panel from one full height above its place (-1.0 of its own height)
				// down to its place over 500 ms. The panel is made visible first so the slide can
				// be seen.
				TranslateAnimation taDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				taDown.setDuration(500);
				taDown.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						showDownImage.setBackgroundResource(R.drawable.dyn_up);
						showDownExpanded = false;
					}
				});
				pointLayout.startAnimation(taDown);
				break;
			case 7:
				// Slides the panel from its place up by one full height. It is set to GONE only
				// when the animation ends, so it stays visible while moving.
				TranslateAnimation taUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
				taUp.setDuration(500);
				taUp.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						pointLayout.setVisibility(View.GONE);
						showDownImage.setBackgroundResource(R.drawable.dyn_down);
						showDownExpanded = true;
					}
				});
				pointLayout.startAnimation(taUp);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dyn_code_layout);
		// The steps run in order. The socket and the page data only need stored values. initViews
		// needs cardList and cardEnabled from initPageData and chooses currentCard.
		// startRefreshTimer must come after it, because generateCode does nothing while
		// currentCard is null.
		if (instance == null) {
			instance = this;
		}
		initSecurityWatch();
		connectSocket();
		initPageData();
		initViews();
		startRefreshTimer();
		//添加点击事件统计
		UtilMethod.umengSelfEvent(this, "NKB033");
	}

	private void initSecurityWatch() {
		if (securityWatcher == null) {
			securityWatcher = SafeTipManager.getInstance(this);
			// Any tip event, whatever its type, shows the same security tip dialog.
			securityWatcher.setListener(new SafeTipManager.SafeTipListener() {

				@Override
				public void onTipEvent(String eventType) {
					DialogUtils.showTipDialog(DynCodeActivity.this, "", getString(R.string.dny_safe_tip), "", "", true, false, null);
				}
			});
		}
		// Starts again on every call. onStop and onDestroy stop the watcher, and onRestart starts
		// it again.
		securityWatcher.start();
	}

	/**
	 * 连接socket
	 */
	private void connectSocket() {
		// With no stored member id, nothing connects and socketClient stays null, so
		// sendBonusRequest then sends nothing.
		String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
		if (!"".equals(memberId)) {
			this.socketClient = SocketClient.getInstance(this);
			this.socketClient.setListener(this);
			this.socketClient.connect(ApiConstants.SOCKET_URL + memberId);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initPageData() {
		//添加点击事件统计
		UtilMethod.umengSelfEvent(this, "NKB033");
		// The bundle is read without a null check, so this screen expects to be started with
		// extras.
		pointCenter = ApiFactory.getService();
		this.cardStore = PreferenceHelper.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		// 从缓存中读取卡列表
		String perkey = UtilMethod.getStringSP((BaseActivity) this, "inhon2cardarea", (String) null);
		// Fills cardList from the cached card data stored under the "inhon2cardarea" key.
		AppUtils.loadCardList(this, cardList, perkey);
		cardIndex = bundle.getInt("index", -1);
		cardEnabled = bundle.getBoolean("flag");
		windowParams = getWindow().getAttributes();
		windowParams.screenBrightness = 0.8f;
		AppUtils.initScreen(this);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		/* 初始化头部 */
		titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
		((TextView) titleLayout.findViewById(R.id.title_text)).setText(R.string.pay_code);
		((TextView) titleLayout.findViewById(R.id.right_title_text)).setText(getResources().getString(R.string.refesh));
		setTitleLayout(titleLayout);
		barCodeImage = (ImageView) findViewById(R.id.barcode_portrait);
		qrCodeImage = (ImageView) findViewById(R.id.qrcode_portrait);
		switchLayout = (LinearLayout) findViewById(R.id.qiehuanLayout);
		cardNameText = (TextView) findViewById(R.id.card_name);
		switchoverButton = (RelativeLayout) findViewById(R.id.switchover_btn);
		cardNoText = (TextView) findViewById(R.id.cardno_text);
		cardImage = (ImageView) findViewById(R.id.card_img);
		weixinLayout = (LinearLayout) findViewById(R.id.pay_weixi_layout);
		pointPackageLayout = (LinearLayout) findViewById(R.id.pointPackageLayout);
		alipayLayout = (LinearLayout) findViewById(R.id.pay_alipay_layout);
		defaultCardButton = (TextView) findViewById(R.id.default_card_btn);
		showDownImage = (ImageView) findViewById(R.id.showDownImg);
		pointLayout = (LinearLayout) findViewById(R.id.membPointLayout);
		showDownLayout = (LinearLayout) findViewById(R.id.showDownLayout);
		pointText = (TextView) findViewById(R.id.equivalencePointTx);
		moneyText = (TextView) findViewById(R.id.equivalenceMoneyTx);
		payDescText = (TextView) findViewById(R.id.payDescTx);
		moneyLayout = (LinearLayout) findViewById(R.id.equivalenceMoneyLayout);
		pointLayoutRow = (LinearLayout) findViewById(R.id.equivalencePointLayout);

		// When switching is disabled, the whole switch row is hidden, not just its button.
		if (this.cardEnabled) {
			switchoverButton.setEnabled(true);
			switchLayout.setVisibility(View.VISIBLE);
		} else {
			switchoverButton.setEnabled(false);
			switchLayout.setVisibility(View.GONE);
		}
		// Choosing the card: start with the "index" extra. A card number match in cardList
		// replaces it, and the loop does not stop, so the last match wins. Only if the index is
		// still -1 is the stored default used. For example, index 2 with "cardNum" matching entry
		// 0 selects entry 0.
		cardIndex = getIntent().getExtras().getInt("index", -1);
		cardNum = getIntent().getExtras().getString("cardNum", getResources().getString(R.string.no_cards));
		for (int i = 0; i < cardList.size(); i++) {
			if (cardNum.equals(cardList.get(i).getCardNo())) {
				cardIndex = i;
			}
		}
		if (cardIndex == -1) {
			cardIndex = UtilMethod.setDefaultCardIndex((BaseActivity) this, (List<Card>) cardList);
		}
		// An index at or past the list size leaves currentCard null, which makes generateCode and
		// the default card request leave out the card.
		if (cardList != null && cardList.size() > (cardIndex)) {
			currentCard = cardList.get(cardIndex);
		}
		defaultCardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				requestDefaultCard(); // 设为默认卡
			}
		});
		titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				refreshCode();
			}
		});
		findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		switchoverButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ArrayList<Card> cards = new ArrayList<Card>();
				for (int i = 0; i < cardList.size(); i++) {
					Card c = cardList.get(i);
					// Only cards whose getSurpportVC is not "NSVC" and whose status is not "9" are
					// offered in the card picker.
					if (!"NSVC".equals(c.getSurpportVC()) && !"9".equals(c.getCardStatus())) {
						cards.add(c);
					}
				}
				Intent intent = new Intent();
				intent.setClass(DynCodeActivity.this, MyCardActivity.class);
				intent.putExtra("cardList", cards);
				intent.putExtra("isFlagActivation", false);
				intent.putExtra("type", 5);
				startActivity(intent);
			}
		});
		weixinLayout.setOnClickListener(this);
		pointPackageLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		showDownImage.setOnClickListener(this);
		barCodeImage.setOnClickListener(this);
		qrCodeImage.setOnClickListener(this);
		// Boolean.valueOf returns false for null or any text other than "true", so the guide shows
		// until the "first_electronic" value is stored as true.
		if (!Boolean.valueOf(this.cardStore.getString("first_electronic"))) {
			DialogUtils.showGuide(this, this.cardStore);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies the brightness set in initPageData each time the screen returns.
		getWindow().setAttributes(windowParams);
		resumed = true;
		// Replays a result held back while paused. The pending strings are cleared afterwards, so
		// a later resume with the same lastResultType passes an empty string, which both show
		// methods ignore.
		if ("0".equals(lastResultType) || "1".equals(lastResultType)) {
			showPayResult(pendingResultMsg, lastResultType);
		} else if ("-1".equals(lastResultType)) {
			showErrorResult(pendingErrorMsg);
		}
		pendingResultMsg = "";
		pendingErrorMsg = "";
		// Paired with the unregister call in onPause, so the receiver is registered only while the
		// screen is in front.
		registerNetworkReceiver();
		// Each resume builds a fresh code and restarts the 30-second count.
		refreshCode();
	}

	/**
	 * 刷新条码
	 */
	private void refreshCode() {
		// Resetting the counter here restarts the countdown, whether a timer tick or a user action
		// triggered the refresh.
		refreshCounter = 0;
		if ("".equals(merchantId) || "210001".equals(merchantId)) {
			generateCode(true, "", "", "");
		} else {
			generateCode(false, merchantName, merchantImage, bonusId);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases only when a wake lock object has been set.
		if (wakeLock != null) {
			wakeLock.release();
		}
		resumed = false;
		unregisterNetworkReceiver();
	}

	/**
	 * 生产条码
	 * 
	 * @param defaultCode
	 *            是否使用默认码
	 */
	private void generateCode(boolean defaultCode, String merchantName, String merchantImage, String bonusId) {
		// Runs on the UI thread for every caller. The card's encrypted data is stored under
		// "cardData" plus the card number, and its decode index under "cardIndex" plus the card
		// number, with 0 as the default. If there is no card or no stored data, nothing is drawn.
		String cardData = null;
		if (currentCard != null) {
			cardData = UtilMethod.getStringSP(this, "cardData" + currentCard.getCardNo(), (String) null);
		}
		if (currentCard != null && cardData != null) {
			// keyVer defaults to "-1" and is passed to Integer.parseInt, so a stored value that is
			// not a number would throw here.
			final String keyVer = UtilMethod.getStringSP(this, "keyVer", "-1");
			String cardKey = TripDesUtil.Decode(cardData, UtilMethod.getIntSP(this, "cardIndex" + currentCard.getCardNo(), 0));
			if (cardKey != null) {
				String barCode = null;
				if (defaultCode) {
					// The default path passes ApiConstants.DEFAULT_BONUS_ID; the merchant path
					// passes the merchant's bonusId. Card number, key version and decoded key are
					// the same in both.
					barCode = GenerateDynCode.a(currentCard.getCardNo(), ApiConstants.DEFAULT_BONUS_ID, Integer.parseInt(keyVer), cardKey);
				} else {
					barCode = GenerateDynCode.a(currentCard.getCardNo(), bonusId, Integer.parseInt(keyVer), cardKey);
				}
				// A result of 10 characters or fewer counts as a failure and goes to message 5.
				if (barCode != null && barCode.length() > 10) {
					QrCodeTask qrCode = new QrCodeTask(barCode);
					// The thread starts before the UI block below. Its removeDialog is posted to
					// the UI queue, so it runs after showDialog(0) here. runOnUiThread runs its
					// block at once when called on the UI thread.
					new Thread(qrCode).start();
					final boolean isDefaultCode = defaultCode;
					final String cMerchantName = merchantName;
					final String cMerchantImage = merchantImage;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (DynCodeActivity.this != null && !DynCodeActivity.this.isFinishing()) {
								if (isDefaultCode) {
									cardNoText.setVisibility(View.VISIBLE);
									cardNameText.setText(currentCard.getCardProduct());
									cardNoText.setText(UtilMethod.getCardNoShowFormat(currentCard.getCardNo(), true));
									ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(DynCodeActivity.this, cardImage, currentCard.getCardUrl(), R.drawable.home_sm_def_img);
									// The "set as default" button is hidden when this card is
									// already the stored default card.
									if (defaultCardButton != null && currentCard.getCardNo().equals(UtilMethod.getStringSP(DynCodeActivity.this, "defcardno", (String) null))) {
										defaultCardButton.setVisibility(View.GONE);
									} else {
										defaultCardButton.setVisibility(View.VISIBLE);
									}
								} else {
									cardNoText.setVisibility(View.GONE);
									defaultCardButton.setVisibility(View.GONE);
									cardNameText.setText(cMerchantName);
									// The merchant image value is URL-decoded before loading.
									ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(DynCodeActivity.this, cardImage, URLDecoder.decode(cMerchantImage), R.drawable.home_sm_def_img);
								}
								showDialog(0);
							}
						}
					});
				} else {
					uiHandler.sendEmptyMessage(5);
				}
			} else {
				// A key that fails to decode resets the stored key version to "-1"; no code is
				// drawn this time.
				UtilMethod.storeStringSP(this, "keyVer", "-1");
			}
		}
		if (refreshTimer != null && refreshTask != null) {
			refreshCounter = 0;
		}
	}

	/**
	 * 开启定时器
	 */
	private void startRefreshTimer() {
		// Draws the first code at once, then counts ticks. At 5 per 50 ms tick the counter reaches
		// 3000 after 600 ticks, and the next tick calls refreshCode, so the code changes about
		// every 30 seconds.
		generateCode(true, "", "", "");
		refreshTask = new TimerTask() {

			@Override
			public void run() {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						if (refreshCounter >= 3000) {
							refreshCode();
						} else {
							refreshCounter += 5;
						}
					}
				});
			}
		};
		// The Timer thread only posts each tick to the UI thread, so refreshCode and
		// generateCode run on the UI thread, and they only touch views through runOnUiThread.
		refreshTimer.schedule(refreshTask, 50, 50);
	}

	@Override
	public void onRefreshData() {

	}

	/**
	 * 设置默认支付卡
	 */
	private void requestDefaultCard() {
		// Builds the request from the stored phone number and token plus the current card number,
		// when there is one. DefaultCardCallback handles the answer and dismisses the dialog shown
		// here.
		JSONObject json = new JSONObject();
		try {
			json.put("phoneNo", UtilMethod.getSPPhone(this));
			json.put("token", UtilMethod.getSPToken(this));
			if (currentCard != null) {
				json.put("defCardNo", currentCard.getCardNo());
			}
			// appendRequestParams returns the JSON to send, so the result replaces json.
			json = AppUtils.appendRequestParams(this, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest request = new HttpRequest();
		request.setRequest(ApiConstants.SET_DEFAULT_CARD_URL, json.toString());
		request.execute(new DefaultCardCallback());
		showDialog(0);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The launcher activity list is queried on every click, but only the two payment-app cases
		// use it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pManager = getPackageManager();
		List<ResolveInfo> lists = pManager.queryIntentActivities(intent, 0);
		switch (v.getId()) {
		case R.id.qrcode_portrait:
			// Code type 0 is the QR code and 1 is the barcode, the same numbering openPreview and
			// QrCodeRegistry use.
			openPreview(0);
			break;
		case R.id.barcode_portrait:
			openPreview(1);
			break;
		case R.id.pointPackageLayout:
			queryPointPackage();
			break;
		case R.id.pay_weixi_layout:
			// 添加点击事件统计
			UtilMethod.umengSelfEvent(DynCodeActivity.this, "NKB030");
			boolean flag = false;
			if (lists != null) {
				// Every launcher entry whose package matches is launched, and flag then suppresses
				// the "cannot open" tip.
				for (int i = 0; i < lists.size(); i++) {
					launchInfo = lists.get(i);
					if (launchInfo != null && "com.tencent.mm".equals(launchInfo.activityInfo.packageName.trim())) {
						launchApp(launchInfo);
						flag = true;
					}
				}
			}
			if (!flag) {
				showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.open_pay_weixin_fail));
			}
			break;
		case R.id.pay_alipay_layout:
			// 添加点击事件统计
			UtilMethod.umengSelfEvent(DynCodeActivity.this, "NKB031");
			flag = false;
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					launchInfo = lists.get(i);
					if (launchInfo != null && "com.eg.android.AlipayGphone".equals(launchInfo.activityInfo.packageName.trim())) {
						// Tries the app's URI scheme first. If starting that fails, it falls back
						// to the package's launch intent.
						try {
							Uri alipayUri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056");
							startActivity(new Intent(Intent.ACTION_VIEW, alipayUri));
						} catch (Exception e) {
							launchApp(launchInfo);
						}
						flag = true;
					}
				}
			}
			if (!flag) {
				showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.open_pay_apliay_fail));
			}
			break;
		case R.id.showDownImg:
			if (showDownExpanded) {
				uiHandler.sendEmptyMessage(6);
			} else {
				uiHandler.sendEmptyMessage(7);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开预览界面
	 * 
	 * @param codeType
	 *            0 二维码 1 条码
	 */
	private void openPreview(int codeType) {
		// Uses the bitmaps stored by QrCodeTask, so it needs a code to have been drawn before the
		// image can be tapped.
		Bitmap bitmap = null;
		if (codeType == 0) {
			bitmap = qrCodeBitmap;
		} else {
			bitmap = barCodeBitmap;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the whole image is sent as
		// bytes in the "qr_code" extra.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imgData = baos.toByteArray();
		// 启动预览显示qrcode图片
		Intent intent = new Intent(DynCodeActivity.this, PreviewQrCodeActivity.class);
		intent.putExtra("qr_code", imgData);
		intent.putExtra("type_code", codeType);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, 0);
	}

	/**
	 * 启动app
	 */
	private void launchApp(ResolveInfo launchInfo) {
		// Opens the matched package through its launch intent rather than through the
		// ResolveInfo's own activity.
		if (launchInfo != null) {
			launchInfo.loadIcon(getPackageManager());
			launchInfo.loadLabel(getPackageManager());
			startActivity(getPackageManager().getLaunchIntentForPackage(launchInfo.activityInfo.packageName));
		}
	}

	/**
	 * 回调操作
	 */
	@Override
	public void onSocketCallback(int callBackno, String data) {
		// Callback 0 marks a successful connection: it clears the failure count and sends the
		// bonus id for the code now shown. Callbacks 1 and 5 are results passed as "0" and "1",
		// and 6 is an error. Callback 3 reports a connection state.
		switch (callBackno) {
		case 0:
			failCount = 0;
			if ("".equals(merchantId) || "210001".equals(merchantId)) {
				sendBonusRequest(ApiConstants.DEFAULT_BONUS_ID);
			} else {
				sendBonusRequest(bonusId);
			}
			break;
		case 1:
			// The result is shown, or held if paused, before lastResultType is set, so onResume
			// can replay it.
			showPayResult(data, "0");
			lastResultType = "0";
			break;
		case 3:
			if (!"".equals(data)) {
				// States 1 and 7 are not counted as failures. For any other state, failures 1 to 3
				// each reconnect and record the state. A fourth failure does neither until
				// callback 0 resets the count.
				int mState = Integer.valueOf(data);
				if (mState != 1 && mState != 7) {
					failCount += 1;
					if (failCount <= 3) {
						Log.e("电子卡界面长连接", "第" + failCount + "次请求！");
						connectSocket();
						networkState = mState;
					}
				}
			}
			break;
		case 5:
			showPayResult(data, "1");
			lastResultType = "1";
			break;
		case 6:
			showErrorResult(data);
			lastResultType = "-1";
			break;
		default:
			break;
		}
	}

	/**
	 * 错误提示
	 */
	private void showErrorResult(String data) {
		// Empty messages are ignored. When paused, only the latest error is kept and shown on the
		// next resume.
		if (!"".equals(data) && resumed) {
			Intent intent = new Intent(DynCodeActivity.this, PayErrorResultOfSocketActivity.class);
			intent.putExtra("message", data);
			startActivity(intent);
		} else if (!"".equals(data) && !resumed) {
			pendingErrorMsg = data;
		}
	}

	/**
	 * 支付结果
	 */
	private void showPayResult(String data, String isSuccess) {
		// Opens the result screen only while resumed. When paused, the latest message waits in
		// pendingResultMsg for onResume.
		if (!"".equals(data) && resumed) {
			// Sets a flag on the other activity's showDialogs field before opening the result
			// screen.
			if (PageFrameActivity.instance != null) {
				PageFrameActivity.instance.showDialogs = false;
			}
			Intent intent = new Intent();
			intent.setClass(DynCodeActivity.this, PayResultOfSocketActivity.class);
			intent.putExtra("mIsSuccess", isSuccess);
			intent.putExtra("dataMsg", data);
			intent.putExtra("isSocketFlag", true);
			// cardNo is only passed when a card is selected.
			if (currentCard != null) {
				intent.putExtra("cardNo", currentCard.getCardNo());
			}
			startActivity(intent);
		} else if (!"".equals(data) && !resumed) {
			pendingResultMsg = data;
		}
	}

	/**
	 * 通过长连接发送券码请求
	 */
	private void sendBonusRequest(String data) {
		// The JSON payload carries the socket parameters, the card number (empty when no card is
		// chosen), consumType "0" and the given bonus id. It is encrypted with SOCKET_DATA_KEY and
		// placed in the "data" field of a Gson-serialized map.
		JSONObject json = new JSONObject();
		try {
			json = AppUtils.appendSocketParams(DynCodeActivity.this, json);
			if (currentCard != null) {
				json.put("cardNo", currentCard.getCardNo());
			} else {
				json.put("cardNo", "");
			}
			json.put("consumType", "0");
			json.put("bonusId", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String mData = CryptoUtils.encrypt(json.toString(), ApiConstants.SOCKET_DATA_KEY);
		Map<String, String> map = new HashMap<String, String>();
		map.put("interCode", "0000");
		// The timestamp is milliseconds since the epoch, written as a decimal string.
		map.put("timestamp", new Date().getTime() + "");
		map.put("data", mData.toString());
		map.put("sign", "1234567890");
		Gson gson = new Gson();
		String sendMsg = gson.toJson(map);
		// Nothing is sent when no socket was opened because no member id is stored.
		if (socketClient != null) {
			socketClient.send(sendMsg, false);
		}
	}

	private void registerNetworkReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered in each onResume; a second registration without the matching unregister would
		// leave an extra registration.
		registerReceiver(networkReceiver, mFilter);
	}

	private void unregisterNetworkReceiver() {
		// Must pair with registerNetworkReceiver; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled Timer cannot schedule again, so the refresh cycle ends here for good.
		refreshTimer.cancel();
		cardStore.putInt("newFunInstrIsShowDyn", 1);
		// Clears the held results so nothing held for this screen is replayed later.
		lastResultType = "";
		pendingResultMsg = "";
		pendingErrorMsg = "";
		if (socketClient != null) {
			socketClient.close();
			socketClient = null;
		}
		// Clears the static reference only if it points to this instance.
		if (instance == this) {
			instance = null;
		}
		if (securityWatcher != null) {
			securityWatcher.stop();
		}
	}

	/**
	 * The dialog shown here is dismissed by whichever message the worker sends, because
	 * handleMessage removes dialog 0 first.
	 */
	private void queryPointPackage() {
		showDialog(0);
		final String token = UtilMethod.getSPToken(this);
		final String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the UI thread. A null result or an exception sends message 1.
					payInfo = pointCenter.queryPointMerchants(DynCodeActivity.this, token, memberId);
					if (payInfo != null) {
						uiHandler.sendEmptyMessage(0);
					} else {
						uiHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Runs on the UI thread from the popup. "210001" brings back the card's own code and the card
	 * switching and clears the merchant fields. Any other merchant locks the card choice, shows
	 * the merchant's code and may ask for its balance. Both paths reset failCount and send the new
	 * bonus id over the socket.
	 */
	protected void onMerchantSelected(PointMerchant merchat) {
		if (merchat != null) {
			refreshCounter = 0;
			merchantId = merchat.getMerchantId();
			String allowGetOverage = merchat.getAllowGetOverage();// 是否显示积分钱包
			if ("210001".equals(merchantId)) {
				switchoverButton.setEnabled(true);
				showDownLayout.setVisibility(View.GONE);
				switchLayout.setVisibility(View.VISIBLE);
				showDownLayout.setVisibility(View.GONE);
				merchantName = "";
				merchantImage = "";
				bonusId = "";
				generateCode(true, "", "", "");
				failCount = 0;
				// Tells the server over the socket which bonus id the code now on screen uses.
				sendBonusRequest(ApiConstants.DEFAULT_BONUS_ID);
			} else {
				switchoverButton.setEnabled(false);
				switchLayout.setVisibility(View.INVISIBLE);
				showDownLayout.setVisibility(View.VISIBLE);
				merchantName = merchat.getMerchantName();
				merchantImage = merchat.getMerchantImage();
				bonusId = merchat.getBonusId();
				merchantIdCopy = merchat.getMerchantId();
				generateCode(false, merchantName, merchantImage, bonusId);
				failCount = 0;
				sendBonusRequest(bonusId);
				// Only "Y" asks the server for points and money. In any other case both rows are
				// hidden and only the merchant list's pay description is shown.
				if ("Y".equals(allowGetOverage)) {// 查询积分与兑换金额
					queryOverage(merchantIdCopy);
				} else {// 隐藏积分与兑换金额,显示操作提示信息
					pointLayoutRow.setVisibility(View.GONE);
					moneyLayout.setVisibility(View.GONE);
					if (payInfo != null) {
						String payDesc = payInfo.getPayDesc();
						if (!"".equals(payDesc) && payDesc != null) {
							payDescText.setVisibility(View.VISIBLE);
							payDescText.setText("" + payDesc);
						} else {
							payDescText.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * The merchant id is captured as a final parameter, so a later selection does not change the
	 * request already running.
	 */
	private void queryOverage(final String overageMerchantId) {
		showDialog(0);
		final String token = UtilMethod.getSPToken(this);
		final String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A null result or an exception sends message 4, which hides the points panel.
					overageInfo = pointCenter.queryMerchantOverage(DynCodeActivity.this, token, memberId, overageMerchantId);
					if (overageInfo != null) {
						uiHandler.sendEmptyMessage(3);
					} else {
						uiHandler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(4);
				}

			}
		}).start();
	}

	/**
	 * 生成条码与二维码
	 */
	class QrCodeTask implements Runnable {
		/**
		 * The code string to draw; an empty string draws nothing and hides the QR image.
		 */
		String content;

		QrCodeTask(String content) {
			this.content = content;
		}

		/**
		 * Runs on its own thread. It first posts removeDialog(0), then builds both images off the
		 * UI thread. A WriterException leaves the images null, and anything other than two images
		 * hides the QR view. Both views and the stored bitmaps are updated together on the UI
		 * thread.
		 */
		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					removeDialog(0);
				}
			});
			final Bitmap[] bitmaps = new Bitmap[2];
			try {
				if (!this.content.equals("")) {
					bitmaps[0] = AppUtils.createBarCode(content);
					bitmaps[1] = BitmapUtils.createQrCode(content);
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
			if (bitmaps[0] != null && bitmaps[1] != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppUtils.onCodeDisplayed(DynCodeActivity.this);
						barCodeImage.setVisibility(View.VISIBLE);
						barCodeImage.setImageBitmap(bitmaps[0]);
						barCodeImage.invalidate();
						// Stored under index 1 for the barcode and 0 for the QR code, the same
						// numbering as openPreview.
						QrCodeRegistry.cacheCode(1, bitmaps[0]);

						qrCodeImage.setVisibility(View.VISIBLE);
						ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(getApplicationContext(), qrCodeImage, 2, 1, 1);
						qrCodeImage.setImageBitmap(bitmaps[1]);
						qrCodeImage.invalidate();
						QrCodeRegistry.cacheCode(0, bitmaps[1]);

						// The fields are set on the UI thread, where openPreview reads them.
						barCodeBitmap = bitmaps[0];
						qrCodeBitmap = bitmaps[1];
					}
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						qrCodeImage.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	}

	/**
	 * 默认卡回调
	 * 
	 */
	class DefaultCardCallback extends BaseCallback {

		/**
		 * The dialog opened in requestDefaultCard is dismissed first. A missing response or
		 * respCode falls through to the generic failure text, and codes "27", "J2" and "J1" each
		 * have their own message.
		 */
		@Override
		public void onSuccess(JSONObject response) {
			removeDialog(0);
			String respCode = null;
			if (response != null) {
				try {
					if (response.has("respCode")) {
						respCode = response.getString("respCode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if ("00".equals(respCode)) {
				// Only code "00" records this card as the default, which hides the button on later
				// code draws.
				UtilMethod.storeStringSP(DynCodeActivity.this, "defcardno", currentCard.getCardNo());
				showToast(getResources().getString(R.string.set_defpay_success));
			} else if ("27".equals(respCode)) {
				showToast(getResources().getString(R.string.member_data_error));
			} else if ("J2".equals(respCode)) {
				showToast(getResources().getString(R.string.member_login_count_limit));
			} else if ("J1".equals(respCode)) {
				showToast(getResources().getString(R.string.member_card_no_here));
			} else {
				showToast(getResources().getString(R.string.login_fail));
			}
			// The button is hidden whatever the response code; a later generateCode shows it again
			// if this card is still not the stored default.
			defaultCardButton.setVisibility(View.GONE);
		}

		@Override
		public void onFailure() {
			// A failed request leaves the button visible and the stored default unchanged.
			removeDialog(0);
			showToast(getResources().getString(R.string.set_defpay_fail));
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops watching while the screen is not visible; onRestart starts it again.
		if (securityWatcher != null) {
			securityWatcher.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs only after onStop, so this starts the watcher again once the screen
		// returns.
		if (securityWatcher != null) {
			securityWatcher.start();
		}
	}
}
