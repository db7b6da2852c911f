/*
 * Shows one store's details fetched from the server, marks the store on an embedded map, and lets
 * the user follow or unfollow it, order delivery, claim an electronic card, call the store, read
 * comments or open a full map. onCreate reads the intent extras, binds the views and builds the
 * map. It centres the map on the passed user position or starts a location client, then calls
 * loadStoreDetail. That request's success callback fills the screen through showStoreDetail and
 * keeps the bean in storeDetail, which the click handlers read later. Worker threads in
 * loadCancelableStores and receiveCard, and the location listener, report back by posting message
 * codes to handler, which does the UI work on the main thread. onDestroy releases the marker
 * icons, the map view and the location client.
 */
package com.evdavel.android.shopping.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.BindVirCard;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.MessageDetailsBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.view.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情
 * <p/>
 * onCreate()中调用loadStoreDetail()，showStoreDetail()在请求回调中调用
 */
public class ShopGuanZhuDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public static reference to the screen; onCreate sets it only while it is null, and onDestroy
     * clears it.
     */
    public static ShopGuanZhuDetailActivity instance = null;
    private RelativeLayout mapContainer; // 百度地图容器布局
    private TextView storeNameText;
    private TextView addressText;
    private TextView storeTimeText;
    private TextView phoneText;
    private TextView appraiseCountText;
    private TextView attentionBtn, buyBtn;
    private TextView merchantText;

    private ImageView appraiseImg;
    private ImageView attentionImg;

    private LinearLayout storeActLayout;
    private LinearLayout actListLayout;
    private LinearLayout phoneBtn;
    private LinearLayout commentBtn;
    private LinearLayout mapLayout;
    private LinearLayout buyLayout;
    private LinearLayout attentionLayout;
    private LinearLayout bodyLayout;
    private LinearLayout receCardBtn;

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Sent as the store id in the detail and attention requests and passed to the product and
     * comment screens; null when the intent has no "storeId" extra.
     */
    private String storeId;
    private String storeName;
    private String messageId;
    private String brandName;
    /**
     * User coordinates from the intent, 0 when the extra is absent; LocationReceiver overwrites
     * them with a fresh fix.
     */
    private double userLatitude;
    private double userLongitude;
    private String phone;
    private StoreDetailBean storeDetail;

    /**
     * Marker icons made when the activity is constructed, picked by brandName in showStoreDetail
     * and recycled in onDestroy.
     */
    private BitmapDescriptor iconQj = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qj);
    private BitmapDescriptor iconDks = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_dks);
    private BitmapDescriptor iconKsf = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ksf);
    private BitmapDescriptor iconOther = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_other);
    /**
     * Filled from the loaded store detail only when a logged-out user taps follow, delivery or
     * card; it is then handed to the login flow, and stays empty if the detail has not loaded.
     */
    private String storeNo = "";
    /**
     * onCreate overwrites this with the intent extra, so it can become null; every check uses
     * "1".equals(...), so null behaves like the default.
     */
    private String messageType = "0";//0：默认，1:来自消息
    /**
     * Store coordinates stay 0.0 unless the server strings parse; both map buttons pass them to
     * MapActivity as they are.
     */
    private double storeLatitude = 0.0;
    private double storeLongitude = 0.0;
    /**
     * Decides what the follow button does: 0 sends a follow request, 1 loads the list of stores
     * that can be unfollowed; set by showStoreDetail and by a successful toggleAttention.
     */
    private int attentionState = 0;//0:未关注1:已关注
    /**
     * Written on the receiveCard worker thread before it posts message 4; handler case 4 reads its
     * merchant id.
     */
    private BindVirCard bindVirCard = null;
    private boolean cancelling = false;
    private ShopAndStoreDoneBussiness storeService;//调用 StoreService去处理接口请求
    private ProgressDialog progressDialog = null;
    /**
     * Replaced by the worker thread in loadCancelableStores; a non-empty result also travels in
     * the message sent to handler.
     */
    private List<StoreCanReason> storeList = new ArrayList<StoreCanReason>();//可取消关注的店铺列表
    public LocationClient locationClient;
    /**
     * Created with the activity, so onDestroy can unregister the same listener object that
     * startLocation registered.
     */
    public LocationReceiver locationReceiver = new LocationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shop_detail_fragment);
        if (instance == null) {
            instance = this;
        }
        initTitleBar();
        storeService = ShopAndStoreDoneBussinessImpl.getInstancer(this);
        // Missing string extras come back as null and missing doubles as 0, and the later checks
        // rely on those defaults.
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("storeId");
            storeName = getIntent().getStringExtra("storeName");
            messageType = getIntent().getStringExtra("messageType");
            brandName = getIntent().getStringExtra("brandName");
            messageId = getIntent().getStringExtra("messageId");
            userLatitude = getIntent().getDoubleExtra("latitude", 0);
            userLongitude = getIntent().getDoubleExtra("longitude", 0);
        }
        // Null or empty storeName falls back to the generic store-details title.
        if (storeName != null && !"".equals(storeName)) {
            TextView textView = (TextView) findViewById(R.id.title_text);
            textView.setText(storeName);
        } else {
            TextView textView = (TextView) findViewById(R.id.title_text);
            textView.setText(getResources().getString(R.string.door_details));
        }

        TextView rightText = (TextView) findViewById(R.id.right_title_text);
        rightText.setText(getResources().getString(R.string.map));//地图

        mapContainer = (RelativeLayout) this.findViewById(R.id.map_rl);
        mapLayout = (LinearLayout) this.findViewById(R.id.maplayout);
        storeNameText = (TextView) this.findViewById(R.id.storeName_text);
        addressText = (TextView) this.findViewById(R.id.address_text);
        storeTimeText = (TextView) this.findViewById(R.id.storeTime_text);
        phoneText = (TextView) this.findViewById(R.id.phone_text);
        appraiseCountText = (TextView) this.findViewById(R.id.appraiseCount_text);
        appraiseImg = (ImageView) this.findViewById(R.id.appraiseValue_img);
        attentionImg = (ImageView) this.findViewById(R.id.aboutImg);
        attentionBtn = (TextView) this.findViewById(R.id.attentionStore_btn);
        buyBtn = (TextView) this.findViewById(R.id.buy_btn);
        merchantText = (TextView) this.findViewById(R.id.merchantTx);

        buyLayout = (LinearLayout) this.findViewById(R.id.buy_layout);
        attentionLayout = (LinearLayout) this.findViewById(R.id.attentionStore_Layout);
        storeActLayout = (LinearLayout) this.findViewById(R.id.storeAct_ll);
        actListLayout = (LinearLayout) this.findViewById(R.id.actlistview);
        phoneBtn = (LinearLayout) this.findViewById(R.id.phone_btn);
        commentBtn = (LinearLayout) this.findViewById(R.id.comment_btn);
        bodyLayout = (LinearLayout) this.findViewById(R.id.bodylayout);
        receCardBtn = (LinearLayout) this.findViewById(R.id.rece_card_btn);

        // The dialog can be dismissed by the back key or an outside touch; handler cases 0 and 1
        // also dismiss it.
        progressDialog = CustomDialogUtils.getProgressBar(ShopGuanZhuDetailActivity.this);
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

        // 给地图容器指定尺寸。
        ImgParaCusByWinUtil.viewOfMap(this, mapContainer, Float.valueOf("0.3"));
        // mapLayout is the clickable area that opens MapActivity, and it gets the same helper call
        // and factor as the map container.
        ImgParaCusByWinUtil.viewOfMap(this, mapLayout, Float.valueOf("0.3"));
        // The read-marking request runs only for screens opened from a message that carries an id.
        if ("1".equals(messageType) && messageId != null) {
            // 修改消息状态为已读
            loadMessageDetail();
        }

        // The MapView is created in code and added to the container; its lifecycle is forwarded in
        // onResume, onPause and onDestroy.
        mapView = new MapView(this);
        mapContainer.addView(mapView);
        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();
        // The my-location layer must be on for the MyLocationData set below, or by
        // LocationReceiver, to be drawn.
        baiduMap.setMyLocationEnabled(true);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);//地图的放大级别
        baiduMap.setMapStatus(mapStatusUpdate);
        // A zero in either coordinate counts as missing; for example, a latitude of 31.2 with a
        // longitude of 0 still starts the location client.
        if (userLatitude != 0 && userLongitude != 0) {
            MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(userLatitude).longitude(userLongitude).build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newLatLng(new LatLng(userLatitude, userLongitude));//把所在位置移到地图中心位置
            baiduMap.animateMapStatus(mapStatusUpdate1);
        } else {
            startLocation();
        }
        // The listener consumes every touch that reaches the container itself and does nothing
        // with it.
        mapContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        // Runs last, because its callback writes into the views bound above and adds a marker to
        // baiduMap.
        loadStoreDetail();
    }

    // 定位实现
    private void startLocation() {
        // Called only when the intent gave no usable coordinates. The client keeps reporting every
        // 1000 ms until LocationReceiver stops it on a fix, a handler error case calls
        // stopLocation, or onDestroy does.
        this.locationClient = new LocationClient(this);
        this.locationClient.registerLocationListener(this.locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        // Fixes are requested as bd09ll latitude/longitude so LocationReceiver can pass them
        // straight into LatLng for the map.
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(1000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置反向编码
        locationClient.setLocOption(option);//设置定位条件
        locationClient.start(); //调用start定位请求定位
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is created in onCreate, so the null check only covers a resume that comes before
        // it exists.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Callback target of loadStoreDetail. The bean is kept even when result is not "0", in which
     * case only the server message is shown and bodyLayout stays hidden. Click handlers therefore
     * check getStoreDetail() for null before using it.
     */
    public void showStoreDetail(StoreDetailBean storeDetail) {
        this.storeDetail = storeDetail;
        if ("0".equals(storeDetail.getResult())) {
            if (storeDetail.getStoreDetail() != null) {
                storeNameText.setText(storeDetail.getStoreDetail().getStoreName());
                merchantText.setText(storeDetail.getStoreDetail().getBrandName());
                addressText.setText(storeDetail.getStoreDetail().getAddress());
                // 营业时间，无数据时显示暂无
                if (storeDetail.getStoreDetail().getStoreTime() != null && storeDetail.getStoreDetail().getStoreTime().length() > 0) {
                    storeTimeText.setText(storeDetail.getStoreDetail().getStoreTime());

                } else {
                    storeTimeText.setText(getResources().getString(R.string.no_date_time));
                }
                phoneText.setText(storeDetail.getStoreDetail().getPhone());//详细信息-内的-电话
                // For example, an appraise count of 12 shows "(12" followed by the R.string.bars
                // text and ")".
                appraiseCountText.setText("(" + storeDetail.getStoreDetail().getStoreAppraiseCount() + getResources().getString(R.string.bars) + ")");
                // Delivery is enabled only when both isSale and isOpen are "1"; any other pair,
                // null included, disables the row.
                if ("1".equals(storeDetail.getStoreDetail().getIsSale()) && "1".equals(storeDetail.getStoreDetail().getIsOpen())) {
                    buyBtn.setText(getResources().getString(R.string.waimai_shop));//外卖订单
                    buyLayout.setClickable(true);
                } else {
                    buyBtn.setText(getResources().getString(R.string.temporary_support_for_delivery));//暂不支持外卖订单
                    buyLayout.setClickable(false);
                }
                // 保存电话号码
                phone = storeDetail.getStoreDetail().getPhone();
                // This first parse runs only when UtilMethod.isAllDigitStr accepts the string; the
                // block further down parses the coordinates again and overwrites these values.
                if (UtilMethod.isAllDigitStr(storeDetail.getStoreDetail().getLatitude())) {
                    storeLatitude = Double.parseDouble(storeDetail.getStoreDetail().getLatitude());//纬度
                }
                if (UtilMethod.isAllDigitStr(storeDetail.getStoreDetail().getLongitude())) {
                    storeLongitude = Double.parseDouble(storeDetail.getStoreDetail().getLongitude());//经度
                }
                // An empty or "0" score hides the stars. Otherwise the value goes through
                // Integer.parseInt, so it must be an integer string; for example, "3" draws 3 of 5
                // stars.
                if (!TextUtils.isEmpty(storeDetail.getStoreDetail().getStoreAppraiseValue()) && !"0".equals(storeDetail.getStoreDetail().getStoreAppraiseValue())) {//评分不为0时显示星级
                    appraiseImg.setVisibility(View.VISIBLE);
                    showRatingStars(5, Integer.parseInt(storeDetail.getStoreDetail().getStoreAppraiseValue()), appraiseImg);
                } else {
                    appraiseImg.setVisibility(View.GONE);
                }
                // 添加活动
                if (storeDetail.getStoreDetail().getActivitysList() != null && storeDetail.getStoreDetail().getActivitysList().length > 0) {
                    storeActLayout.setVisibility(View.VISIBLE);
                    actListLayout.removeAllViews();
                    for (int i = 0; i < storeDetail.getStoreDetail().getActivitysList().length; i++) {
                        View actView = getLayoutInflater().inflate(R.layout.item_homeactivity_layout, null);
                        ImageView actImgView = (ImageView) ViewHolder.get(actView, R.id.act_img);//图片
                        TextView actNameText = (TextView) ViewHolder.get(actView, R.id.activityName_text);
                        TextView atcTimeText = (TextView) ViewHolder.get(actView, R.id.activityTime_text);
                        LinearLayout linearLayout = (LinearLayout) ViewHolder.get(actView, R.id.linearLayout);
                        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(this, actImgView, storeDetail.getStoreDetail().getActivitysList()[i].getImageUrl(), R.drawable.home_sm_def_img);//活动图片
                        actNameText.setText(storeDetail.getStoreDetail().getActivitysList()[i].getActivityName());//活动名称
                        atcTimeText.setText(storeDetail.getStoreDetail().getActivitysList()[i].getActivityTime());//活动时间

                        // The row index is stored in the tag; on click, the listener reads it back
                        // and looks up the activity id in the storeDetail held at click time.
                        linearLayout.setTag(i);
                        linearLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int index = Integer.parseInt(v.getTag().toString());
                                Intent intent = new Intent(ShopGuanZhuDetailActivity.this, ActDetailActivity.class);
                                intent.putExtra("activityId", ShopGuanZhuDetailActivity.this.storeDetail.getStoreDetail().getActivitysList()[index].getId());
                                startActivity(intent);
                            }
                        });
                        actListLayout.addView(actView);
                    }
                } else {
                    storeActLayout.setVisibility(View.GONE);
                }
                // Runs only when both coordinate strings are non-empty. A literal "null" skips
                // parsing that coordinate, leaving its earlier value, possibly 0.0, for the
                // marker.
                if (!TextUtils.isEmpty(storeDetail.getStoreDetail().getLatitude()) && !TextUtils.isEmpty(storeDetail.getStoreDetail().getLongitude())) {
                    if (!storeDetail.getStoreDetail().getLatitude().equals("null")) {
                        storeLatitude = Double.parseDouble(storeDetail.getStoreDetail().getLatitude());//纬度
                    }
                    if (!storeDetail.getStoreDetail().getLongitude().equals("null")) {
                        storeLongitude = Double.parseDouble(storeDetail.getStoreDetail().getLongitude());//经度
                    }
                    LatLng latLng = new LatLng(storeLatitude, storeLongitude);//门店坐标
                    MarkerOptions markerOptions = null;
                    // The icon is picked from the first matching brand substring in the intent's
                    // brandName, not the server's brand name; a null or empty name gets the
                    // generic icon.
                    if (brandName != null && !"".equals(brandName)) {
                        if (brandName.contains("全家便利店")) {
                            markerOptions = new MarkerOptions().position(latLng).icon(iconQj).zIndex(9).draggable(true);
                        } else if (brandName.contains("德克士")) {
                            markerOptions = new MarkerOptions().position(latLng).icon(iconDks).zIndex(9).draggable(true);
                        } else if (brandName.contains("康师傅私房牛肉面")) {
                            markerOptions = new MarkerOptions().position(latLng).icon(iconKsf).zIndex(9).draggable(true);
                        } else {
                            markerOptions = new MarkerOptions().position(latLng).icon(iconOther).zIndex(9).draggable(true);
                        }
                    } else {
                        markerOptions = new MarkerOptions().position(latLng).icon(iconOther).zIndex(9).draggable(true);
                    }
                    // No overlay is cleared first, so a repeated call adds another marker.
                    baiduMap.addOverlay(markerOptions);//添加标注点
                }
                // 关注按钮状态
                if ("0".equals(storeDetail.getStoreDetail().getHasAttention())){
                    attentionState = 0;
                    attentionBtn.setText(getResources().getString(R.string.guanzhu_shop));
                    attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_img_press));
                } else{
                    attentionState = 1;
                    attentionBtn.setText(getResources().getString(R.string.cancel_attention));
                    attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_imgs));
                }
                bodyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            showTipDialog(getResources().getString(R.string.reminder), storeDetail.getMessage());
        }
    }

    /**
     * 获取店铺详情
     */
    public void loadStoreDetail() {
        // Sends the user id and the intent's storeId. The error listener is empty, so a failed
        // request leaves bodyLayout hidden and storeDetail null.
        Map<String, String> apiParams = new HashMap<String, String>();
        apiParams.put("uid", UtilMethod.getUid(this));
        apiParams.put("storeId", storeId);
        ApiRequest request = new ApiRequest(this, ApiConstants.STORE_DETAIL_URL, apiParams, new StoreDetailBean(), new ApiRequest.SuccessListener3() {

            @Override
            public void onSuccess(Object response) {
                showStoreDetail((StoreDetailBean) response);
            }
        }, new ApiRequest.ErrorListener() {

            @Override
            public void onError(RequestError error) {

            }
        }, true);
        addRequest(request);
    }

    @Override
    public void onBackPressed() {
        // Returns result code 1002 with no data.
        setResult(1002);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_btn:// 返回
                // When opened from a message, the title back button returns result code 1707
                // carrying messageId; otherwise it finishes without setting a result here.
                if ("1".equals(messageType)) {
                    Intent intent = new Intent();
                    intent.putExtra("messageId", messageId);
                    setResult(1707, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.right_title_btn:// 地图
                // Both map entries do nothing until the detail has loaded, then pass the same
                // extras to MapActivity.
                if (storeDetail == null || storeDetail.getStoreDetail() == null) {
                    break;
                }
                Intent mapintent = new Intent(this, MapActivity.class);
                mapintent.putExtra("latitude", storeLatitude);
                mapintent.putExtra("longitude", storeLongitude);
                mapintent.putExtra("pageType", 1);
                mapintent.putExtra("brandNames", storeDetail.getStoreDetail().getBrandName());
                mapintent.putExtra("shopname", storeDetail.getStoreDetail().getStoreName());
                mapintent.putExtra("shopAddress", storeDetail.getStoreDetail().getAddress());
                mapintent.putExtra("shopPhone", storeDetail.getStoreDetail().getPhone());
                startActivity(mapintent);
                break;
            case R.id.maplayout:// 地图
                if (storeDetail == null || storeDetail.getStoreDetail() == null) {
                    break;
                }
                Intent mapintent3 = new Intent(this, MapActivity.class);
                mapintent3.putExtra("latitude", storeLatitude);
                mapintent3.putExtra("longitude", storeLongitude);
                mapintent3.putExtra("pageType", 1);
                mapintent3.putExtra("brandNames", storeDetail.getStoreDetail().getBrandName());
                mapintent3.putExtra("shopname", storeDetail.getStoreDetail().getStoreName());
                mapintent3.putExtra("shopAddress", storeDetail.getStoreDetail().getAddress());
                mapintent3.putExtra("shopPhone", storeDetail.getStoreDetail().getPhone());
                startActivity(mapintent3);
                break;
            case R.id.phone_btn:// 电话
                // phone stays null until showStoreDetail has run.
                UtilMethod.dialPhoneNo(this, phone);
                break;
            case R.id.attentionStore_Layout:// 关注店铺
                if (!UtilMethod.isLogin(this)) {
                    // 需要去登录
                    if (storeDetail != null) {
                        storeNo = storeDetail.getStoreDetail().getStore_no();
                    }
                    UtilMethod.gotoLogin(this,storeNo);
                } else {
                    cancelling = false;
                    // Following is a direct request with an empty candidate list. Unfollowing
                    // first fetches the cancelable stores; handler case 0 then hands the rest to
                    // CancelStoresConcernedActivity.
                    if (attentionState == 0) {
                        toggleAttention(0, "");
                    } else {
                        // 弹框，显示是否取消
                        loadCancelableStores(1);
                    }
                }
                break;
            case R.id.buy_layout:// 外卖
                if (!UtilMethod.isLogin(this)) {
                    // 需要去登录
                    if (storeDetail != null) {
                        storeNo = storeDetail.getStoreDetail().getStore_no();
                    }
                    UtilMethod.gotoLogin(this,storeNo);
                } else {
                    // Uses the loaded detail for the brand id and store name, together with the
                    // intent's storeId.
                    Intent intent = new Intent(this, ProductListActivity.class);
                    intent.putExtra("brandId", storeDetail.getStoreDetail().getBrandId());
                    intent.putExtra("storeId", storeId);
                    intent.putExtra("storeName", storeDetail.getStoreDetail().getStoreName());
                    startActivity(intent);
                    GlobalState.fromDetailToShopFilag=2;//来自门店详情进入商品列表
                }
                break;
            case R.id.rece_card_btn:// 领取电子卡
                if (!UtilMethod.isLogin(this)) {
                    // 需要去登录
                    if (storeDetail != null) {
                        storeNo = storeDetail.getStoreDetail().getStore_no();
                    }
                    UtilMethod.gotoLogin(this,storeNo);
                } else {
                    receiveCard();
                }
                break;
            case R.id.comment_btn:// 评论
                // The comment list receives storeId plus the name and address from the loaded
                // detail.
                Intent intent = new Intent(this, ShopCommentListActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeDetail.getStoreDetail().getStoreName());
                intent.putExtra("storeAddress", storeDetail.getStoreDetail().getAddress());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 切换关注状态
     *
     * @param type         0:关注
     * @param candidateIds 候选店铺id
     */
    public void toggleAttention(int type, String candidateIds) {
        // type 0 means follow; candidateIds goes through unchanged as candidateId. On success,
        // result "0" updates the button and state from the type that was sent, "10000" is handed
        // to PageFrameActivity, and any other result toasts the server message. Network errors are
        // ignored.
        Map<String, String> apiParams = new HashMap<String, String>();
        apiParams.put("uid", UtilMethod.getUid(this));
        apiParams.put("storeId", storeId);
        apiParams.put("type", "" + type);
        apiParams.put("candidateId", candidateIds);
        ApiRequest request = new ApiRequest(this, ApiConstants.STORE_ATTENTION_URL, apiParams, new CommonBean(), new ApiRequest.SuccessListener3() {

            @Override
            public void onSuccess(Object response) {
                CommonBean commonBean = (CommonBean) response;
                if ("0".equals(commonBean.getResult())) {
                    // The new state follows the type that was sent (0 follows, 1 cancels).
                    if (type == 0) {
                        showToast(getResources().getString(R.string.store_about_success));//开始关注店铺，已关注
                        attentionState = 1;
                        attentionBtn.setText(getResources().getString(R.string.cancel_attention));//取消关注
                        attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_imgs));
                    } else {
                        showToast(getResources().getString(R.string.store_about_cancel_success));//开始取消关注
                        attentionState = 0;
                        attentionBtn.setText(getResources().getString(R.string.guanzhu_shop));//开始关注，未关注
                        attentionImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_detail_img_press));
                    }
                    if (GuanzhuStoreActivity.instance != null) {
                        // Flags the followed-stores screen, if one exists, so that it reloads.
                        GuanzhuStoreActivity.instance.needReload = true;//刷新关注值
                    }
                } else if ("10000".equals(commonBean.getResult())) {
                    // token过期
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
        }, true);
        addRequest(request);
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the four marker icons, then the map view, then stops location before
        // unregistering the listener that startLocation registered.
        if (iconQj != null) {
            iconQj.recycle();
        }
        if (iconDks != null) {
            iconDks.recycle();
        }
        if (iconKsf != null) {
            iconKsf.recycle();
        }
        if (iconOther != null) {
            iconOther.recycle();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        stopLocation();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
        }
        // Clears the static reference set in onCreate.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Each star cell is 30×15 dp converted to pixels by the screen density; at a density of 2 that
     * is 60×30 px per star, so 5 stars make a 300×30 bitmap.
     */
    public void showRatingStars(int maxScore, int score, ImageView iv) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        iv.setImageBitmap(makeStarBitmap(maxScore, score, this, R.drawable.storedetails_xin_while, R.drawable.storedetails_xin_selected, (int) (30 * scale), (int) (15 * scale)));
    }

    /**
     * Draws maxScore cells from left to right, stepping x by width. Cells 1..score use coolImg and
     * the rest use bkImg. For maxScore 5 and score 3, cool is drawn at x = 0, w and 2w, and back
     * at 3w and 4w. A score of maxScore or more fills every cell; 0 or less fills none. The source
     * bitmaps are drawn at their own size, not scaled to width or height.
     */
    public Bitmap makeStarBitmap(int maxScore, int score, Context context, int bkImg, int coolImg, int width, int height) {
        Resources res = context.getResources();
        Bitmap back = ((BitmapDrawable) res.getDrawable(bkImg)).getBitmap();
        Bitmap cool = ((BitmapDrawable) res.getDrawable(coolImg)).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(maxScore * width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        int x = 0;
        for (int i = 1; i <= maxScore; i++) {
            if (i <= score) {
                canvas.drawBitmap(cool, x, 0f, null);
            } else {
                canvas.drawBitmap(back, x, 0f, null);
            }
            x += width;
        }

        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true, so the default back handling is skipped.
        // From a message, it returns 1707 with messageId and records the id and a pending flag in
        // GlobalState; otherwise it returns 1002.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(messageType)) {
                Intent intent = new Intent();
                intent.putExtra("messageId", messageId);
                setResult(1707, intent);
                finish();
                GlobalState.pendingMessageId = messageId;
                GlobalState.hasPendingMessage = true;
            } else {
                setResult(1002);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 更新消息
     */
    public void loadMessageDetail() {
        // Sends messageId, uid and type "0"; the response and any error are ignored, so only the
        // server-side effect of the call counts.
        Map<String, String> apiParams = new HashMap<String, String>();
        apiParams.put("messageId", messageId);
        apiParams.put("uid", UtilMethod.getUid(this));
        apiParams.put("type", "0");
        ApiRequest request = new ApiRequest(this, ApiConstants.MESSAGE_DETAIL, apiParams, new MessageDetailsBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object response) {
            }

        }, new ApiRequest.ErrorListener() {

            @Override
            public void onError(RequestError error) {

            }
        }, true);
        addRequest(request);
    }

    // 获取关注店铺列表
    private void loadCancelableStores(final int page) {
        // The dialog is shown before the network check, and every path ends in message 0 or 1,
        // both of which dismiss it.
        if (!(this.progressDialog instanceof ProgressDialog)) {
            this.progressDialog.show();
        } else {
            VdsAgent.showDialog(this.progressDialog);
        }
        // A network state of 0 counts as offline and goes straight to message 1.
        if (NetworkDetector.getNetworkState(ShopGuanZhuDetailActivity.this) != 0) {// 有网络
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Runs off the main thread. A non-empty list is posted as message 0 with
                        // the list attached; null, empty or an exception posts 1.
                        storeList = storeService.cancelStoreConToHttp();
                        if (storeList != null && storeList.size() > 0) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = storeList;
                            handler.sendMessage(msg);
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

    // 领取电子卡
    private void receiveCard() {
        // Offline posts message 3 without showing the loading dialog. Online shows DIALOG_LOADING,
        // and the worker's finally block always posts 2 to remove it, even when the detail has not
        // loaded and neither 4 nor 5 is sent.
        if (NetworkDetector.getNetworkState(this) != 0) {// 有网络
            showDialog(DIALOG_LOADING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (storeDetail != null && storeDetail.getStoreDetail() != null) {
                            // Checked with the store's store_no: canBindVirCard 1 posts 4; any
                            // other value, or a null result, posts 5. Both are queued before the 2
                            // from finally, so they are handled first.
                            bindVirCard = storeService.judgeMerchantVCardInfos(ShopGuanZhuDetailActivity.this, storeDetail.getStoreDetail().getStore_no());
                            if (bindVirCard != null) {
                                if (bindVirCard.getCanBindVirCard() == 1) {/**1:可绑定*/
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

    // 定位监听
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location posts -2. Types 161 and 61 (GPS) use the fix. Type 68 posts -3. Type 62
            // posts -1 when a network is present, otherwise -3. Any other type is ignored, and the
            // client keeps requesting at the scan interval.
            if (location == null) {
                handler.sendEmptyMessage(-2);
            } else if (location.getLocType() == 161 || location.getLocType() == BDLocation.TypeGpsLocation) {
                // A usable fix is copied into the fields and the shared LocationHolder, the client
                // is stopped so the scan interval stops firing, and the map is recentred on the
                // user.
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
                LocationHolder.latitude = location.getLatitude();
                LocationHolder.longitude = location.getLongitude();
                LocationHolder.city = location.getCity();
                locationClient.stop();
                MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(userLatitude).longitude(userLongitude).build();
                baiduMap.setMyLocationData(locData);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(userLatitude, userLongitude));
                baiduMap.animateMapStatus(mapStatusUpdate);
            } else if (location.getLocType() == 68) {
                handler.sendEmptyMessage(-3);
            } else if (location.getLocType() == 62) {
                if (NetworkDetector.getNetworkState(ShopGuanZhuDetailActivity.this) != 0) {
                    handler.sendEmptyMessage(-1);
                } else {
                    handler.sendEmptyMessage(-3);
                }
            }
        }
    }

    /**
     * Built in a field initializer while the activity is created, so its messages run on the main
     * thread. Codes 0 and 1 come from loadCancelableStores, 2 to 5 from receiveCard, and negative
     * codes from LocationReceiver.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 取消关注
                    progressDialog.dismiss();
                    cancelling = false;
                    // Passes the cancelable store list, with the origin marker "6", inside a
                    // bundle stored under the "bundles" extra.
                    Intent intent = new Intent(ShopGuanZhuDetailActivity.this, CancelStoresConcernedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isFromWhere", "6");
                    bundle.putSerializable("cancelStoreBeans", (Serializable) msg.obj);
                    intent.putExtra("bundles", bundle);
                    startActivity(intent);
                    break;
                case 1:// 返回数据错误
                    Toast.makeText(ShopGuanZhuDetailActivity.this, R.string.done_fail_again, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    break;
                case 2:// 取消请求进度条
                    // The loading dialog is removed only while the activity is not finishing.
                    if (ShopGuanZhuDetailActivity.this != null && !ShopGuanZhuDetailActivity.this.isFinishing()) {
                        removeDialog(DIALOG_LOADING);
                    }
                    break;
                case 3:// 没有网络
                    Toast.makeText(ShopGuanZhuDetailActivity.this, R.string.net_errors_message, Toast.LENGTH_SHORT).show();
                    break;
                case 4:// 可领取电子卡
                    if (storeDetail != null && storeDetail.getStoreDetail() != null) {
                        UtilMethod.umengSelfEvent(ShopGuanZhuDetailActivity.this, "NKB024");//埋点
                        Intent intent2 = new Intent(ShopGuanZhuDetailActivity.this, GetElectronicCardActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("store", storeDetail.getStoreDetail());
                        bundle1.putBoolean("getelecardisfrom", false);
                        // Reads the bindVirCard that the worker thread assigned before posting
                        // this message.
                        bundle1.putString("storeofmerchant", bindVirCard.getMerchantId());
                        intent2.putExtras(bundle1);
                        startActivity(intent2);
                    }
                    break;
                case 5:// 不能领取电子卡
                    showTipDialog(getResources().getString(R.string.reminder),
                            getResources().getString(R.string.tx_member_no_receivre_card));
                    break;
                case -1:// 定位未授权
                    if (ShopGuanZhuDetailActivity.this != null && !ShopGuanZhuDetailActivity.this.isFinishing()) {
                        // Each negative code stops location before its tip dialog, so repeated
                        // scan callbacks do not stack more dialogs.
                        stopLocation();
                        showTipDialog("温馨提示", "领取电子卡需要您授权定位服务");
                    }
                    break;
                case -2:// 定位失败
                    if (ShopGuanZhuDetailActivity.this != null && !ShopGuanZhuDetailActivity.this.isFinishing()) {
                        stopLocation();
                        showTipDialog("温馨提示", "获取定位失败,请检查相关配置!");
                    }
                    break;
                case -3:// 获取店铺数据失败
                    if (ShopGuanZhuDetailActivity.this != null && !ShopGuanZhuDetailActivity.this.isFinishing()) {
                        stopLocation();
                        showTipDialog("温馨提示", "获取门店数据失败,请检查网络配置!");
                    }
                    break;
            }
        }
    };

    // 停止定位
    private void stopLocation() {
        // Does nothing when the client was never created, because the intent supplied coordinates,
        // or when it has already stopped.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }
}
