/*
 * Shows a two-tab screen of brands and nearby stores inside a PageFrameActivity, with a small map
 * that marks the stores. Brand data and store pages are fetched on plain worker threads, which
 * post numbered messages to messageHandler, and that handler updates adapters, layouts and
 * dialogs. Opening the store tab starts Baidu location; a network or GPS fix stops the client and
 * requests a page of stores for that point, and the reply fills storeList, the list adapter and
 * the map markers. onCreateView must run before initViews, and initViews before any tab, map,
 * location or loading call, since those read the views and services it sets up. locationIdle stops
 * refresh, load more and tab switches from starting a second location cycle while one runs, and
 * pageIndex tells showStores whether to replace or extend the list.
 */
package com.evdavel.android.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.MapActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.adapter.ShopListAdapter;
import com.evdavel.android.shopping.adapter.ShopStoreAdapter;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.BrandListBean;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Instrumented
public class ShopFragment extends Fragment implements YListView.OnXListViewListener {
    /**
     * Set only by the first fragment whose onCreateView runs; later instances leave it pointing at
     * that first one.
     */
    public static ShopFragment instance = null;
    public View rootView;
    public LocationClient locationClient;
    /**
     * The one listener that every LocationClient built by startLocating registers.
     */
    public LocationReceiver locationListener = new LocationReceiver();//门店定位
    public boolean pendingRefresh = false;
    /**
     * drawStoreMarkers sets this to false each time it draws.
     */
    public boolean shouldDrawMarkers = true;
    /**
     * When true, the next onResume reloads page 1 without a loading dialog and clears it; a
     * successful non-empty store reply also clears it.
     */
    public boolean needReload = false;
    /**
     * Holds the stores of every loaded page, and page 1 clears it. The same list object goes to
     * storeAdapter, feeds the map markers, is searched when a message 6 reply arrives and is
     * passed to MapActivity.
     */
    public ArrayList<StoreListBean.StoreList> storeList = new ArrayList<>();
    /**
     * True until initViews has run.
     */
    public Boolean initialized = true;
    public ShopStoreAdapter storeAdapter;
    public MapView mapView;
    /**
     * Handler() with no Looper binds to the thread that constructs the fragment, and the worker
     * threads post here rather than touching views. Codes: -1 location not authorised, 0 store
     * data unavailable, 1 other location failure, 2 brands loaded, 3 no brands, 4 brand load
     * finished, 5 store page arrived, 6 attention reply.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1://用户没有授权定位服务
                    // The isFinishing checks skip dialogs and view changes once the activity is
                    // closing.
                    if (null != activity && !activity.isFinishing()) {
                        ShopFragment.this.stopLocating();
                        activity.showTipDialog("温馨提示",
                                "领取电子卡需要您授权定位服务");
                    }
                    break;
                case 0://获取门店列表失败
                    if (null != activity && !activity.isFinishing()) {
                        ShopFragment.this.stopLocating();
                        pageIndex = 1;
                        // Falls back to the cached stores as page 1, then still shows the no-data
                        // layout and hides the list, so cached entries reach storeList and the map
                        // markers but not the visible list.
                        loadCachedStores();
                        activity.showTipDialog("温馨提示",
                                "获取门店数据失败,请检查网络配置!");
                        noDataLayout.setVisibility(View.VISIBLE);
                        storeListView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (null != activity && !activity.isFinishing()) {
                        //定位失败，结束定位
                        stopLocating();
                        activity.showTipDialog("温馨提示",
                                "获取定位失败,请检查相关配置!");
                        noDataLayout.setVisibility(View.VISIBLE);
                        storeListView.setVisibility(View.GONE);
                    }

                    break;

                case 2:
                    // The loadBrands worker assigned brandList before sending code 2, so the
                    // adapter gets the fresh list here.
                    brandAdapter.setMlist(brandList);
                    brandAdapter.notifyDataSetChanged();
                    noBrandLayout.setVisibility(View.GONE);
                    brandListView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (null != activity && !activity.isFinishing()) {
                        activity.showToast("商户数据加载失败,请重新加载数据!");
                        noBrandLayout.setVisibility(View.VISIBLE);
                        brandListView.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (null != activity && !activity.isFinishing()) {
                        // Sent from loadBrands' finally block, so the dialog opened there is
                        // removed whether loading succeeded, came back empty or threw.
                        activity.removeDialog(AbActivity.DIALOG_LOADING);
                    }
                    break;
                case 5:
                    // LocationReceiver normally stopped the client already; it is stopped again
                    // before the page is shown.
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    storeListBean = (StoreListBean) msg.obj;
                    showStores(storeListBean);
                    // Reopens refresh, load more and tab switching to start a new location cycle.
                    locationIdle = true;
                    break;
                case 6:
                    // The dialog from requestAttention closes before the lookup, so it closes even
                    // when the reply is dropped.
                    loadingDialog.dismiss();
                    Object[] reply = (Object[]) msg.obj;
                    CommonBean bean = (CommonBean) reply[0];
                    // The store is looked up again, because the list may have changed since
                    // requestAttention was called.
                    int position = storeList.indexOf(reply[1]);
                    // When indexOf finds no match, position is -1 and the reply is dropped without
                    // any toast.
                    if (position >= 0) {
                        handleAttentionResult(bean, position);
                    }
                    break;
            }
        }
    };
    private PageFrameActivity activity;
    private UiSettings uiSettings;
    private BaiduMap baiduMap;
    private LinearLayout brandLayout;
    private TextView brandButton;
    private TextView storeButton;
    private ProgressDialog loadingDialog = null;
    private LinearLayout storeListLayout;
    private RelativeLayout mapContainer;
    private LinearLayout mapLayout;
    private LinearLayout mapShopLayout;
    private LinearLayout rightTitleBtn;
    private TextView rightTitleText;
    private ListView brandListView;
    /**
     * 1-based page requested next. Refresh, resume, the first store-tab open, result 1002 and
     * store failures reset it to 1, and load more raises it.
     */
    private int pageIndex = 1;
    /**
     * Sent to the server as the page size and parsed to 10 in showStores to tell whether a page
     * was the last.
     */
    private String pageSize = "10";
    private YListView storeListView;
    /**
     * Zero until the first good fix; loadStores does nothing while either coordinate is zero.
     */
    private double userLatitude;
    private double userLongitude;
    /**
     * True when no location cycle is running. Callers of startLocating set it false, and only
     * message 5 and stopLocating set it back to true.
     */
    private boolean locationIdle = true;
    private StoreListBean storeListBean;
    /**
     * Makes the first store-tab click show cached stores before a fresh fix arrives.
     */
    private boolean firstStoreTab = true;
    private ShopListAdapter brandAdapter;
    private LinearLayout noBrandLayout;
    private LinearLayout noDataLayout;
    private PreferenceHelper cacheManager;
    private ShopAndStoreDoneBussiness storeService;
    /**
     * Loaded once per fragment and recycled in onDestroy; drawStoreMarkers chooses among these
     * four icons by brand name.
     */
    private BitmapDescriptor markerIconQj = BitmapDescriptorFactory
            .fromResource(R.drawable.map_icon_qj);
    private BitmapDescriptor markerIconDks = BitmapDescriptorFactory
            .fromResource(R.drawable.map_icon_dks);
    private BitmapDescriptor markerIconKsf = BitmapDescriptorFactory
            .fromResource(R.drawable.map_icon_ksf);
    private BitmapDescriptor markerIconOther = BitmapDescriptorFactory
            .fromResource(R.drawable.map_icon_other);
    private String nearShopFile = GlobalState.dataDir + "nearShop.java";
    private List<BrandListBean> brandList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from container are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.shop_select_fragment,
                null);
        // Assumes the inflater's context is a PageFrameActivity; any other context makes this cast
        // throw ClassCastException.
        activity = (PageFrameActivity) inflater.getContext();
        if (instance == null) {
            instance = this;
        }
        cacheManager = PreferenceHelper.getInstance(activity);
        storeService = ShopAndStoreDoneBussinessImpl.getInstancer(activity);
        return rootView;
    }

    /**
     * Wires views, adapters and tab listeners, then calls initMap and starts loadBrands, with the
     * brand tab selected first. rootView and activity from onCreateView must already be set.
     */
    public void initViews() {
        brandListView = (ListView) rootView.findViewById(R.id.brand_list);
        brandButton = (TextView) rootView.findViewById(R.id.brand_btn);
        storeButton = (TextView) rootView.findViewById(R.id.store_btn);
        brandLayout = (LinearLayout) rootView.findViewById(R.id.brand_ll);
        noBrandLayout = (LinearLayout) rootView.findViewById(R.id.ll_nobrand);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        storeListLayout = (LinearLayout) rootView.findViewById(R.id.storelist_ll);
        mapContainer = (RelativeLayout) rootView.findViewById(R.id.map_rl);
        mapLayout = (LinearLayout) rootView.findViewById(R.id.maplayout);
        mapShopLayout = (LinearLayout) rootView.findViewById(R.id.mapShopLayout);
        rightTitleBtn = (LinearLayout) rootView.findViewById(R.id.right_title_btn);
        rightTitleText = (TextView) rootView.findViewById(R.id.right_title_text);
        rightTitleText.setText("地图");

        brandAdapter = new ShopListAdapter(activity, brandList);
        brandListView.setAdapter(brandAdapter);
        storeListView = (YListView) rootView.findViewById(R.id.storeListView);
        storeAdapter = new ShopStoreAdapter(activity, storeList);
        storeListView.setAdapter(storeAdapter);
        storeListView.setXListViewListener(this);
        // One dialog is shared by requestAttention and message 6. Back or a touch outside can
        // cancel it.
        loadingDialog = CustomDialogUtils.getProgressBar(activity);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(activity.getResources().getString(R.string.loading));

        brandButton.setSelected(true);
        // initMap must run before any fix arrives, because LocationReceiver ignores fixes while
        // mapView is null.
        initMap();
        loadBrands();
        initialized = false;
        brandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The map title button belongs to the store tab only, so switching to brands hides
                // it.
                rightTitleBtn.setVisibility(View.GONE);
                if (brandLayout.getVisibility() == View.GONE) {
                    brandButton.setSelected(true);
                    storeButton.setSelected(false);
                    brandLayout.setVisibility(View.VISIBLE);
                    storeListLayout.setVisibility(View.GONE);
                    mapShopLayout.setVisibility(View.GONE);
                }
            }
        });

        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rightTitleBtn.setVisibility(View.VISIBLE);
                // On the first store-tab click pageIndex is still 1, so cached stores replace the
                // list at once, and showStoreTab then starts locating for fresh data.
                if (firstStoreTab) {
                    firstStoreTab = false;
                    loadCachedStores();
                }
                showStoreTab();
            }
        });

        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both the map strip and the title button open MapActivity with every store loaded
                // so far, all pages included.
                Intent intent = new Intent(activity, MapActivity.class);
                intent.putExtra("storeList", storeList);
                startActivity(intent);
            }
        });

        rightTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(activity, MapActivity.class);
                intent.putExtra("storeList", storeList);
                startActivity(intent);
            }
        });

    }

    /**
     * Does nothing when the store layout is already visible. Otherwise it switches tabs and, if no
     * location cycle is running, restarts from page 1.
     */
    public void showStoreTab() {
        if (null != storeListLayout && View.GONE == storeListLayout.getVisibility()) {
            brandButton.setSelected(false);
            storeButton.setSelected(true);
            brandLayout.setVisibility(View.GONE);
            storeListLayout.setVisibility(View.VISIBLE);
            mapShopLayout.setVisibility(View.VISIBLE);
            storeListView.setVisibility(View.VISIBLE);
            if (locationIdle) {
                locationIdle = false;
                pageIndex = 1;
                startLocating();
            }
        }
    }

    public void initMap() {

        // The map container and the clickable map strip are sized by the same helper with factor
        // 0.3.
        ImgParaCusByWinUtil.viewOfMap(activity, mapContainer, Float.valueOf("0.3").floatValue());
        ImgParaCusByWinUtil.viewOfMap(activity, mapLayout, Float.valueOf("0.3").floatValue());

        if (null != activity) {
            mapView = new MapView(activity);
            // 隐藏地图上的图片子视图
            View zoom = mapView.getChildAt(1);
            if (zoom != null && zoom instanceof ImageView) {
                zoom.setVisibility(View.INVISIBLE);
            }
            mapContainer.addView(mapView);
            mapView.showZoomControls(false);

            baiduMap = mapView.getMap();
            // Location display is enabled so the MyLocationData set by LocationReceiver is drawn.
            // Zoom is fixed at 14 and scrolling is off, so the view moves only through the
            // location animation.
            baiduMap.setMyLocationEnabled(true);
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
            baiduMap.setMapStatus(update);
            uiSettings = baiduMap.getUiSettings();
            uiSettings.setScrollGesturesEnabled(false);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (needReload) {
            pageIndex = 1;
            // Runs without the loading dialog and loads nothing until a fix has set the
            // coordinates.
            loadStores(false);
            needReload = false;
        }
    }

    /**
     * Builds a new LocationClient on each call, all sharing locationListener. The 1000 ms scan
     * span would repeat fixes, but LocationReceiver stops the client after the first network or
     * GPS fix. Coordinates come in the bd09ll type passed on to the map and the store service.
     */
    private void startLocating() {

        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(locationListener);
        // 通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        //设置定时定位的时间间隔。单位ms
        option.setScanSpan(1000);
        locationClient.setLocOption(option);

        locationClient.start();
    }

    /**
     * Clears every overlay, earlier markers included, then adds one marker per store that has both
     * coordinates. A non-numeric coordinate throws NumberFormatException out of this method.
     * Before initMap has set baiduMap, nothing happens.
     */
    public void drawStoreMarkers() {
        if (baiduMap != null) {
            shouldDrawMarkers = false;

            List<OverlayOptions> orlayList = new ArrayList<OverlayOptions>();
            if (mapView != null && baiduMap != null) {
                baiduMap.clear();
            }
            for (int i = 0; i < storeList.size(); i++) {
                if (TextUtils.isEmpty(storeList.get(i).getLatitude())
                        || TextUtils.isEmpty(storeList.get(i).getLongitude())) {
                    continue;
                }
                double latitude = Double.parseDouble(storeList.get(i).getLatitude());
                double longitude = Double.parseDouble(storeList.get(i).getLongitude());

                LatLng latLng = new LatLng(latitude, longitude);
                String brandName = storeList.get(i).getBrandName();
                MarkerOptions markerOptions = null;
                // Brand names are matched by substring in a fixed order, and the first match picks
                // the icon. Null, empty or unmatched names get the generic icon, and every marker
                // has zIndex 9 and is draggable.
                if (null != brandName && !"".equals(brandName)) {
                    if (brandName.contains("全家便利店")) {
                        markerOptions = new MarkerOptions().position(latLng)
                                .icon(markerIconQj).zIndex(9).draggable(true);
                    } else if (brandName.contains("德克士")) {
                        markerOptions = new MarkerOptions().position(latLng)
                                .icon(markerIconDks).zIndex(9).draggable(true);
                    } else if (brandName.contains("康师傅私房牛肉面")) {
                        markerOptions = new MarkerOptions().position(latLng)
                                .icon(markerIconKsf).zIndex(9).draggable(true);
                    } else {
                        markerOptions = new MarkerOptions().position(latLng)
                                .icon(markerIconOther).zIndex(9).draggable(true);
                    }
                } else {
                    markerOptions = new MarkerOptions().position(latLng)
                            .icon(markerIconOther).zIndex(9).draggable(true);
                }
                baiduMap.addOverlay(markerOptions);
            }
            // Redraws the map view after all markers are added.
            mapView.invalidate();
        }
    }

    /**
     * position must index storeList when this is called; the entry is looked up again when
     * message 6 arrives.
     */
    public void requestAttention(final int position, final int shopStoreId, final String namespace, final String type) {
        // The store object is captured now so that message 6 can find its current index even if
        // the list changed meanwhile.
        final StoreListBean.StoreList store = storeList.get(position);
        ProgressDialog dialog = this.loadingDialog;
        // After initViews, loadingDialog is a ProgressDialog, so the dialog is shown through
        // VdsAgent.showDialog.
        if (!(dialog instanceof ProgressDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // shopStoreId is sent as a decimal string together with the namespace, type
                    // and the token from UtilMethod.
                    CommonBean bean = storeService.getAttentionStoreData(activity, UtilMethod.getSPToken(activity), namespace, "" + shopStoreId, type);
                    Message msg = Message.obtain();
                    msg.what = 6;
                    // Bean and store travel together to message 6, which resolves the store's
                    // current position.
                    msg.obj = new Object[]{bean, store};
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    activity.showToast("操作失败");
                }
            }
        }).start();
    }

    /**
     * 查询品牌列表
     */
    private void loadBrands() {
        // Runs only while the activity is live. The loading dialog shown here is removed by
        // message 4.
        if (null != activity && !activity.isFinishing()) {
            activity.showDialog(AbActivity.DIALOG_LOADING);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The worker assigns brandList directly, and message 2 hands it to the
                        // adapter. A null or empty result sends 3; an exception sends neither, so
                        // only 4 follows.
                        brandList = storeService.merchantOfListDataToHttp(SharedPreferenceUtil.getInstance(activity));
                        if (null != brandList && brandList.size() > 0) {
                            messageHandler.sendEmptyMessage(2);
                        } else {
                            messageHandler.sendEmptyMessage(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        messageHandler.sendEmptyMessage(4);
                    }
                }
            }).start();
        }
    }

    private void loadCachedStores() {
        try {
            // Reads the JSON saved under "storedatadb" and shows it as if it were a server reply,
            // so pageIndex decides whether it replaces or extends storeList.
            String storesJson = cacheManager.getString("storedatadb");
            showStores(JsonUtils.fromJson(storesJson, StoreListBean.class));
        } catch (Exception e) {
            // Any exception while reading or parsing shows a toast and the no-data layout.
            activity.showToast("缓存数据加载失败！");
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            storeListView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载门店列表
     *
     * @param showTips 是否显示加载提示
     */
    public void loadStores(final boolean showTips) {
        // Returns silently while either coordinate is still zero. The dialog appears only when
        // showTips is true and NetworkDetector reports a type other than 0.
        if (userLongitude != 0 && userLatitude != 0) {
            int networkType = NetworkDetector.getNetworkState(activity);
            boolean isNetworkOK = networkType != 0;
            if (isNetworkOK && showTips) {
                activity.showLoadingDialog("努力加载中...");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Longitude is sent first, both as decimal strings. pageIndex is read when
                        // the thread runs, not when loadStores was called. Success posts message 5
                        // with the bean, which may be null, and any exception posts 0.
                        StoreListBean bean = storeService.getStoreToHttp(activity,
                                "" + userLongitude, "" + userLatitude, "", UtilMethod.getSPToken(activity), pageSize, "" + pageIndex);
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.obj = bean;
                        messageHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts locating from page 1. A call while a cycle runs is ignored, and no data loads
        // until the new fix arrives.
        if (locationIdle) {
            locationIdle = false;
            pageIndex = 1;
            startLocating();
        }
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh; locating again loads the next page.
        if (locationIdle) {
            locationIdle = false;
            // With page 1 showing 10 stores, this raises pageIndex to 2, and once the new fix
            // arrives showStores appends up to 10 more.
            pageIndex++;
            startLocating();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 reloads page 1 with the loading dialog; requestCode is not checked.
        if (resultCode == 1002) {
            pageIndex = 1;
            loadStores(true);
        }
    }

    /**
     * Result "0" toggles hasAttention: "0" becomes "1" with a success toast, and any other value,
     * "1" or null included, becomes "0" with a cancel toast, then the list redraws. Result "10000"
     * calls showTokenError, other results toast the server message, and a null bean toasts a
     * generic failure.
     */
    private void handleAttentionResult(CommonBean bean, int position) {
        if (bean != null) {
            if (bean.getResult() != null
                    && "0".equals(bean.getResult())) {
                if (TextUtils.equals(storeList.get(position).getHasAttention(),
                        "0")) {
                    activity.showToast(activity.getResources()
                            .getString(R.string.store_about_success));
                    storeList.get(position).setHasAttention("1");
                } else {
                    activity.showToast(activity.getResources().getString(
                            R.string.store_about_cancel_success));
                    storeList.get(position).setHasAttention("0");
                }
                storeAdapter.notifyDataSetChanged();
            } else if (bean.getResult() != null
                    && "10000".equals(bean.getResult())) {
                if (null != activity) {
                    activity.showTokenError();
                }
            } else {
                activity.showToast(bean.getMessage());
            }
        } else {
            activity.showToast("操作失败！");
        }
    }

    public void showStores(StoreListBean bean) {
        // The loading dialog is dismissed for every reply. A null bean changes nothing else.
        activity.dismissLoadingDialog();
        if (bean != null) {
            if ("0".equals(bean.getResult())) {
                // Page 1 replaces the list before the size check, so a successful reply with no
                // stores leaves storeList empty; a later page (onLoadMore) adds to it. A page
                // shorter than pageSize is the last one.
                if (pageIndex == 1) {
                    storeList.clear();
                    // Page 1 also re-enables pull loading on the list view.
                    storeListView.setPullLoadEnable(true, true);
                }
                storeListView.stopRefresh();
                storeListView.stopLoadMore();
                // The page goes to updateLoadMore as a list, or null, along with the page size of
                // 10.
                storeListView.updateLoadMore(bean.getStoreList() == null ? null : Arrays.asList(bean.getStoreList()), Integer.parseInt(pageSize));
                if (bean.getStoreList() != null && bean.getStoreList().length > 0) {
                    for (int i = 0; i < bean.getStoreList().length; i++) {
                        storeList.add(bean.getStoreList()[i]);
                    }
                    // The adapter gets the user's coordinates along with the whole list, and
                    // markers are redrawn for all stores so far. Example: page 1 with 10 stores,
                    // then page 2 with 4, leaves 14 in storeList and up to 14 markers, fewer if
                    // some lack coordinates.
                    storeAdapter.setLatitude(userLatitude);
                    storeAdapter.setLongitude(userLongitude);
                    storeAdapter.setStoreList(storeList);
                    storeAdapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.GONE);
                    storeListView.setVisibility(View.VISIBLE);
                    needReload = false;
                    drawStoreMarkers();
                } else if (pageIndex == 1) {
                    activity.showToast("附近暂无门店");
                    noDataLayout.setVisibility(View.VISIBLE);
                    storeListView.setVisibility(View.GONE);
                }
            } else {
                // A result other than "0" keeps storeList, hides the list and shows the server
                // message in a tip dialog.
                noDataLayout.setVisibility(View.VISIBLE);
                storeListView.setVisibility(View.GONE);
                activity.showTipDialog(getResources().getString(R.string.reminder),
                        bean.getMessage());
            }
        }

    }

    /**
     * Ends a failed cycle: it marks location idle so refresh and load more can start again, stops
     * the client if it was started, and closes both pull indicators. initViews must have run,
     * since storeListView is used.
     */
    private void stopLocating() {
        locationIdle = true;
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        storeListView.stopRefresh();
        storeListView.stopLoadMore();
    }

    /**
     * Ignores fixes until initMap has created mapView. A network or GPS fix records the position
     * here and in LocationHolder, moves the map's location dot and centre there, stops the client
     * and loads stores with the loading dialog. Any other type only posts a handler message and
     * loads no stores.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
            if (location != null && mapView != null) {
                // 161: 网络定位成功, 61: GPS定位成功
                if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                    userLatitude = location.getLatitude();
                    userLongitude = location.getLongitude();
                    LocationHolder.latitude = location.getLatitude();
                    LocationHolder.longitude = location.getLongitude();
                    MyLocationData data = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(data);
                    MapStatusUpdate msUpdate = MapStatusUpdateFactory
                            .newLatLng(new LatLng(userLatitude, userLongitude));
                    if (mapView != null && baiduMap != null && msUpdate != null) {
                        baiduMap.animateMapStatus(msUpdate); // 定位到当前中心点
                    }
                    if (locationClient != null) {
                        // Stopping here limits each cycle to one fix despite the 1000 ms scan
                        // span.
                        locationClient.stop();
                    }
                    loadStores(true);

                } else if (location.getLocType() == 68) {
                    // Type 68 posts message 0, the same path as a failed store request, which
                    // falls back to cached stores.
                    messageHandler.sendEmptyMessage(0);
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    // A criteria exception posts -1, the authorisation tip, while a network is
                    // available, and 0 without one.
                    if (NetworkDetector.getNetworkState(getActivity()) != 0) {
                        messageHandler.sendEmptyMessage(-1);
                    } else {
                        messageHandler.sendEmptyMessage(0);
                    }
                } else {
                    // Every other type posts 1, the generic location failure.
                    messageHandler.sendEmptyMessage(1);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener from the most recent LocationClient and stops it, destroys the
        // map view and recycles the four marker icons.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != markerIconQj) {
            markerIconQj.recycle();
        }
        if (null != markerIconDks) {
            markerIconDks.recycle();
        }
        if (null != markerIconKsf) {
            markerIconKsf.recycle();
        }
        if (null != markerIconOther) {
            markerIconOther.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // These lifecycle callbacks only call the superclass and forward the event to VdsAgent.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
