/*
 * Reads QR codes from the live camera view or from a photo taken with the camera app, then acts on
 * the decoded text. Both sources end in onScanQRCodeSuccess: the camera view calls it as the
 * delegate, and a photo is compressed in onActivityResult, decoded on a worker thread and handed
 * back through decodeHandler. With pageType 0 the text is matched in turn against numeric codes,
 * app-host links that first need a location fix, hCode URLs, and DES-encoded maxxCode payloads;
 * any other page type returns the text to the caller.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.salf.DESUtil;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.utils.BeepManager;
import com.evdavel.android.utils.PicShrink;
import com.evdavel.android.utils.UriUtils;
import com.evdavel.android.web2.WebActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * class Scanner
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {


	private static String QR_URL_PATTERN = "((http://)?([a-z]+[.])|(www.))\\w+[.]([a-z]{2,4})?[[.]([a-z]{2,4})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z]{2,4}+|/?)";
	/**
	 * Absolute path of the JPEG the camera app is asked to write; set in takePhoto and read in
	 * onActivityResult.
	 */
	private String photoPath = "";
	/**
	 * Compressed copy of the last photo, read by the decode thread; recycled before a new one is
	 * loaded and again in onDestroy.
	 */
	private Bitmap photoBitmap = null;
	/**
	 * 0 routes each result to a screen, any other value returns it; readIntentExtras overwrites
	 * this with a default of 1, so without the extra results are returned rather than routed.
	 */
	private int pageType = 0;

	private TextView rightTitleText;
	private LinearLayout scanImgBtn;
	private BeepManager beepManager;

	/**
	 * Appended as member_id in openWebWithLocation, where null or empty becomes an empty value.
	 */
	private String memberId = "";// 登陆获取的会员ID

	/**
	 * Read from the intent with default false; routes that need a member send everyone else to
	 * login.
	 */
	private Boolean memberLoggedIn;

	/**
	 * Forwarded to CouponActivity for the K1 code; readIntentExtras replaces this empty list with
	 * the extra, which is null when absent.
	 */
	private ArrayList<Card> memberCoupons = new ArrayList<Card>();

	private ZXingView zxingView;

	private LinearLayout leftTitleBtn;
	private TextView titleText;

	/**
	 * Written by the decode thread and read on the main thread once decodeHandler receives message
	 * 0.
	 */
	private String scanResult = "";

	/**
	 * Receives message 0 from decodeImageInBackground; a non-null result is routed exactly like a
	 * live scan, while null, meaning nothing was decoded, shows a failure toast.
	 */
	Handler decodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (scanResult != null) {
						onScanQRCodeSuccess(scanResult);
					} else {
						Toast toast = Toast.makeText(ScanActivity.this, "识别失败！", Toast.LENGTH_SHORT);
						// The instanceof test is true for any Toast, so this and each later toast
						// is shown through VdsAgent.showToast.
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
					break;

				default:
					break;
			}
		}
	};
	public LocationClient locationClient;
	public ScanLocationListener locationListener;
	/**
	 * Turns negative codes into user feedback after stopping location updates: -1 asks for
	 * location permission, -2 means no location object, -3 a store-data or network failure, -4 no
	 * network before locating started.
	 */
	Handler locationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -1:
					if (ScanActivity.this != null && !ScanActivity.this.isFinishing()) {
						stopLocation();
						showTipDialog("温馨提示", "此项服务需要您授权定位权限！");
					}
					break;
				case -2:
					if (ScanActivity.this != null && !ScanActivity.this.isFinishing()) {
						stopLocation();
						Toast toast = Toast.makeText(ScanActivity.this, "获取定位失败,请检查相关配置!", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
					break;
				case -3:
					if (ScanActivity.this != null && !ScanActivity.this.isFinishing()) {
						stopLocation();
						Toast toast = Toast.makeText(ScanActivity.this, "获取门店数据失败,请检查网络配置!", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
					break;
				case -4:
					stopLocation();
					Toast toast = Toast.makeText(ScanActivity.this, "此服务需要联网, 请检查网络配置!", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					break;
				default:
					break;
			}
		}

		;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		// initViews also starts the scanner, and must run first because bindListeners attaches
		// clicks to the views it finds.
		this.initViews();
		this.bindListeners();
		this.readIntentExtras();

	}


	@Override
	public void initData() {
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
	}

	/**
	 * initialize views
	 */
	public void initViews() {
		leftTitleBtn = (LinearLayout) this.findViewById(R.id.left_title_btn);
		titleText = (TextView) this.findViewById(R.id.title_text);
		rightTitleText = (TextView) this.findViewById(R.id.right_title_text);
		this.zxingView = (ZXingView) this.findViewById(R.id.zxv_view);
		scanImgBtn = (LinearLayout) this.findViewById(R.id.scan_img_btn);
		titleText.setText(R.string.sweep);
		// Needs zxingView, found above, before configuring the scanner.
		this.initScanner();

	}


	private void bindListeners() {
		leftTitleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		scanImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				takePhoto();
			}
		});
	}

	// 将系统相机返回的图片保存并加载
	private void takePhoto() {
		// create an Intent to invite a camera app
		String photoPathDir = "";
		// Without mounted external storage the photo goes to an app-private directory; otherwise
		// to a fixed folder on external storage, created if missing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			photoPathDir = this.getDir("mediaFiles", Context.MODE_WORLD_READABLE).getPath();
		} else {
			photoPathDir = Environment.getExternalStorageDirectory().getPath() + "/Tencent/mm";
			File photoDir = new File(photoPathDir);
			if (!photoDir.exists()) {
				photoDir.mkdirs();
			}
		}
		Date now = new Date();
		// The yyyyMMddHHmmss pattern gives a 14-digit file name, so the name changes at most once
		// per second.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = simpleDateFormat.format(now);
		photoPath = photoPathDir + "/" + timeStamp + ".jpg";
		File photo = new File(photoPath);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full-size image to this file; request code 101 is matched in
		// onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriByFile(this, photo));
		intent.putExtra("imgFilename", photoPath);
		startActivityForResult(intent, 101);
	}

	private void readIntentExtras() {
		// A missing extra leaves memberId null.
		memberId = this.getIntent().getStringExtra("inhon2memberid");
		if (this.getIntent() != null) {
			// Default 1 means a caller that sets no pageType gets results returned instead of
			// routed.
			pageType = this.getIntent().getIntExtra("pageType", 1);
			memberLoggedIn = this.getIntent().getBooleanExtra("memberloginboolean", false);
			memberCoupons = (ArrayList<Card>) this.getIntent().getSerializableExtra("membercouponlist");
		}
	}

	// 初始化扫描控件
	private void initScanner() {
		// Closed in onPause.
		beepManager = new BeepManager(this);
		zxingView.changeToScanQRCodeStyle();
		zxingView.setDelegate(this);

		// Starts decoding camera frames; each hit arrives in onScanQRCodeSuccess through the
		// delegate set above.
		zxingView.startSpot();

	}

	/**
	 * 扫描完成后调用的函数
	 */
	@Override
	public void onScanQRCodeSuccess(String result) {

		// Restarts spotting so the view keeps scanning while this result is handled.
		zxingView.startSpot();
		beepManager.playBeepSoundAndVibrate();
		Log.e("qrcode_result", result);
		Toast toast = Toast.makeText(this, result, Toast.LENGTH_SHORT);
		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast(toast);
		}
		if (pageType == 0) {
			// Numeric code rule: digits only, 7 to 17 long, first digit 7; e.g. "71234567" (8
			// digits) passes but "61234567" does not. Members get the code returned as
			// DISCODE_SUCCESS_FINISH, others are sent to login.
			if (!"".equals(result) && TextUtils.isDigitsOnly(result)) {
				int length = result.length();
				if (length >= 7 && length <= 17 && "7".equals(result.substring(0, 1))) {
					if (memberLoggedIn) {
						Intent intent = new Intent();
						intent.putExtra("result", result);
						setResult(CommonUris.DISCODE_SUCCESS_FINISH, intent);
						finish();
					} else {
						openLogin();
						finish();
					}
					return;
				}
			}
			if (result.startsWith("http://") || result.startsWith("https://")) {
				// http(s) links carrying both qr_id and qr_type on an accepted host need a
				// location fix; handling continues asynchronously in ScanLocationListener and this
				// activity stays open meanwhile.
				if (result.contains("qr_id") && result.contains("qr_type") && isAppHost(result)) {
					locateThenHandle(result);
					return;
				}
			}
			if (result != null && !"".equals(result)) {
				// Only texts matching QR_URL_PATTERN in full go through these URL rules; the rest
				// fall to the maxxCode and bare club/http checks below.
				if (result.matches(QR_URL_PATTERN)) {
					if (result.contains("http://www.shop.example/store?")) {
						// The second piece after splitting on '=' is taken as the store id, e.g.
						// "...store?id=42" gives "42"; unlike other routes this one leaves the
						// scanner open.
						String[] urlArray = result.split("[=]");
						if (urlArray != null && urlArray.length > 1) {
							String storeId = urlArray[1];
							Intent intent = new Intent(this, ShopDetailActivity.class);
							intent.putExtra("storeId", storeId);
							startActivity(intent);
							return;
						}
					} else if (result.contains("hCode")) {
						// hCode is everything after "hCode=", so it only equals N1–N4 when it is
						// the last parameter: "...?a=1&hCode=N2" gives "N2", but
						// "...?hCode=N2&a=1" gives "N2&a=1", matches no branch and ends in
						// openScanResult.
						String[] urlArray = result.split("hCode=");
						String hCode = urlArray.length > 1 ? urlArray[1] : null;
						// N1 and N2 open the in-app web view, N3 and N4 an external viewer; N2 and
						// N4 add member parameters and need login.
						if (hCode != null && "N1".equals(hCode)) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url", result);
							startActivity(intent);
							finish();
							return;
						} else if (hCode != null && "N2".equals(hCode)) {
							if (this.memberLoggedIn) {
								String resultUrl = UtilMethod.urlOfEndWithMemberParam(this, result, 1);
								// An empty URL from urlOfEndWithMemberParam opens nothing, yet the
								// scanner still finishes.
								if (!"".equals(resultUrl)) {
									Intent intent = new Intent(this, WebActivity.class);
									intent.putExtra("url", resultUrl);
									startActivity(intent);
								}
								finish();
							} else {
								openLogin();
								finish();
							}
							return;
						} else if (hCode != null && "N3".equals(hCode)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(result));
							startActivity(intent);
							finish();
							return;
						} else if (hCode != null && "N4".equals(hCode)) {
							if (this.memberLoggedIn) {
								String resultUrl = UtilMethod.urlOfEndWithMemberParam(this, result, 1);
								if (!"".equals(resultUrl)) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(resultUrl));
									startActivity(intent);
									finish();
								}
							} else {
								openLogin();
								finish();
							}
							return;
						}
					} else if (result.contains("club.example")) {

						// Goes through the static HomeFragment.homeInstance with page type "34";
						// other http links use "35".
						HomeFragment.homeInstance.openPageByType("34", result, "", true, "", "", "");
						finish();
						return;
					} else if (result.startsWith("http")) {
						HomeFragment.homeInstance.openPageByType("35", result, "", true, "", "", "");
						finish();
						return;
					}
				} else if (result.contains("maxxCode")) {
					// The text after "maxxCode=" is DES-decoded into JSON whose jxcCode picks the
					// target: K1 coupons, K2 activity detail, K3 the main frame's page at index 2,
					// K4 store detail. Unknown codes fall through to openScanResult.
					String[] urlArray = result.split("maxxCode=");
					String maxxCode = urlArray.length > 1 ? urlArray[1] : null;
					if (maxxCode != null && !"".equals(maxxCode) && maxxCode.length() > 0) {
						try {
							DESUtil decoder = new DESUtil();
							String maxxCodeResult = decoder.decode(maxxCode);
							JSONObject json = new JSONObject(maxxCodeResult);
							String jxcCode = json.getString("jxcCode");
							if (jxcCode != null && !"".equals(jxcCode) && jxcCode.length() > 0) {
								if ("K1".equals(jxcCode)) {
									if (memberLoggedIn) {
										Intent intent = new Intent(this, CouponActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("cardList", memberCoupons);
										intent.putExtra("bundles", bundle);
										startActivity(intent);
										finish();
									} else {
										openLogin();
										finish();
									}
									return;
								} else if ("K2".equals(jxcCode)) {
									String activityId = json.getString("activityId");
									if (activityId != null && !"".equals(activityId) && activityId.length() > 0) {
										Intent intent = new Intent(this, ActDetailActivity.class);
										intent.putExtra("activityId", activityId);
										startActivity(intent);
										finish();
									}
									return;
								} else if ("K3".equals(jxcCode)) {
									if (memberLoggedIn) {
										if (PageFrameActivity.instance != null) {
											PageFrameActivity.instance.viewPager.setCurrentItem(2);
										}
										finish();
									} else {
										openLogin();
										finish();
									}
									return;
								} else if ("K4".equals(jxcCode)) {
									String storeId = json.getString("storeId");
									if (storeId != null && !"".equals(storeId) && storeId.length() > 0) {
										Intent intent = new Intent(this, ShopDetailActivity.class);
										intent.putExtra("storeId", storeId);
										startActivity(intent);
										finish();
									}
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (result.contains("club.example")) {

					HomeFragment.homeInstance.openPageByType("34", result, "", true, "", "", "");
					finish();
					return;
				} else if (result.startsWith("http")) {
					HomeFragment.homeInstance.openPageByType("35", result, "", true, "", "", "");
					finish();
					return;
				}
			}

			// Fallback for anything not routed above; this activity stays open behind the result
			// screen.
			openScanResult(result);
		} else if (2 == pageType) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(CommonUris.BARCODE_SUCCESS_FINISH, intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(CommonUris.BARCODE_SUCCESS_FINISH, intent);
			finish();
		}

	}

	private void openScanResult(String result) {
		Intent intent = new Intent(this, ScanResultActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
	}

	private void openLogin() {
		UtilMethod.gotoLogin(this, 0, -1, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed capture is processed; any previous bitmap is recycled before being
		// replaced.
		if (resultCode == RESULT_OK) {
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
			}
			if (101 == requestCode) {
				if (photoPath != null) {
					photoBitmap = PicShrink.compress(photoPath);
					File imgFile = new File(photoPath);
					decodeImageInBackground();
				}
			}
		}
	}

	/**
	 * 扫描二维码图片的方法
	 */
	private void decodeImageInBackground() {
		// Decoding runs off the main thread; the result travels through the scanResult field and
		// message 0 so routing happens on the thread that created decodeHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				scanResult = QRCodeDecoder.syncDecodeQRCode(photoBitmap);
				decodeHandler.sendEmptyMessage(0);
			}
		}).start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The camera opens in onStart and is released in onStop, so it is held only while the
		// screen is visible.
		zxingView.startCamera();
		zxingView.showScanRect();
	}

	@Override
	public void onStop() {
		zxingView.stopCamera();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		zxingView.startSpot();
	}

	@Override
	public void onPause() {
		super.onPause();
		beepManager.close();

	}

	@Override
	protected void onDestroy() {
		// Releases the scanner view, stops any location client and detaches its listener before
		// recycling the photo bitmap.
		zxingView.onDestroy();
		stopLocation();
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}
		super.onDestroy();
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
	}

	private void locateThenHandle(String result) {
		// With no network the -4 message is sent and no client is created; otherwise any earlier
		// client is stopped and unregistered so only the newest scan's listener receives fixes.
		if (NetworkDetector.getNetworkState(this) == 0) {
			locationHandler.sendEmptyMessage(-4);
		} else {
			stopLocation();
			if (locationClient != null) {
				locationClient.unRegisterLocationListener(locationListener);
			}
			locationListener = new ScanLocationListener(result);
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);

			LocationClientOption option = new LocationClientOption();

			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms; updates continue until the listener stops the client
			// or stopLocation runs.
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	private void stopLocation() {
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}

		}
	}

	/**
	 * Carries the scanned text from locateThenHandle so a location fix can be turned into the web
	 * URL.
	 */
	public class ScanLocationListener implements BDLocationListener {
		private String scanContent = "";

		public ScanLocationListener(String scanContent) {
			this.scanContent = scanContent;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			VdsAgent.onReceiveLocation(this, location);
			if (location == null) {
				locationHandler.sendEmptyMessage(-2);
			} else {
				// A network or GPS fix is stored in LocationHolder and the client stopped before
				// opening the page; other location types besides the two error cases below are
				// ignored and the client keeps reporting.
				if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
					LocationHolder.latitude = location.getLatitude();
					LocationHolder.longitude = location.getLongitude();
					LocationHolder.city = location.getCity();
					locationClient.stop();
					openWebWithLocation(scanContent);
				} else if (location.getLocType() == 68) {
					locationHandler.sendEmptyMessage(-3);
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					// A criteria error with network present is treated as missing permission (-1);
					// without network it becomes -3.
					if (NetworkDetector.getNetworkState(ScanActivity.this) != 0) {
						locationHandler.sendEmptyMessage(-1);
					} else {
						locationHandler.sendEmptyMessage(-3);
					}
				}
			}
		}
	}

	private boolean isAppHost(String url) {
		String host = Uri.parse(url).getHost();
		// Prefixing "." lets the bare domain match: "shop.example" becomes ".shop.example" and
		// passes, while "myshop.example" becomes ".myshop.example" and fails.
		return host != null && (host.equals(Uri.parse(CommonUris.SERVER_HOST).getHost()) || ("." + host).endsWith(".shop.example") || ("." + host).endsWith(".club.example"));
	}

	private void openWebWithLocation(String result) {
		if (this.memberLoggedIn) {
			double la = LocationHolder.latitude;
			double lo = LocationHolder.longitude;
			// A coordinate of exactly 0.0 counts as no location and brings up the permission
			// dialog instead.
			if (la != 0.0 && lo != 0.0) {
				String customerId = (memberId == null || "".equals(memberId)) ? "" : memberId;
				String laVal = "" + LocationHolder.latitude;
				String loVal = "" + LocationHolder.longitude;
				// Parameters are appended with '&', e.g. with no member id and a fix at 31.2,
				// 121.5: "...&member_id=&channel=AndroidApp&lng=121.5&lat=31.2".
				String finalUrl = result + "&member_id=" + customerId + "&channel=AndroidApp" + "&lng=" + loVal + "&lat=" + laVal;
				if (!"".equals(finalUrl)) {
					Intent intent = new Intent();
					intent.setClass(this, WebActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", finalUrl);
					startActivity(intent);
					finish();
				}
			} else {
				showTipDialog("温馨提示", "此项服务需要您授权定位权限！");
			}

		} else {
			this.openLogin();
			finish();
		}
	}

	@Override
	public void showTipDialog(String tips, String whatToDo) {
		// Confirm opens the system settings page for this app's package and finishes the scanner;
		// cancel does nothing further.
		DialogUtils.createTwoButton(this, tips, whatToDo, "", "", true, true, new DialogUtils.TwoButtonDialogListenner() {

			@Override
			public void onConfirm() {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.parse("package:com.evdavel.android");
				intent.setData(uri);
				startActivity(intent);
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
