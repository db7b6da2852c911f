/*
 * Shows one store's details, fetched by storeId from the launching intent, together with a small
 * Baidu map, the store's activities, a rating-star image, and buttons to call, comment, buy,
 * follow or unfollow, and claim an electronic card. onCreate reads the intent extras and builds
 * the views and the map. It then either centres the map on a passed-in user position or starts a
 * LocationClient, and finally calls loadStoreDetail. That request's success callback,
 * showStoreDetail, fills the views and caches storeDetailBean and the shop coordinates, which the
 * click handlers read later. The worker threads in loadCancelStores and checkCardBinding report
 * back through messageHandler, whose message codes drive dialogs and navigation on the main
 * thread.
 */
package com.evdavel.android.shopping.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.BindVirCard;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.MessageDetailsBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.view.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that relies on inherited helpers such as setContentLayout, initTitleBar, addRequest,
 * showTipDialog, showToast and DIALOG_LOADING, and acts as the single click listener for every
 * button wired in onCreate.
 */
public class ShopNearDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Set in onCreate only while it is still null and cleared in every onDestroy. A second
     * instance created while one is alive leaves it pointing at the first, and destroying either
     * instance nulls it.
     */
    public static ShopNearDetailActivity instance = null;
    private ShopAndStoreDoneBussiness storeService;
    private RelativeLayout mapRl;
    private LinearLayout mapLayout;
    private TextView storeNameText;
    private TextView addressText;
    private TextView storeTimeText;
    private TextView phoneText;
    private TextView appraiseCountText;
    private ImageView appraiseValueImg;
    private ImageView aboutImg;
    
    public MapView mapView;
    private BaiduMap baiduMap;
    public LocationClient locationClient;
    /**
     * Four marker icons are loaded from resources when the activity is constructed.
     * showStoreDetail picks one of them by brandName, and onDestroy recycles all four.
     */
    private BitmapDescriptor qjIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qj);
    private BitmapDescriptor dksIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_dks);
    private BitmapDescriptor ksfIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ksf);
    private BitmapDescriptor otherIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_other);
    private LinearLayout phoneBtn;
    private LinearLayout commentBtn;
    /**
     * storeNo starts empty and is filled from the store detail only when a user who is not logged
     * in taps follow, buy or the card button; it is then handed to the login screen, still empty
     * if the detail has not loaded.
     */
    private String storeId, storeNo = "";
    private LinearLayout bodyLayout;
    /**
     * Defaults to "0", but onCreate overwrites it with the intent extra, which may be null. Every
     * check uses "1".equals(messageType), so a null value behaves like "0".
     */
    private String messageType = "0";
    private String messageId;
    /**
     * 我要购买 关注该店铺
     */
    private LinearLayout attentionLayout;
    private LinearLayout buyLayout;
    private TextView attentionBtn;
    private TextView buyBtn;
    /**
     * 0 means not followed and 1 means followed. It is set from getHasAttention in showStoreDetail
     * and flipped in the setAttention callback. onClick reads it to choose between following
     * directly and the cancel flow.
     */
    private int attentionState = 0;
    private LinearLayout storeActLayout;
    private LinearLayout actListLayout;
    private StoreDetailBean storeDetailBean;
    /**
     * User coordinates come from the intent extras (0.0 when absent) or from the location
     * callback. onCreate treats 0.0 on either axis as unknown and starts location instead.
     */
    private double userLatitude;
    private double userLongitude;
    /**
     * Shop coordinates are parsed in showStoreDetail. They stay 0.0 until the detail loads, and
     * the map buttons pass whatever values they hold at that moment.
     */
    private double shopLatitude;
    private double shopLongitude;
    private String shopPhone;
    private String storeName;
    private String brandName ;
    // 商户
    private TextView merchantText;
    /**
     * Written by the worker thread in checkCardBinding and read on the main thread when
     * GET_ELECTRONIC_CARD is handled, to get the merchant id for the card screen.
     */
    private BindVirCard bindVirCard =  null;
    private LinearLayout receCardBtn;
    private boolean cancelFlag = false;
    /**
     * Created in onCreate and shown by loadCancelStores. Messages 0 and 1 dismiss it, so it must
     * exist before either message can arrive.
     */
    private ProgressDialog progressDialog = null;
    
    
    public LocationReceiver locationReceiver = new LocationReceiver();
    /**
     * Listener registered on the LocationClient in startLocation and unregistered in onDestroy. On
     * failure it does not touch the dialogs itself; it posts FAIL_FLAG, LOC_WIFI_ERROR or NET to
     * messageHandler, which stops location and shows the matching dialog.
     */
    public class LocationReceiver implements BDLocationListener{
        
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is treated the same as a location failure.
            if (location == null) {
                messageHandler.sendEmptyMessage(FAIL_FLAG);
            } else {
                
                // Only types 161 and 61 (GPS) update the position, the shared LocationHolder and the
                // map, and only this branch stops the client. Types 68 and 62 post an error
                // message. Any other type is ignored, so the client keeps reporting every 1000 ms
                // until stopLocation runs.
                if (location.getLocType() == 161 || location.getLocType() == BDLocation.TypeGpsLocation) {
                    // 网络
                    userLatitude = location.getLatitude();
                    userLongitude = location.getLongitude();
                    // LocationHolder is static shared state, so other screens see this fix and its
                    // city. The city is only filled because startLocation asks for addresses.
                    LocationHolder.latitude = location.getLatitude();
                    LocationHolder.longitude = location.getLongitude();
                    LocationHolder.city = location.getCity();
                    // Stopping here ends the 1000 ms scan after the first usable fix, so the map
                    // is recentred once rather than on every report.
                    locationClient.stop();
                    //地位配置信息
                    MyLocationData locationData = new MyLocationData.Builder()
                            .direction(100).latitude(userLatitude)
                            .longitude(userLongitude).build();
                    // The my-location layer was enabled in onCreate, so this data is drawn there.
                    // direction(100) is a fixed heading, not one taken from the fix.
                    baiduMap.setMyLocationData(locationData);
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .newLatLng(new LatLng(userLatitude, userLongitude));
                    // Recentres on the user while keeping the zoom level of 14 set in onCreate.
                    baiduMap.animateMapStatus(mapStatusUpdate);

                } else if(location.getLocType() == 68){
                    messageHandler.sendEmptyMessage(LOC_WIFI_ERROR);
                } else if(location.getLocType() == 62){
                    // Throughout this class a getNetworkState result of 0 is treated as no
                    // network. With a network, this type asks the user to authorise location;
                    // without one, it reports the same error as type 68.
                    if (NetworkDetector.getNetworkState(ShopNearDetailActivity.this) != 0) {
                        messageHandler.sendEmptyMessage(NET);
                    } else {
                        messageHandler.sendEmptyMessage(LOC_WIFI_ERROR);
                    }
                }
            }
        }
    };
    
    /**
     * Negative codes come from location handling, and 0 to 5 come from the worker threads and
     * checkCardBinding. Codes 0, 1, 2, 3 and 5 appear as bare literals in both sender and handler,
     * so a new code must not reuse any of them.
     */
    private final int FAIL_FLAG = -2;
    private final int LOC_WIFI_ERROR = -3;
    
    private final int GET_ELECTRONIC_CARD = 4;
    private final int NET = -1;
    /**
     * Replaced by the worker thread in loadCancelStores and sent as message 0's obj. Case 0 casts
     * it to Serializable, so the list the service returns must implement Serializable.
     */
    private List<StoreCanReason> cancelStoreList = new ArrayList<StoreCanReason>();
    
    /**
     * Built with no Looper argument while the activity is constructed, so it binds to the main
     * thread. Every case below therefore runs on the UI thread, even when the message was posted
     * by a worker thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Posted only when checkCardBinding saw getCanBindVirCard() equal to 1, so bindVirCard
            // was non-null when it was sent. The store and its merchant id are passed to the card
            // screen.
            case GET_ELECTRONIC_CARD:
                if (storeDetailBean != null&&storeDetailBean.getStoreDetail()!=null) {
                    UtilMethod.umengSelfEvent(ShopNearDetailActivity.this, "NKB024");
                    Intent intent = new Intent(ShopNearDetailActivity.this,GetElectronicCardActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("store", storeDetailBean.getStoreDetail());
                    bundles.putBoolean("getelecardisfrom", false);
                    bundles.putString("storeofmerchant", bindVirCard.getMerchantId());
                    intent.putExtras(bundles);
                    startActivity(intent);
                }
                break;
            // Each location-error case skips the dialog when the activity is finishing. Each also
            // stops the client so that the 1000 ms scan does not keep posting errors.
            case LOC_WIFI_ERROR:
                if (ShopNearDetailActivity.this!=null&&!ShopNearDetailActivity.this.isFinishing()) {
                    stopLocation();
                    showTipDialog("温馨提示", "获取门店数据失败,请检查网络配置!");
                }
                break;
            case FAIL_FLAG:
                if (ShopNearDetailActivity.this!=null&&!ShopNearDetailActivity.this.isFinishing()) {
                    stopLocation();
                    showTipDialog("温馨提示", "获取定位失败,请检查相关配置!");
                }
                break;
            case NET:
                if (ShopNearDetailActivity.this!=null&&!ShopNearDetailActivity.this.isFinishing()) {
                    stopLocation();
                    showAuthorizeDialog("温馨提示", "领取电子卡需要您授权定位服务");
                }
                break;
             // Sent by loadCancelStores only with a non-empty list. It closes the spinner and
             // opens the cancel screen with isFromWhere "4". attentionState is not changed on this
             // path.
             case 0:
                    progressDialog.dismiss();
                    cancelFlag = false;
                    Intent intent = new Intent(ShopNearDetailActivity.this, CancelStoresConcernedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isFromWhere", "4");
                    bundle.putSerializable("cancelStoreBeans", (Serializable)msg.obj);
                    intent.putExtra("bundles", bundle);
                    startActivity(intent);
                 break;
             // Covers no network, a null or empty list, and any exception in loadCancelStores.
             // Each of these closes the spinner and shows a retry toast.
             case 1:
                 Toast.makeText(ShopNearDetailActivity.this, R.string.done_fail_again,
                         1000).show();
                 progressDialog.dismiss();
                 break;
             case 2:
                 if (ShopNearDetailActivity.this!=null&&!ShopNearDetailActivity.this.isFinishing()) {
                     // This removes the dialog shown by showDialog(DIALOG_LOADING) in checkCardBinding. Message
                     // 2 is sent only from that method's finally block.
                     ShopNearDetailActivity.this.removeDialog(DIALOG_LOADING);
                 }
                 break;
            // Sent by checkCardBinding when there is no network. The loading dialog is never shown
            // on that path, so nothing needs removing.
            case 3:
                // 如果未连接网络
                Toast.makeText(ShopNearDetailActivity.this,
                        R.string.net_errors_message, Toast.LENGTH_SHORT).show();
                break;
            // Sent when the card check returns null or a getCanBindVirCard() value other than 1.
            case 5:
                showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.tx_member_no_receivre_card));
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Called from onCreate only when no user position was passed in. Each call creates a new
     * client and registers the shared listener. The options ask for GPS, bd09ll coordinates, a
     * report every 1000 ms, and address data, which the callback's getCity relies on.
     */
    private void startLocation(){
        
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationReceiver);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationClient.start();
            
    }
    
    /**
     * 停止服务
     */
    private void stopLocation(){
        // The null check covers launches that received a position and so never created a client.
        // The isStarted check skips clients already stopped by the location callback.
        if (locationClient!=null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.shop_detail_fragment);
        
        if (instance == null) {
            instance = this;
        }
        
        initTitleBar();
        
        storeService = ShopAndStoreDoneBussinessImpl.getInstancer(this); 
        
        // Every extra is optional. Missing strings stay null; storeId is then sent as null by
        // loadStoreDetail. Missing coordinates become 0.0, which later leads to startLocation.
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("storeId");
            messageType = getIntent().getStringExtra("messageType");
            messageId = getIntent().getStringExtra("messageId");
            brandName = getIntent().getStringExtra("brandName");
            userLatitude = getIntent().getDoubleExtra("latitude", 0.0);
            userLongitude = getIntent().getDoubleExtra("longitude", 0.0);
            storeName = getIntent().getStringExtra("storeName");
        }

        // The passed store name becomes the title, so a title shows before the detail loads.
        // Without a name, a generic title is used.
        if (storeName != null && !"".equals(storeName)) {
            ((TextView) findViewById(R.id.title_text)).setText(storeName);
		} else {
			((TextView) findViewById(R.id.title_text))
					.setText(getResources().getString(R.string.door_details));
		}
        ((TextView) findViewById(R.id.right_title_text)).setText(getResources().getString(
                R.string.map));

        
        mapRl = (RelativeLayout) findViewById(R.id.map_rl);
        mapLayout = (LinearLayout) findViewById(R.id.maplayout);
        storeNameText = (TextView) findViewById(R.id.storeName_text);
        addressText = (TextView) findViewById(R.id.address_text);
        storeTimeText = (TextView) findViewById(R.id.storeTime_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        appraiseCountText = (TextView) findViewById(R.id.appraiseCount_text);
        appraiseValueImg = (ImageView) findViewById(R.id.appraiseValue_img);
        aboutImg = (ImageView) findViewById(R.id.aboutImg);
        attentionBtn = (TextView) findViewById(R.id.attentionStore_btn);
        buyBtn = (TextView) findViewById(R.id.buy_btn);
        merchantText = (TextView) findViewById(R.id.merchantTx);
        buyLayout = (LinearLayout) findViewById(R.id.buy_layout);
        // 关注门店按钮
        attentionLayout = (LinearLayout) findViewById(R.id.attentionStore_Layout);
        storeActLayout = (LinearLayout) findViewById(R.id.storeAct_ll);
        actListLayout = (LinearLayout) findViewById(R.id.actlistview);
        //打电话
        phoneBtn = (LinearLayout) findViewById(R.id.phone_btn);
        // 评价
        commentBtn = (LinearLayout) findViewById(R.id.comment_btn);
        // 主题布局
        bodyLayout = (LinearLayout) findViewById(R.id.bodylayout);
        // 领取电子卡
        receCardBtn = (LinearLayout) findViewById(R.id.rece_card_btn);
        // The spinner can be cancelled by back or an outside touch. Later messages 0 or 1 still
        // call dismiss on it.
        progressDialog = CustomDialogUtils.getProgressBar(this);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        findViewById(R.id.left_title_btn).setOnClickListener(this);
        findViewById(R.id.right_title_btn).setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        receCardBtn.setOnClickListener(this);
        // Sizes both the map container and the clickable map layout relative to the window, with
        // the factor 0.3f.
        ImgParaCusByWinUtil.viewOfMap(this, mapRl, Float.valueOf("0.3"));
        ImgParaCusByWinUtil.viewOfMap(this, mapLayout, Float.valueOf("0.3"));
        
        // Only a launch from a message, meaning type "1" with a non-null messageId, requests that
        // message's detail.
        if ("1".equals(messageType) && messageId != null) {
            loadMessageDetail();
        }
        // The MapView is created in code and added to mapRl. Its lifecycle is forwarded in
        // onResume, onPause and onDestroy.
        mapView = new MapView(this);
        mapRl.addView(mapView);
        /** 是否显示缩放控件 **/
        mapView.showZoomControls(false);
        /**获得百度地图实例对象**/
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        /**地图参数 大小**/
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        // Zoom 14 is set before any recentring, and later newLatLng updates keep it.
        baiduMap.setMapStatus(mapStatusUpdate);
        //判断当前定位信息是否为Null
        if (userLatitude!=0.0&&userLongitude!=0.0) {
            //地位配置信息
            MyLocationData locationData = new MyLocationData.Builder()
                    .direction(100).latitude(userLatitude)
                    .longitude(userLongitude).build();
            // Reached only when both passed coordinates are non-zero. The map centres on them and
            // no LocationClient is created, so locationClient stays null for the life of the
            // activity.
            baiduMap.setMyLocationData(locationData);
            MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory
                    .newLatLng(new LatLng(userLatitude, userLongitude));
            baiduMap.animateMapStatus(mapStatusUpdate2);
        }else{
            // Without a passed position, the fix arrives later through LocationReceiver.
            startLocation();
        }
        // Consuming every touch keeps the preview map from panning or zooming. The full map screen
        // opens from mapLayout's click handler instead.
        mapRl.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        // Requested last, after every view that showStoreDetail fills has been looked up.
        loadStoreDetail();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }
    
    /**
     * Success callback of loadStoreDetail. The bean is cached before the result check, so the
     * click handlers see it whatever the result. A result other than "0" shows the server message.
     * A "0" result with a null detail changes nothing on screen.
     */
    public void showStoreDetail(StoreDetailBean storeDetailBean) {
     // 赋值返回bean
        this.storeDetailBean = storeDetailBean;
        
        if ("0".equals(storeDetailBean.getResult())) {
            if (storeDetailBean.getStoreDetail()!=null) {
                storeNameText.setText(storeDetailBean.getStoreDetail().getStoreName());
                merchantText.setText(storeDetailBean.getStoreDetail().getBrandName());
                // 设置门店地址
                addressText.setText(storeDetailBean.getStoreDetail().getAddress());
                // A null or empty store time falls back to the no-time string.
                if (storeDetailBean.getStoreDetail().getStoreTime()!=null&&storeDetailBean.getStoreDetail().getStoreTime().length()>0) {
                    storeTimeText.setText(storeDetailBean.getStoreDetail().getStoreTime());
                } else {
                    storeTimeText.setText(getResources().getString(R.string.no_date_time));
                }
                phoneText.setText(storeDetailBean.getStoreDetail().getPhone());
                // For example, a count of 12 shows as "(12" followed by the bars string and ")".
                appraiseCountText.setText("("+ storeDetailBean.getStoreDetail().getStoreAppraiseCount()
                        + getResources().getString(R.string.bars)+")");
                // Buying is enabled only when both isSale and isOpen are "1". Otherwise buy_layout
                // is made unclickable, so onClick does not receive it.
                if ("1".equals(storeDetailBean.getStoreDetail().getIsSale()) && "1".equals(storeDetailBean.getStoreDetail().getIsOpen())) {
                    buyBtn.setText(getResources().getString(R.string.waimai_shop));
                    buyLayout.setClickable(true);
                }else{
                    buyBtn.setText(getResources().getString(R.string.temporary_support_for_delivery));
                    buyLayout.setClickable(false);
                }
                shopPhone = storeDetailBean.getStoreDetail().getPhone();
                // Parsed here and again below when the text is non-empty. Double.parseDouble
                // throws NumberFormatException on non-numeric text.
                if(UtilMethod.isNotNull(storeDetailBean.getStoreDetail().getLatitude())){
                    shopLatitude = Double.parseDouble(storeDetailBean.getStoreDetail().getLatitude());
                }
                if(UtilMethod.isNotNull(storeDetailBean.getStoreDetail().getLongitude())){
                    shopLongitude = Double.parseDouble(storeDetailBean.getStoreDetail().getLongitude());
                }
                // 当商家评分不为0时显示
                if(TextUtils.isEmpty(storeDetailBean.getStoreDetail().getStoreAppraiseValue())||"0".equals(storeDetailBean.getStoreDetail().getStoreAppraiseValue())){
                    appraiseValueImg.setVisibility(View.GONE);
                }else{
                    appraiseValueImg.setVisibility(View.VISIBLE);
                    // Empty and "0" values hide the image. Any other value must be integer text
                    // for Integer.parseInt. For example, "3" draws 3 selected stars and 2 plain
                    // ones out of 5.
                    showAppraiseStars(5, Integer.parseInt(storeDetailBean.getStoreDetail().getStoreAppraiseValue()), appraiseValueImg);
                }
                if (storeDetailBean.getStoreDetail().getActivitysList() != null && storeDetailBean.getStoreDetail().getActivitysList().length > 0) {
                    // 显示有活动的界面
                    storeActLayout.setVisibility(View.VISIBLE);
                    // Old rows are cleared first so that a repeated load does not duplicate them.
                    actListLayout.removeAllViews();
                    for (int i = 0; i < storeDetailBean.getStoreDetail().getActivitysList().length; i++) {
                        View view = getLayoutInflater().inflate(R.layout.item_homeactivity_layout, null);
                        ImageView actImage = (ImageView) ViewHolder.get(view, R.id.act_img);
                        TextView actNameText = (TextView) ViewHolder.get(view, R.id.activityName_text);
                        TextView actTimeText = (TextView) ViewHolder.get(view, R.id.activityTime_text);
                        LinearLayout actLayout = (LinearLayout) ViewHolder.get(view, R.id.linearLayout);
                        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(this, actImage, storeDetailBean.getStoreDetail().getActivitysList()[i].getImageUrl(), R.drawable.home_sm_def_img);
                        actNameText.setText(storeDetailBean.getStoreDetail().getActivitysList()[i].getActivityName());
                        actTimeText.setText(storeDetailBean.getStoreDetail().getActivitysList()[i].getActivityTime());
                        // The row index is stored as the tag and read back on click. Each listener
                        // therefore looks up its activity in the current storeDetailBean instead
                        // of capturing the loop variable.
                        actLayout.setTag(i);
                        actLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int positon = Integer.parseInt(v.getTag().toString());
                                Intent intent = new Intent(ShopNearDetailActivity.this, ActDetailActivity.class);
                                intent.putExtra("activityId", ShopNearDetailActivity.this.storeDetailBean.getStoreDetail().getActivitysList()[positon].getId());
                                startActivity(intent);
                            }
                        });
                        actListLayout.addView(view);
                    }
                }else{
                    storeActLayout.setVisibility(View.GONE);
                    
                }
                
                // 标注地图坐标点
                if (!TextUtils.isEmpty(storeDetailBean.getStoreDetail().getLatitude())
                        && !TextUtils.isEmpty(storeDetailBean.getStoreDetail().getLongitude())) {
                
                    
                    shopLatitude = Double.parseDouble(storeDetailBean.getStoreDetail().getLatitude());
                    shopLongitude = Double.parseDouble(storeDetailBean.getStoreDetail().getLongitude());
                    LatLng bitmapLatLng = new LatLng(shopLatitude, shopLongitude);
                    MarkerOptions options;
                    // The icon is chosen by substrings of brandName from the intent, not by the
                    // brand in the store detail. No match, or no brand at all, uses otherIcon.
                    if (brandName != null && !"".equals(brandName)) {
						if (brandName.contains("全家便利店")) {
							options = new MarkerOptions().position(bitmapLatLng)
									.icon(qjIcon).zIndex(9).draggable(true);
						} else if (brandName.contains("德克士")) {
							options = new MarkerOptions().position(bitmapLatLng)
									.icon(dksIcon).zIndex(9).draggable(true);
						} else if (brandName.contains("康师傅私房牛肉面")) {
							options = new MarkerOptions().position(bitmapLatLng)
									.icon(ksfIcon).zIndex(9).draggable(true);
						} else {
							options = new MarkerOptions().position(bitmapLatLng)
									.icon(otherIcon).zIndex(9).draggable(true);
						}
					} else {
						options = new MarkerOptions().position(bitmapLatLng)
								.icon(otherIcon).zIndex(9).draggable(true);
					}
                    // A marker is added on every load that has coordinates, and no earlier marker
                    // is removed.
                    baiduMap.addOverlay(options);
                }
                
                // Any value other than "0", including null, counts as followed.
                if ("0".equals(storeDetailBean.getStoreDetail().getHasAttention())) {
                    attentionState = 0;
                    attentionBtn.setText(getResources().getString(R.string.guanzhu_shop));
                    aboutImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_img_press));
                }else{
                    attentionState = 1;
                    attentionBtn.setText(getResources().getString(R.string.cancel_attention));
                    aboutImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_imgs));
                }
                bodyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A failed result still leaves storeDetailBean cached.
            showTipDialog(getResources().getString(R.string.reminder), storeDetailBean.getMessage());
        }
    }
    
    /**
     * Sends uid and storeId. The response goes to showStoreDetail. The error listener has no body,
     * so a failed request changes nothing on screen.
     */
    public void loadStoreDetail() {
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UtilMethod.getUid(this));
        params.put("storeId", this.storeId);

        ApiRequest apiRequest = new ApiRequest(this, ApiConstants.STORE_DETAIL,
                params, new StoreDetailBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object response) {
                        showStoreDetail((StoreDetailBean) response);
                    }
                }, new ApiRequest.ErrorListener() {
                    
                    @Override
                    public void onError(RequestError error) {

                    }
                }, true);
        // The request is queued through the inherited addRequest and is not sent directly here.
        addRequest(apiRequest);
    }
    @Override
    public void onBackPressed() {
        // Returns 1002 to the caller. onKeyDown below also handles the back key, with its own
        // result codes.
        setResult(1002);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // For a message launch, returns 1707 with messageId. Otherwise it finishes without setting
        // a result and, unlike onKeyDown, writes nothing to GlobalState.
        case R.id.left_title_btn:
            if ("1".equals(messageType)) {
                Intent intent = new Intent();
                intent.putExtra("messageId", messageId);
                setResult(1707, intent);
                finish();
            } else {
                finish();
            }
            
            break;
        case R.id.right_title_btn:
            // Both map entries send the shop coordinates parsed in showStoreDetail. The maplayout
            // entry also sends the brand name.
            if(storeDetailBean!=null&&storeDetailBean.getStoreDetail()!=null){
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("latitude", shopLatitude);
                intent.putExtra("longitude", shopLongitude);
                intent.putExtra("pageType", 1);
                intent.putExtra("shopname", storeDetailBean.getStoreDetail().getStoreName());
                intent.putExtra("shopAddress", storeDetailBean.getStoreDetail().getAddress());
                intent.putExtra("shopPhone", storeDetailBean.getStoreDetail().getPhone());
                startActivity(intent);
            }
            break;
        case R.id.maplayout:
            if (storeDetailBean != null) {
                final StoreDetailBean.StoreDetail store = storeDetailBean.getStoreDetail();
                if (store != null) {
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("latitude", shopLatitude);
                    intent.putExtra("longitude", shopLongitude);
                    intent.putExtra("pageType", 1);
                    intent.putExtra("brandNames", store.getBrandName());
                    intent.putExtra("shopname", store.getStoreName());
                    intent.putExtra("shopAddress", store.getAddress());
                    intent.putExtra("shopPhone", store.getPhone());
					startActivity(intent);
				}
			}
			break;
        case R.id.phone_btn:
            // shopPhone stays null until the detail loads.
            UtilMethod.dialPhoneNo(this, shopPhone);
            break;
        case R.id.attentionStore_Layout:
           if (!UtilMethod.isLogin(this)) {
               if (storeDetailBean != null) {
                   storeNo = storeDetailBean.getStoreDetail().getStore_no();
               }
               UtilMethod.gotoLogin(this, storeNo);
                return;
            }
            
            // Following calls setAttention(0, "") directly. Unfollowing first loads the cancel
            // list in loadCancelStores, whose message 0 opens another screen.
            cancelFlag = false;
            if (attentionState == 0) {
                setAttention(0, "");
            } else {
                loadCancelStores(1);
            }
            break;
        case R.id.buy_layout:
            if (!UtilMethod.isLogin(this)) {
                if (storeDetailBean != null) {
                    storeNo = storeDetailBean.getStoreDetail().getStore_no();
                }
                UtilMethod.gotoLogin(this, storeNo);
                return;
            }
            if (storeDetailBean != null) {
                Intent intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("brandId", storeDetailBean.getStoreDetail().getBrandId());
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeDetailBean.getStoreDetail().getStoreName());
                startActivity(intent);
                // Records in shared GlobalState that the product list was opened from this screen.
                // It is set only when storeDetailBean exists.
                GlobalState.fromDetailToShopFilag = 2;
            }
            break;
        case R.id.rece_card_btn:
            if(!UtilMethod.isLogin(this)){
                if (storeDetailBean != null) {
                    storeNo = storeDetailBean.getStoreDetail().getStore_no();
                }
                UtilMethod.gotoLogin(this, storeNo);
                return;
            }
            // Login is checked before the card flow, which then needs network and the loaded store
            // detail.
            checkCardBinding();
            break;
        case R.id.comment_btn:
            if (storeDetailBean != null && storeDetailBean.getStoreDetail() != null) {
                Intent intent = new Intent(this, ShopCommentListActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeDetailBean.getStoreDetail().getStoreName());
                intent.putExtra("storeAddress", storeDetailBean.getStoreDetail().getAddress());
                startActivity(intent);
            }
            break;
            
        default:
            break;
        }
        
    }

    /**
     * 关注门店
     */
    public void setAttention(int type,String storeNo){
        
        // Type 0 follows; any other value takes the unfollow branch of the callback. storeNo is
        // sent as candidateId, and onClick calls this with type 0 and an empty string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UtilMethod.getUid(this));
        params.put("storeId", storeId);
        params.put("type",""+type);
        params.put("candidateId", storeNo);
        ApiRequest requestAttention = new ApiRequest(this, ApiConstants.STORE_ATTENTION, 
                params,new CommonBean(), new ApiRequest.SuccessListener3(){
                    
                    @Override
                    public void onSuccess(Object response) {
                        CommonBean commonBean = (CommonBean) response;
                        // Result "0" is success. "10000" starts the token-error flow on
                        // PageFrameActivity when it exists. Anything else shows the server
                        // message.
                        if("0".equals(commonBean.getResult())){
                            // The new state follows the type that was sent. The other screens
                            // are flagged so their store lists reload.
                            if (type==0) {
                                showToast(getResources().getString(R.string.store_about_success));
                                attentionState = 1;
                                attentionBtn.setText(getResources().getString(R.string.cancel_attention));
                                aboutImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_imgs));
                            }else{
                                showToast(getResources().getString(R.string.store_about_cancel_success));
                                attentionState = 0;
                                attentionBtn.setText(getResources().getString(R.string.guanzhu_shop));
                                aboutImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_img_press));
                            }
                            
                            if (NearbyStoreActivity.currentInstance!=null) {
                                NearbyStoreActivity.currentInstance.needRefresh = true;
                            }
                            if (ShopFragment.instance!=null) {
                                ShopFragment.instance.needReload = true;
                            }
                        } else if("10000".equals(commonBean.getResult())){
                            if (PageFrameActivity.instance!=null) {
                                PageFrameActivity.instance.showTokenError();
                            }
                        } else{
                            showToast(commonBean.getMessage());
                        }
                    }
                },new ApiRequest.ErrorListener(){

                    @Override
                    public void onError(RequestError error) {
                        
                    }
                }, true);
        addRequest(requestAttention);
    }
    @Override
    public void initData() {

    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the four marker bitmaps, then unregisters the listener before stopping the
        // client, so no later fix reaches this activity. It then destroys the map and clears
        // instance.
        super.onDestroy();
        
        if (qjIcon!=null) {
            qjIcon.recycle();
        }
        if (dksIcon!=null) {
            dksIcon.recycle();
        }
        if (ksfIcon!=null) {
            ksfIcon.recycle();
        }
        if (otherIcon!=null) {
            otherIcon.recycle();
        }
        if (locationClient!=null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            stopLocation();
        }
        if (mapView!=null) {
            mapView.onDestroy();
        }
        if (instance != null) {
            instance = null;
        }
    }
    
    /**
     * Each star is 30 by 15 dp converted to pixels. For example, at density 2.0 each star is 60 by
     * 30 px, and a 5-star image is 300 by 30 px.
     */
    public void showAppraiseStars(int totalCount, int value, ImageView imageView) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        imageView.setImageBitmap(createStarBitmap(totalCount, value, this, R.drawable.storedetails_xin_while,
                R.drawable.storedetails_xin_selected, (int) (30.0f * density), (int) (15.0f * density)));
    }
    
    /**
     * Draws maxNum stars from left to right, with the first curNum selected and the rest plain,
     * each one starWidth further along. For example, maxNum 5, curNum 3 and width 60 give selected
     * stars at x 0, 60 and 120 and plain stars at 180 and 240. A curNum at or below 0 selects
     * none, and one above maxNum selects all. Both drawables must be BitmapDrawable, or the casts
     * throw.
     */
    public Bitmap createStarBitmap(int maxNum, int curNum, Context context, int starResNo1, int starResNo2, int starWidth, int starHeight) {

        Drawable star_normal = context.getResources().getDrawable(starResNo1);
        Drawable star_selected = context.getResources().getDrawable(starResNo2);

        Bitmap bm_normal = ((BitmapDrawable) star_normal).getBitmap();
        Bitmap bm_selected = ((BitmapDrawable) star_selected).getBitmap();

        // The target is exactly maxNum star slots wide. Each source image is placed at its left
        // offset rather than fitted to starWidth by starHeight.
        Bitmap bitmap = Bitmap.createBitmap(maxNum * starWidth, starHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        int i = 0;
        int drawX = 0;

        for (i = 1; i <= maxNum; i++) {
            if (i <= curNum) {
                canvas.drawBitmap(bm_selected, drawX, 0, null);
            } else {
                canvas.drawBitmap(bm_normal, drawX, 0, null);
            }
            drawX += starWidth;
        }

        return bitmap;

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, this returns true without calling the superclass, so the default key
        // handling is skipped.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A message launch returns 1707 with messageId and also records the pending message in
            // GlobalState; other launches return 1002. Other keys go to the superclass.
            if ("1".equals(messageType)) {
                Intent intent = new Intent();
                intent.putExtra("messageId", messageId);
                setResult(1707, intent);
                finish();
                GlobalState.pendingMessageId = messageId;
                GlobalState.hasPendingMessage = true;
            }else{
                setResult(1002);
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
    /**
     * 加载消息详情
     */
    public void loadMessageDetail() {
        // Called from onCreate only for message launches. It sends the message id, uid and type
        // "0", and the success listener has no body.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("messageId", messageId);
        params.put("uid", UtilMethod.getUid(this));
        params.put("type", "0");
        ApiRequest apiRequest = new ApiRequest(this,
                ApiConstants.MESSAGE_DETAIL, params, new MessageDetailsBean(),
                new ApiRequest.SuccessListener3() {                    
                    @Override
                    public void onSuccess(Object response) {
                    }
                }, new ApiRequest.ErrorListener() {
                    
                    @Override
                    public void onError(RequestError error) {

                    }
                }, true);
        addRequest(apiRequest);
    }
    
    /**
     * 加载取消和门店数据
     */
    private void loadCancelStores(final int isUser) {

        // The spinner is shown before the network check, so every path must end in message 0 or 1,
        // since both of them dismiss it.
        progressDialog.show();
        final int netWorkType = NetworkDetector.getNetworkState(this);
        if (netWorkType != 0) {
            // The service call runs on a worker thread. The list is written to the cancelStoreList
            // field here and handed to the main thread through messageHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        cancelStoreList = storeService.cancelStoreConToHttp();
                        if (cancelStoreList!=null&&cancelStoreList.size()>0) {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = cancelStoreList;
                            messageHandler.sendMessage(message);
                        } else {
                            messageHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else {
            messageHandler.sendEmptyMessage(1);
        }
    }
    
    private void checkCardBinding() {
        // Offline, message 3 is posted and no loading dialog is shown. Online, DIALOG_LOADING is
        // shown before the worker starts, and the finally block's message 2 removes it.
        final int netWorkType = NetworkDetector.getNetworkState(this);
        if (netWorkType != 0) {
            showDialog(DIALOG_LOADING);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // If the store detail has not loaded yet, neither 4 nor 5 is posted, and
                        // only message 2 arrives to close the dialog.
                        if(storeDetailBean!=null&&storeDetailBean.getStoreDetail()!=null){
                            // Asks the service whether this store's merchant allows binding a
                            // virtual card. A value of 1 leads to the card screen; null or any
                            // other value leads to message 5.
                            bindVirCard = storeService.judgeMerchantVCardInfos(ShopNearDetailActivity.this, storeDetailBean.getStoreDetail().getStore_no());
                            if(bindVirCard!=null){
                                if(bindVirCard.getCanBindVirCard()==1){
                                    messageHandler.sendEmptyMessage(GET_ELECTRONIC_CARD);
                                }else{
                                    messageHandler.sendEmptyMessage(5);
                                }
                            }else{
                                messageHandler.sendEmptyMessage(5);
                            }
                        }
                    } catch (Exception localException) {
                        // An exception posts neither 4 nor 5, so the user sees the loading dialog
                        // close with no other message.
                        localException.printStackTrace();
                        return;
                    } finally {
                        // This runs on every path, including the early return in the catch block,
                        // so the dialog shown by showDialog(DIALOG_LOADING) is always removed. The handler is
                        // FIFO, so message 2 arrives after any message 4 or 5 posted above.
                        messageHandler.sendEmptyMessage(2);
                    }
                }
            }).start();
        } else {
            messageHandler.sendEmptyMessage(3);
        }
    }

}
