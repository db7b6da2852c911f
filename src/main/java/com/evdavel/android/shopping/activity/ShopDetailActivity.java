/*
 * Shows the details of one store. On create it reads the intent extras, builds the views and an
 * embedded Baidu map, then requests the store detail and fills the screen from the response. The
 * user's position comes from intent extras or, when either coordinate is zero, from a location
 * client whose listener centers the map and caches the fix in LocationHolder. Click handlers start
 * follow and unfollow requests, the unfollow-reason fetch and the e-card check. The last two run
 * on worker threads and reach the UI only by sending integer codes to the shared handler, while
 * later clicks read the detail bean, coordinates, phone and follow state that the response stored.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.BindVirCard;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.view.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门店详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate only while it is null, and cleared in onDestroy.
	 */
	public static ShopDetailActivity instance = null;

	//地图的图片
	private BitmapDescriptor qjMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_qj);
	/**
	 * These icons are created with the activity, chosen in showStoreDetail by substring tests on
	 * brandName, and recycled in onDestroy.
	 */
	private BitmapDescriptor dksMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_dks);
	private BitmapDescriptor ksfMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_ksf);
	private BitmapDescriptor otherMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_other);
	//标题头布局
	private TextView titleText;
	//地图父布局
	private RelativeLayout mapContainer;
	//地图布局
	private LinearLayout mapLayout;
	//电话
	private TextView phoneText;
	//优惠活动布局
	private LinearLayout storeActLayout;
	//优惠活动列表
	private LinearLayout actListLayout;
	//主体布局
	private LinearLayout bodyLayout;
	//百度地图
	public MapView mapView;
	private BaiduMap baiduMap;
	//百度定位
	public LocationClient locationClient;
	//用户的经纬度
	private double userLatitude;
	/**
	 * A zero in either user coordinate means no usable position came with the intent, and
	 * initViews then starts live location instead of centering the map.
	 */
	private double userLongitude;
    //门店的经纬度
	private double storeLatitude;
    /**
     * Filled from the detail response and passed to MapActivity when the map area is tapped. Each
     * stays 0 if the response gives no usable value.
     */
    private double storeLongitude;
	//电子卡领取
	private LinearLayout receiveCardLayout;

	/**
	 * Written by the receiveCard worker thread and read on the main thread by handler code 4 for
	 * the merchant id.
	 */
	private BindVirCard bindVirCard = null;
	/**
	 * 数据服务相关信息
	 */
	private String storeNo = "";
	/**
	 * Comes from the intent. It is sent with the detail and follow requests and passed on to the
	 * product list and comment screens.
	 */
	private String storeId = "";
   /**
	* 消息数据
	*/
	private String messageType="0";
	/**
	 * When messageType is "1", back navigation finishes with result 1707 and an intent carrying
	 * this id.
	 */
	private String messageId="";
	/**
	 * Used as the first title and replaced once the response supplies a non-empty store name.
	 */
	private String storeName = "";
   /**
	* 界面控件相关信息
	*/
	//门店名称
	private TextView storeNameText;
	//商户名称
	private TextView merchantText;
	//门店地址
	private TextView addressText;
	//门店营业时间
	private TextView storeTimeText;
	//门店电话
	private String storePhone;
	//评论数量
	private TextView appraiseCountText;
	//门店评论等级
	private ImageView appraiseValueImg;
	//关注图标
	private ImageView attentionImg;
	//关注按钮
	private TextView attentionButton;
	//购买按钮
	private TextView buyButton;
	//关注布局
	private LinearLayout attentionLayout;
	//购买布局
	private LinearLayout buyLayout;
	//评论按钮
	private LinearLayout commentLayout;

   /**
	* 其他业务数据
	*/
	//门店详情返回对象
	private StoreDetailBean storeDetailBean;
	//关注门店标志
	private int attentionState=0;
	//是否必须取消关注标志
	private boolean cancelFlag=false;
	//门店关注数据服务
	private ShopAndStoreDoneBussiness storeDataService;
	//定位及监听
	public ShopLocationListener locationListener = new ShopLocationListener();
	//加载进度显示
	private ProgressDialog progressDialog = null;
	//取消关注门店列表
	private List<StoreCanReason> canReasons=new ArrayList<StoreCanReason>();
	//门店位置
	private int position;
	// 接口调取异常
	Handler handler = new Handler() {
		// Runs on the main thread, because the handler is created during activity construction
		// there. Negative codes come from the location listener, and each one stops location and
		// shows a dialog unless the activity is finishing. Codes 0 and 1 end the unfollow-reason
		// fetch, and codes 2 to 5 belong to receiveCard.
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				// Sent for one location type, or for another when the device has no network.
				case -3:
					if (ShopDetailActivity.this != null && !isFinishing()) {
						stopLocation();
						showTipDialog("温馨提示", "获取门店数据失败,请检查网络配置!");
					}
					break;
				case -2:
					if (ShopDetailActivity.this != null && !isFinishing()) {
						stopLocation();
						showTipDialog("温馨提示", "获取定位失败,请检查相关配置!");
					}
					break;
				case -1:
					if (ShopDetailActivity.this != null && !isFinishing()) {
						stopLocation();
						showAuthorizeDialog("温馨提示", "领取电子卡需要您授权定位服务");
					}
					break;
				// The worker found at least one unfollow reason, so the progress dialog from
				// loadCanReasons is closed and the reason list is handed to the cancel screen with
				// isFromWhere "2".
				case 0:
					progressDialog.dismiss();
					cancelFlag=false;
					Intent intent = new Intent(ShopDetailActivity.this,CancelStoresConcernedActivity.class);
					final Bundle bundle = new Bundle();
					bundle.putString("isFromWhere", "2");
					bundle.putSerializable("cancelStoreBeans",(Serializable) message.obj);
					intent.putExtra("bundles", bundle);
					startActivity(intent);
					break;
				// Sent when the reason fetch returns nothing, throws, or is skipped because there
				// is no network. It also closes the progress dialog.
				case 1://数据加载失败
					Toast.makeText(
							ShopDetailActivity.this,
							R.string.done_fail_again,
							1000).show();
					progressDialog.dismiss();
					break;
				// Sent from the finally block of the receiveCard worker, so the dialog opened with
				// showDialog(DIALOG_LOADING) is removed on success, refusal or exception. It is queued after 4
				// or 5 because it is sent later on the same handler.
				case 2:
					if (ShopDetailActivity.this != null && !isFinishing()) {
						removeDialog(DIALOG_LOADING);
					}
					break;
				// Sent by receiveCard when there is no network, before any loading dialog is
				// shown, so no code 2 follows.
				case 3:
					Toast.makeText(
							ShopDetailActivity.this,
							R.string.net_errors_message,
							1000).show();
					break;
				// Relies on bindVirCard having been set by the worker before it sent this code.
				// The store detail, a false source flag and the merchant id are passed to the
				// e-card screen.
				case 4:
					if (storeDetailBean != null && storeDetailBean.getStoreDetail() != null) {
						UtilMethod.umengSelfEvent((Activity) ShopDetailActivity.this, "NKB024");
						Intent intent1 = new Intent(ShopDetailActivity.this,
								GetElectronicCardActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("store", storeDetailBean.getStoreDetail());
						bundle1.putBoolean("getelecardisfrom", false);
						bundle1.putString("storeofmerchant", bindVirCard.getMerchantId());
						intent1.putExtras(bundle1);
						startActivity(intent1);
					}
					break;
				// Sent when the card check returned null or canBindVirCard was not 1.
				case 5:
					showTipDialog(
							getResources().getString(R.string.reminder),
							getResources().getString(R.string.tx_member_no_receivre_card));
					break;
			}
		}
	};

	/**
	 * The order matters. initIntentData must run first because the title and user coordinates come
	 * from the extras. initViews must come before loadStoreDetail because the response handler
	 * writes into the views and baiduMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.shop_detail_fragment);
		if (instance == null) {
			instance = this;
		}
		initIntentData();
		initViews();
		loadStoreDetail();
	}

	// 初始化intent数据
	private void initIntentData() {
		// Created before any click so the worker threads in loadCanReasons and receiveCard always
		// have a service to call.
		storeDataService = ShopAndStoreDoneBussinessImpl.getInstancer(ShopDetailActivity.this);
		storeId = getIntent().getStringExtra("storeId");
		storeName=getIntent().getStringExtra("storeName");
		// getStringExtra returns null when the extra is absent, which replaces the "0" default.
		// The later "1".equals checks treat null as not-a-message.
		messageType=getIntent().getStringExtra("messageType");
		brandName=getIntent().getStringExtra("brandName");
		messageId=getIntent().getStringExtra("messageId");
		// Missing extras default to 0, which makes initViews start live location.
		userLatitude = getIntent().getDoubleExtra("latitude",0);
		userLongitude = getIntent().getDoubleExtra("longitude",0);
		// Index into ShopFragment.instance.storeList that toggleAttention updates after a
		// successful follow or unfollow. It defaults to 0.
		position=getIntent().getIntExtra("position",0);
	}

	/**
	 * Taken from the intent, not from the response, and used only to pick the map marker icon.
	 */
	private  String brandName="";
	// 初始化组件
	private void initViews() {
		initTitleBar();
		titleText = (TextView) findViewById(R.id.title_text);
		// Falls back to the generic detail title when no store name was passed.
		if(storeName!=null&&!"".equals(storeName))
			titleText.setText(storeName);
		else
			titleText.setText(getResources().getString(R.string.door_details));
		mapContainer = (RelativeLayout) findViewById(R.id.map_rl);
		mapLayout=(LinearLayout)findViewById(R.id.maplayout);
		storeNameText = (TextView) findViewById(R.id.storeName_text);
		addressText = (TextView) findViewById(R.id.address_text);
		storeTimeText = (TextView) findViewById(R.id.storeTime_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		appraiseCountText = (TextView) findViewById(R.id.appraiseCount_text);
		appraiseValueImg = (ImageView) findViewById(R.id.appraiseValue_img);
		attentionImg = (ImageView) findViewById(R.id.aboutImg);
		attentionButton = (TextView) findViewById(R.id.attentionStore_btn);
		buyButton = (TextView) findViewById(R.id.buy_btn);
		storeActLayout = (LinearLayout) findViewById(R.id.storeAct_ll);
		actListLayout = (LinearLayout) findViewById(R.id.actlistview);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_btn);
		commentLayout = (LinearLayout) findViewById(R.id.comment_btn);
		bodyLayout = (LinearLayout) findViewById(R.id.bodylayout);
		merchantText=(TextView)findViewById(R.id.merchantTx);
		buyLayout = (LinearLayout) findViewById(R.id.buy_layout);
		attentionLayout =(LinearLayout)findViewById(R.id.attentionStore_Layout);
		receiveCardLayout = (LinearLayout)findViewById(R.id.rece_card_btn);
		// Shared by loadCanReasons, which shows it, and handler codes 0 and 1, which dismiss it.
		// The user can also cancel it by touching outside.
		progressDialog = CustomDialogUtils.getProgressBar(ShopDetailActivity.this);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(R.string.loading));
        //返回按钮
		findViewById(R.id.left_title_btn).setOnClickListener(this);
		//打电话按钮
		phoneLayout.setOnClickListener(this);
		//评论按钮
		commentLayout.setOnClickListener(this);
		//点击购买
		buyLayout.setOnClickListener(this);
		//点击关注布局
		attentionLayout.setOnClickListener(this);
		//点击地图
		mapLayout.setOnClickListener(this);
		//点击领取电子卡
		receiveCardLayout.setOnClickListener(this);

		ImgParaCusByWinUtil.viewOfMap(this, mapContainer,Float.valueOf("0.3").floatValue());
		ImgParaCusByWinUtil.viewOfMap(this, mapLayout,Float.valueOf("0.3").floatValue());
		// 初始化地图
		mapView = new MapView(this);
		// Only the child at index 1 is hidden, and only when it is an ImageView. Other map
		// children are left as they are.
		View child = mapView.getChildAt(1);
		if (child != null
				&& (child instanceof ImageView)) {
			child.setVisibility(View.INVISIBLE);
		}
		mapContainer.addView(mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// The zoom is set before any centering, and newLatLng updates only move the center, so
		// both the intent position and a live fix keep zoom 14.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		//显示位置定位
		if (userLatitude != 0 && userLongitude != 0) {
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(userLatitude)
					.longitude(userLongitude).build();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
					userLatitude, userLongitude));
			baiduMap.animateMapStatus(u);
		} else {
			// Reached when either coordinate is 0. For example, latitude 31.2 with longitude 0
			// still starts live location.
			startLocation();
		}
		// 触摸无效,点击有效
		mapContainer.setOnTouchListener(new View.OnTouchListener() {
			// Consuming every touch on the container keeps the embedded map from panning or
			// zooming.
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
	}

	private LinearLayout phoneLayout;
	//开始定位
	private void startLocation(){
		// A new client is created on each call. The listener is registered before start so the
		// first fix reaches ShopLocationListener.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// The client requests a fix every 1000 ms until the listener stops it on a successful fix
		// or a handler error code stops it.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Forwards the lifecycle to MapView, paired with onPause and onDestroy.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	//展示门店详情
	public void showStoreDetail(StoreDetailBean storeDetailBean) {
		// The field is replaced only when the response has a detail, so the click handlers keep
		// using the last bean that had one. A result of "0" fills the screen, and any other result
		// shows the server message in a dialog.
		if (storeDetailBean.getStoreDetail() != null) this.storeDetailBean = storeDetailBean;
		if ("0".equals(storeDetailBean.getResult())) {
			if (storeDetailBean.getStoreDetail() != null) {
				//门店名称
				String storeName=storeDetailBean.getStoreDetail().getStoreName();
				storeNameText.setText(storeName);
				if(storeName!=null&&!"".equals(storeName))
					titleText.setText(storeName);
				//商户名称
				merchantText.setText(storeDetailBean.getStoreDetail().getBrandName());
				//地址
				addressText.setText(storeDetailBean.getStoreDetail().getAddress());
				//营业时间
				if (storeDetailBean.getStoreDetail().getStoreTime() != null
						&& storeDetailBean.getStoreDetail().getStoreTime().length() > 0) {
					storeTimeText.setText(storeDetailBean.getStoreDetail().getStoreTime());

				} else {
					storeTimeText.setText(getResources().getString(R.string.no_date_time));
				}
				phoneText.setText(storeDetailBean.getStoreDetail().getPhone());
				// Wraps the count in parentheses with the unit string. A count of 12 becomes
				// "(12", then the unit, then ")".
				appraiseCountText.setText("("
						+ storeDetailBean.getStoreDetail().getStoreAppraiseCount()
						+ getResources().getString(R.string.bars) + ")");
				// Delivery is offered only when both isSale and isOpen are "1". Otherwise the buy
				// area shows the unsupported text and stops taking clicks.
				if ("1".equals(storeDetailBean.getStoreDetail().getIsSale()) && "1".equals(storeDetailBean.getStoreDetail().getIsOpen())) {
					buyButton.setText(getResources().getString(R.string.waimai_shop));
					buyLayout.setClickable(true);
				} else {
					buyButton
							.setText(getResources().getString(R.string.temporary_support_for_delivery));
					buyLayout.setClickable(false);
				}
				//商户的手机
				storePhone=storeDetailBean.getStoreDetail().getPhone();
				// Assigned here only when the digit check passes. The marker step below assigns
				// both again whenever both strings are non-empty.
				if(UtilMethod.isAllDigitStr(storeDetailBean.getStoreDetail().getLatitude()))
					storeLatitude=Double.parseDouble(storeDetailBean.getStoreDetail().getLatitude());
				if(UtilMethod.isAllDigitStr(storeDetailBean.getStoreDetail().getLongitude()))
					storeLongitude=Double.parseDouble(storeDetailBean.getStoreDetail().getLongitude());
				//评论等级
				if (!TextUtils.isEmpty(storeDetailBean.getStoreDetail().getStoreAppraiseValue())) {
					// Draws the rating on a scale of 5. An empty value draws 0.
					UtilMethod.drawPoint(this, 5, Integer
									.parseInt(storeDetailBean.getStoreDetail().getStoreAppraiseValue()),
							appraiseValueImg);
				} else {
					UtilMethod.drawPoint(this, 5, 0, appraiseValueImg);
				}
				//优惠活动列表
				if (storeDetailBean.getStoreDetail().getActivitysList() != null
						&& storeDetailBean.getStoreDetail().getActivitysList().length > 0) {
					storeActLayout.setVisibility(View.VISIBLE);
					// Clearing first keeps a repeated response from stacking duplicate activity
					// rows.
					actListLayout.removeAllViews();
					View itemView;
					for (int i = 0; i < storeDetailBean.getStoreDetail().getActivitysList().length; i++) {
						itemView = getLayoutInflater().inflate(
								R.layout.item_homeactivity_layout, null);
						ImageView actImg = (ImageView) ViewHolder.get(
								itemView, R.id.act_img);
						TextView activityNameText = (TextView) ViewHolder.get(
								itemView, R.id.activityName_text);
						TextView activityTimeText= (TextView) ViewHolder.get(
								itemView, R.id.activityTime_text);
						LinearLayout llayout = (LinearLayout) ViewHolder.get(
								itemView, R.id.linearLayout);
						ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(
								getApplicationContext(), actImg,
								storeDetailBean.getStoreDetail().getActivitysList()[i].getImageUrl(),
								R.drawable.home_sm_def_img);
                       //赋值
						activityNameText.setText(storeDetailBean.getStoreDetail()
								.getActivitysList()[i].getActivityName());
						activityTimeText.setText(storeDetailBean.getStoreDetail()
								.getActivitysList()[i].getActivityTime());
						//添加优惠活动监听
						llayout.setTag(i);
						llayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int index = Integer.parseInt(v.getTag().toString());
								Intent intent = new Intent(ShopDetailActivity.this, ActDetailActivity.class);
								intent.putExtra("activityId",ShopDetailActivity.this.storeDetailBean
										.getStoreDetail().getActivitysList()[index]
										.getId());
								startActivity(intent);
							}
						});
						actListLayout.addView(itemView);
					}

				} else {
					storeActLayout.setVisibility(View.GONE);
				}
				// A marker is added only when both coordinate strings are non-empty.
				if (!TextUtils.isEmpty(storeDetailBean.getStoreDetail().getLatitude())
						&& !TextUtils.isEmpty(storeDetailBean.getStoreDetail().getLongitude())) {
					storeLatitude = Double.parseDouble(storeDetailBean.getStoreDetail().getLatitude());
					storeLongitude = Double.parseDouble(storeDetailBean.getStoreDetail().getLongitude());
					LatLng storeLatLng = new LatLng(storeLatitude,storeLongitude);
					MarkerOptions option = null;
					// 商户图标标注
					if (brandName != null && !"".equals(brandName)) {
						if (brandName.contains("全家便利店")) {
							option = new MarkerOptions().position(storeLatLng)
									.icon(qjMarkerIcon).zIndex(9).draggable(true);
						} else if (brandName.contains("德克士")) {
							option = new MarkerOptions().position(storeLatLng)
									.icon(dksMarkerIcon).zIndex(9).draggable(true);
						} else if (brandName.contains("康师傅私房牛肉面")) {
							option = new MarkerOptions().position(storeLatLng)
									.icon(ksfMarkerIcon).zIndex(9).draggable(true);
						} else {
							option = new MarkerOptions().position(storeLatLng)
									.icon(otherMarkerIcon).zIndex(9).draggable(true);
						}
					} else {
						option = new MarkerOptions().position(storeLatLng)
								.icon(otherMarkerIcon).zIndex(9).draggable(true);
					}
					// Each call adds another overlay, so every successful response places one more
					// marker.
					baiduMap.addOverlay(option);
				}
				// Only "0" counts as not followed. Any other value, including null, sets state 1
				// and shows the unfollow text.
				if ("0".equals(storeDetailBean.getStoreDetail().getHasAttention())) {
					attentionState=0;
					attentionButton.setText(getResources().getString(R.string.guanzhu_shop));
					attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_img_press));
				} else {
					attentionState=1;
					attentionButton.setText(getResources().getString(R.string.cancel_attention));
					attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_imgs));
				}
				//顯示主体内容
				bodyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			showTipDialog(
					getResources().getString(R.string.reminder),
					storeDetailBean.getMessage());
		}
	}

	// 加载门店详情
	public void loadStoreDetail() {
		// Sends uid and storeId. A successful response goes to showStoreDetail, and the error
		// listener does nothing, so a failed request leaves the screen as it is.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getUid(ShopDetailActivity.this));
		params.put("storeId",storeId);
		addRequest(new ApiRequest(this,ApiConstants.STORE_DETAIL, params, new StoreDetailBean(),new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object response) {
				showStoreDetail((StoreDetailBean) response);
			}
		}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {}
		},true));
	}

	@Override
	public void onBackPressed() {
		// Finishes with result 1002.
		setResult(1002);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_title_btn://标题的返回按钮
				// A message entry returns 1707 with messageId. Otherwise the activity finishes
				// without setting a result.
				if ("1".equals(messageType)) {
					Intent data = new Intent();
					data.putExtra("messageId", messageId);
					setResult(1707, data);
					finish();
				} else {
					finish();
				}
				break;
			case R.id.maplayout: //显示地图
				// Opens the map only after a detail has been loaded, passing the stored
				// coordinates and pageType 1.
				if (storeDetailBean != null) {
					Intent intent = new Intent(ShopDetailActivity.this,MapActivity.class);
					intent.putExtra("latitude", storeLatitude);
					intent.putExtra("longitude", storeLongitude);
					intent.putExtra("pageType", 1);
					intent.putExtra("brandNames", storeDetailBean.getStoreDetail().getBrandName());
					intent.putExtra("shopname", storeDetailBean.getStoreDetail().getStoreName());
					intent.putExtra("shopAddress", storeDetailBean.getStoreDetail().getAddress());
					intent.putExtra("shopPhone", storeDetailBean.getStoreDetail().getPhone());
					startActivity(intent);
				}
				break;
			case R.id.phone_btn://拨打电话
				UtilMethod.dialPhoneNo(ShopDetailActivity.this, storePhone);
				break;
			case R.id.attentionStore_Layout://关注
				// When not logged in, login is started with the store number if a detail is
				// loaded, or else with the last storeNo, which starts as "".
				if(!UtilMethod.isLogin(ShopDetailActivity.this)){
					if(storeDetailBean!=null){
						storeNo=storeDetailBean.getStoreDetail().getStore_no();
					}
					UtilMethod.gotoLogin(ShopDetailActivity.this,storeNo);
				}else{
					cancelFlag=false;
					// State 0 follows at once with an empty candidate id. State 1 first loads the
					// unfollow reasons, which leads to the cancel screen through handler code 0.
					if (attentionState == 0) {
						toggleAttention(0, "");
					} else {
						loadCanReasons(1);
					}
				}
				break;
			case R.id.buy_layout://购买
				if(!UtilMethod.isLogin(ShopDetailActivity.this)){
					if(storeDetailBean!=null){
						storeNo=storeDetailBean.getStoreDetail().getStore_no();
					}
					UtilMethod.gotoLogin(ShopDetailActivity.this,storeNo);
				}else{
					// Opens the product list only after a detail is loaded. The brand id and store
					// name come from the response, and the store id from the intent.
					if(storeDetailBean!=null) {
						Intent intent = new Intent(ShopDetailActivity.this,
								ProductListActivity.class);
						//品牌id
						intent.putExtra("brandId", storeDetailBean
								.getStoreDetail().getBrandId());
						//门店id
						intent.putExtra("storeId", storeId);
						//门店名称
						intent.putExtra("storeName", storeDetailBean
								.getStoreDetail().getStoreName());
						startActivity(intent);
						// After checkout, 继续逛逛 comes back to the store detail page (2).
						GlobalState.fromDetailToShopFilag=2;
					}
				}
				break;
			case R.id.rece_card_btn://领取电子卡
				if(!UtilMethod.isLogin(ShopDetailActivity.this)){
					if(storeDetailBean!=null){
						storeNo=storeDetailBean.getStoreDetail().getStore_no();
					}
						UtilMethod.gotoLogin(ShopDetailActivity.this,storeNo);
				}else{
					// Runs only for logged-in users. The check itself happens on a worker thread.
					receiveCard();
				}
				break;
			case R.id.comment_btn://评论按钮
				if(storeDetailBean!=null) {
					Intent intent = new Intent(ShopDetailActivity.this,ShopCommentListActivity.class);
					intent.putExtra("storeId", storeId);
					intent.putExtra("merchantName", storeDetailBean.getStoreDetail().getBrandName());
					intent.putExtra("storeName", storeDetailBean.getStoreDetail().getStoreName());
					startActivity(intent);
				}
				break;
		}
	}


	//关注/取消关注
	public void toggleAttention(final int type, final String candidateId) {
		// Type 0 follows and any other type unfollows. The type is sent as text, so 1 becomes "1",
		// and the candidate id is empty for a follow.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getUid(ShopDetailActivity.this));
		params.put("storeId", storeId);
		params.put("type", type + "");
		params.put("candidateId", candidateId);
		addRequest(new ApiRequest(this, ApiConstants.STORE_ATTENTION, params, new CommonBean(), new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object response) {
				CommonBean commonBean = (CommonBean) response;
				// Result "0" updates the state, button, icon and the store list entry at position.
				// "10000" goes to the token error handler when PageFrameActivity is alive, and any
				// other result shows the server message.
				if ("0".equals(commonBean.getResult())) {
					//关注
					if (type == 0) {
						showToast(getResources().getString(R.string.store_about_success));
						attentionState = 1;
						attentionButton.setText(getResources().getString(R.string.cancel_attention));
						attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_imgs));
                        if(ShopFragment.instance!=null&&ShopFragment.instance.storeList.size()>0){
							// Only done when the list is non-empty. The entry at position is
							// marked "1" and the adapter is refreshed so the list shows the new
							// state.
							ShopFragment.instance.storeList.get(position).setHasAttention("1");
							ShopFragment.instance.storeAdapter.setStoreList(ShopFragment.instance.storeList);
							ShopFragment.instance.storeAdapter.notifyDataSetChanged();
						}
					} else {
						//取消关注
						showToast(getResources().getString(R.string.store_about_cancel_success));
						attentionState = 0;
						attentionButton.setText(getResources().getString(R.string.guanzhu_shop));
						attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_img_press));
						if(ShopFragment.instance!=null&&ShopFragment.instance.storeList.size()>0){
							ShopFragment.instance.storeList.get(position).setHasAttention("0");
							ShopFragment.instance.storeAdapter.setStoreList(ShopFragment.instance.storeList);
							ShopFragment.instance.storeAdapter.notifyDataSetChanged();
						}
					}
				} else if ("10000".equals(commonBean.getResult())) {
					if (PageFrameActivity.instance != null) {
						PageFrameActivity.instance.showTokenError();
					}
				} else {
					showToast(commonBean.getMessage());
				}
			}
		}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {
			}
		},true));
	}

	/**
	 * Nothing to refresh on this screen.
	 */
	@Override
	public void onRefreshData() {

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	/**
	 * Releases the marker icons, stops location before unregistering the listener, destroys the
	 * map view and clears the static instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (qjMarkerIcon != null) {
			qjMarkerIcon.recycle();
		}
		if (dksMarkerIcon != null) {
			dksMarkerIcon.recycle();
		}
		if (ksfMarkerIcon != null) {
			ksfMarkerIcon.recycle();
		}
		if (otherMarkerIcon != null) {
			otherMarkerIcon.recycle();
		}
		stopLocation();
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (instance != null) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key handling returns 1707 and records a pending message in GlobalState for a
		// message entry, and returns 1002 otherwise. Other keys use the default handling.
		boolean flag = true;
		// Returning true skips the default handling, which is why each branch calls finish itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("1".equals(messageType)) {
				Intent data = new Intent();
				data.putExtra("messageId", messageId);
				setResult(1707, data);
				finish();
				GlobalState.pendingMessageId = messageId;
				GlobalState.hasPendingMessage = true;
			} else {
				setResult(1002);
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}


	//加载可以操作的取消关注原因
	private void loadCanReasons(final int type) {
		// The dialog is shown before the network check, because both the no-network path and the
		// worker close it through handler codes.
		progressDialog.show();
		// A network state of 0 means no connection, and then only code 1 is sent.
		if (NetworkDetector.getNetworkState(ShopDetailActivity.this) != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This runs on a worker thread. Results reach the UI only through handler
						// messages. An exception here is reported through code 1.
						canReasons = storeDataService.cancelStoreConToHttp();
						// A non-empty list is sent as code 0 with the list attached. A null or
						// empty list becomes code 1.
						if (canReasons != null && canReasons.size() > 0) {
							Message message = Message.obtain();
							message.what = 0;
							message.obj = canReasons;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	//线程获取电子卡信息
	private void receiveCard() {
		// With no network only code 3 is sent and no dialog is opened. Otherwise the worker sends
		// 4 or 5 when a detail is loaded, sends nothing of those when it is not, and always ends
		// with 2.
		if (NetworkDetector.getNetworkState(ShopDetailActivity.this) != 0) {
			showDialog(DIALOG_LOADING);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// If no detail has loaded yet, no request is made and only code 2 follows.
						if (storeDetailBean != null&&storeDetailBean.getStoreDetail()!=null) {
							bindVirCard = storeDataService.judgeMerchantVCardInfos(ShopDetailActivity.this,
									storeDetailBean.getStoreDetail().getStore_no());
							if (bindVirCard != null) {
								// Only a value of exactly 1 allows the card. Any other value sends
								// code 5.
								if (bindVirCard.getCanBindVirCard() == 1) {
									handler.sendEmptyMessage(4);
								} else {
									handler.sendEmptyMessage(5);
								}
							} else {
								handler.sendEmptyMessage(5);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	//停止定位
	private void stopLocation(){
		// Checked so it can be called from the handler and onDestroy even when live location was
		// never started and the client is null.
		if (locationClient != null&&locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	// 定位监听器
	public class ShopLocationListener implements BDLocationListener {

		/**
		 * A null location sends -2. The two success types store the fix in the fields and
		 * LocationHolder, stop the client and center the map. Two other types map to -3 or -1,
		 * depending on the network for one of them. Any other type is ignored, and the client
		 * keeps requesting every 1000 ms.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				handler.sendEmptyMessage(-2);
			else if (location.getLocType() == 161 || location.getLocType() == BDLocation.TypeGpsLocation) {
				userLatitude = location.getLatitude();
				userLongitude = location.getLongitude();
				// 定位成功
				LocationHolder.latitude = location.getLatitude();
				LocationHolder.longitude = location.getLongitude();
				LocationHolder.city=location.getCity();
				//停止定位
				locationClient.stop();
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(userLatitude)
						.longitude(userLongitude).build();
				// 设置定位数据
				baiduMap.setMyLocationData(locData);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
						userLatitude, userLongitude));
				baiduMap.animateMapStatus(u);

			} else if (location.getLocType() == 68) {
				handler.sendEmptyMessage(-3);
			} else if (location.getLocType() == 62) { // 定位失败
				// Without a network the failure is shown as a data error (-3). With a network it
				// is treated as missing location permission (-1).
				if (NetworkDetector.getNetworkState(ShopDetailActivity.this) == 0) { //无网络
					handler.sendEmptyMessage(-3);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}
	}
}
