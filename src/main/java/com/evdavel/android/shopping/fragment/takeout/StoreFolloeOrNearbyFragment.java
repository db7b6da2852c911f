/*
 * Lists takeout stores in one of two modes kept in the arguments. Mode 1 fetches the member's
 * followed stores on the first lazyLoad; mode 2 builds a small map, starts periodic location and
 * fetches nearby stores with the first fix's coordinates. Each request signs a timestamp, is
 * dispatched from a background thread and ends in onStoresLoaded, which replaces storeList and the
 * adapter and, in mode 2, redraws the markers. hasRequested blocks repeat requests from lazyLoad
 * and later fixes, and only a failed request clears it. Tapping the map opens a full map of the
 * loaded stores; tapping a row opens ordering.
 */
package com.evdavel.android.shopping.fragment.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.MapActivity;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.takeout.TakeOutBookOrderActivity;
import com.evdavel.android.shopping.adapter.takeout.TakeoutStoreAdapter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.model.takeout.TakeoutStoreInfo;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.shopping.view.YListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFolloeOrNearbyFragment extends BaseFragment implements YListView.OnXListViewListener {

    private FrameLayout mapContainer;
    private RelativeLayout mapLayout;
    private LinearLayout mapHolder;
    private YListView listView;
    private LinearLayout noDataLayout;
    private TextView tipsView;
    /**
     * Selects the behaviour: 1 for followed stores, 2 for nearby stores with a map; any other
     * value builds no map and sends no request.
     */
    private int mode;

    private BaiduMap baiduMap;
    private UiSettings uiSettings;
    /**
     * Last location fix, sent as coord_y and coord_x in mode 2 and passed to the full map; both
     * stay 0.0 until the first fix arrives.
     */
    private double latitude, longitude;

    public LocationClient locationClient;
    public LocationListener locationListener = new LocationListener();
    public MapView mapView;
    public boolean isRefreshing = false;
    public boolean needsMarkerRefresh = true;
    public boolean isLoadingMore = false;
    private TakeoutStoreAdapter adapter;
    private BaseActivity activity;
    private String requestUrl = "";
    private BitmapDescriptor qjIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qj);
    private BitmapDescriptor dksIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_dks);
    private BitmapDescriptor ksfIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ksf);
    private BitmapDescriptor otherIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_other);
    private List<TakeoutStoreInfo> storeList = new ArrayList<TakeoutStoreInfo>();
    /**
     * Set as soon as a request starts, not when it succeeds. It is cleared again if the request
     * fails, so a later lazyLoad call (in nearby mode, its first location fix) asks again.
     */
    private Boolean hasRequested = false;

    /**
     * Used by the system when it re-creates the fragment. The mode comes back from the arguments,
     * and the host is taken in onAttach.
     */
    public StoreFolloeOrNearbyFragment() {
    }

    /**
     * Also copies the mode into the arguments so onAttach can restore it after the system
     * re-creates the fragment with the empty constructor.
     */
    public StoreFolloeOrNearbyFragment(int mode,BaseActivity activity) {
        this.mode = mode;
        this.activity = activity;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        setArguments(args);
    }

    /**
     * Runs before onCreateView, so both the host and the mode are set before initView tests the
     * mode. The host must be a BaseActivity and the arguments must exist, or this throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
        mode = getArguments().getInt("mode");
    }

    @Override
    protected void initView() {
        mapContainer = (FrameLayout) getView().findViewById(R.id.ll_map);
        mapLayout = (RelativeLayout) getView().findViewById(R.id.map_rl);
        mapHolder = (LinearLayout) getView().findViewById(R.id.maplayout);
        listView = (YListView) getView().findViewById(R.id.listview);
        noDataLayout = (LinearLayout) getView().findViewById(R.id.ll_no_data);
        tipsView = (TextView) getView().findViewById(R.id.tips);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false, true);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false, true);
        // The map is built only in nearby mode, so mapView and baiduMap stay null in mode 1 and
        // the location listener returns at once there.
        if(mode == 2){
            initMap();
        }
    }

    @Override
    protected void initListener() {
        // Builds the list for the full map from whatever stores are loaded at tap time; if nothing
        // has loaded, an empty list is sent.
        mapHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(activity,MapActivity.class);
                ArrayList<StoreListBean.StoreList> list = new ArrayList<>();
                for(TakeoutStoreInfo storeInfo:storeList){
                    // The store name fills both brand and store name; coord_y is the latitude and
                    // coord_x the longitude, as in drawStoreMarkers.
                    StoreListBean.StoreList store = new StoreListBean.StoreList();
                    store.setBrandName(storeInfo.getStore_name());
                    store.setStoreName(storeInfo.getStore_name());
                    store.setLatitude(storeInfo.getCoord_y());
                    store.setLongitude((storeInfo.getCoord_x()));
                    list.add(store);
                }
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("pageType", 0);// 门店列表模式
                intent.putExtra("shopname", "");
                intent.putExtra("shopAddress", "");
                intent.putExtra("shopPhone", "");
                intent.putExtra("storeList", list);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter index is the list position minus one, so position 1 opens the first
                // store. adapter is created only in onStoresLoaded, so rows exist only after a
                // load.
                TakeoutStoreInfo store = (TakeoutStoreInfo) adapter.getItem(position - 1);
                // Ordering opens only when the store has a setting with a sale start time and its
                // takeout flag is exactly "Y"; any other store shows a toast.
                if (store.getSetting()!=null && store.getSetting().getSale_start_time()!=null
                        && "Y".equals(store.getTakeout_support())) {
                    Intent intent = new Intent(activity,TakeOutBookOrderActivity.class);
                    intent.putExtra("store_id",store.getStore_id());
                    intent.putExtra("merchant_id",store.getMerchant_id());
                    activity.startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(activity, "该门店暂未开通外卖功能！", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stores_follow_nearby;
    }

    @Override
    protected void loadData() {
        // Resets storeList on every start, before any request; the adapter and its rows are not
        // touched here.
        storeList = new ArrayList<>();
        if(mode == 1){//关注的门店
            mapContainer.setVisibility(View.GONE);
        }else if(mode == 2){//附近门店
            // Nearby mode has no pull-to-refresh, so its request comes from a location fix.
            listView.setPullRefreshEnable(false);
            mapContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the first fetch and does nothing once a request has begun, until a failed request
     * clears hasRequested. Mode 1 requests at once; mode 2 starts location half a second later on
     * the looper of the calling thread, and its request follows the first fix.
     */
    public void lazyLoad(){
        if(!hasRequested){//没请求过
            if(mode == 1){
                requestStores(true);
            }else if(mode == 2){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLocation();
                    }
                },500);
            }
        }
    }

    /**
     * showProgress is true for the first fetch and false for pull-to-refresh, which reloads
     * without the loading dialog.
     */
    private void requestStores(final boolean showProgress){
        if(showProgress){
            activity.showDialog(AbActivity.DIALOG_LOADING);
        }
        // Set before the thread starts, so fixes that arrive while the request is in flight do not
        // send a second one.
        hasRequested = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // 10位秒级时间戳
                long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
                // Keeping the first ten digits of the millisecond clock gives whole seconds, the
                // same as dividing by 1000 while the clock has thirteen digits; the signature
                // covers the prefix plus that value.
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp,SignUtils.getSignKey());
                params.put("timestamp", ""+timestamp);
                params.put("sign", sign);
                params.put("member_id", UtilMethod.getUid(activity));
                // The URL is chosen from the mode inside the thread; with any other mode it stays
                // at its last value, empty at first.
                if(mode == 1){
                    requestUrl = ApiConstants.FOLLOWED_STORES_URL;
                }else if(mode == 2){
                    requestUrl = ApiConstants.NEARBY_STORES_URL;
                    params.put("coord_x",""+longitude);
                    params.put("coord_y",""+latitude);
                }
                ApiRequest request = new ApiRequest(activity, requestUrl,params, null, new ApiRequest.SuccessListener2() {

                    @Override
                    public void onSuccess(JsonObject jsonObject, String resKey, String resMsg) {
                        onStoresLoaded(jsonObject.get("data").toString(), resKey, resMsg);
                    }
                }, new ApiRequest.ErrorListener() {

                    @Override
                    public void onError(RequestError error) {
                        // Clearing the flag lets the next lazyLoad try again; the dialog is
                        // removed even when the failed request was a refresh that never showed it.
                        hasRequested = false;
                        // Nearby mode locates again on the next lazyLoad, not on every fix.
                        if (locationClient != null) {
                            locationClient.stop();
                        }
                        activity.removeDialog(AbActivity.DIALOG_LOADING);
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        Toast toast = Toast.makeText(activity, "网络请求出错！", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                }, true);

                RequestDispatcher.dispatch(activity, request);
            }
        }).start();
    }

    private void onStoresLoaded(String data, String resKey, String resMsg){
        hasRequested = true;
        activity.removeDialog(AbActivity.DIALOG_LOADING);
        listView.stopLoadMore();
        listView.stopRefresh();
        // Only resKey "10000" is bound; any other key shows resMsg and keeps the current list.
        if(resKey.equals("10000")){
            List<TakeoutStoreInfo> parsed = new Gson().fromJson(data,new TypeToken<List<TakeoutStoreInfo>>(){}.getType());
            // A JSON null data field parses to null and leaves storeList, the adapter and the
            // markers as they were; an empty array still replaces them with an empty list.
            if(parsed!=null) {// 数据不为空，listView显示
                storeList = parsed;
                // A new adapter is set on every load instead of updating the old one.
                adapter = new TakeoutStoreAdapter(activity);
                adapter.setActivityList(storeList);
                listView.setAdapter(adapter);
                if(mode == 2){
                    drawStoreMarkers();
                }
            }
        }else{
            Toast toast = Toast.makeText(activity, resMsg, Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    //开始定位
    private void startLocation(){
        // One client per fragment: the tab calls lazyLoad twice per tap.
        if (locationClient == null) {
            locationClient = new LocationClient(activity);
            locationClient.registerLocationListener(locationListener);
        }
        // Options are set again on each call: GPS is on, fixes come as bd09ll latitude and
        // longitude, and one arrives about every 1000 ms until the client is stopped.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Builds the map in code and adds it to mapLayout, which stays hidden until the first fix
     * shows it. The map is zoomed to level 14 with zoom controls and scrolling off, and its
     * location layer is enabled so fixes can be drawn.
     */
    public void initMap() {
        mapView = new MapView(activity);
        // The child at index 1 is hidden only when it is an ImageView; any other child, or none,
        // is left alone.
        View child = mapView.getChildAt(1);
        if (child != null && child instanceof ImageView) {
            child.setVisibility(View.INVISIBLE);
        }
        mapLayout.addView(mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(zoomUpdate);
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(false);
        mapLayout.setVisibility(View.GONE);
    }


    /**
     * Redraws every marker from storeList, clearing existing overlays first so stores from an
     * older load disappear. Does nothing without a map, that is outside mode 2.
     */
    public void drawStoreMarkers() {
        if (baiduMap != null) {
            this.needsMarkerRefresh = false;
            List<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
            if (mapView != null && baiduMap != null) {
                baiduMap.clear();
            }
            for (int i = 0; i < storeList.size(); i++) {
                // Stores missing either coordinate are skipped; a non-numeric coordinate string
                // makes parseDouble throw and stops the redraw.
                if (TextUtils.isEmpty(storeList.get(i).getCoord_y())
                        || TextUtils.isEmpty(storeList.get(i).getCoord_x())) {
                    continue;
                }
                double storeLatitude = Double.parseDouble(storeList.get(i).getCoord_y());
                double storeLongitude = Double.parseDouble(storeList.get(i).getCoord_x());
                LatLng point1 = new LatLng(storeLatitude, storeLongitude);
                String shopName = storeList.get(i).getStore_name();
                MarkerOptions option;
                // The icon comes from the first of three name fragments found in the store name,
                // checked in order; a null or empty name, or no match, gets the generic icon. All
                // markers share z-index 9 and are draggable.
                if (shopName == null || "".equals(shopName)) {
                    option = new MarkerOptions().position(point1)
                            .icon(otherIcon)
                            .zIndex(9).draggable(true);
                } else if (shopName.contains("全家便利店")) {
                    option = new MarkerOptions().position(point1)
                            .icon(qjIcon)
                            .zIndex(9).draggable(true);
                } else if (shopName.contains("德克士")) {
                    option = new MarkerOptions().position(point1)
                            .icon(dksIcon).zIndex(9)
                            .draggable(true);
                } else if (shopName.contains("康师傅私房牛肉面")) {
                    option = new MarkerOptions().position(point1)
                            .icon(ksfIcon).zIndex(9)
                            .draggable(true);
                } else {
                    option = new MarkerOptions().position(point1)
                            .icon(otherIcon)
                            .zIndex(9).draggable(true);
                }
                baiduMap.addOverlay(option);
            }
            mapView.invalidate();
        }
    }

    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bd) {
            VdsAgent.onReceiveLocation(this, bd);
            // A null fix, or any fix when no map was built, is ignored.
            if (bd == null || mapView == null) {
                return;
            }
            // The first fix shows the map; each fix stores its coordinates here for the next
            // request and in LocationHolder's shared static fields.
            mapLayout.setVisibility(View.VISIBLE);
            latitude = bd.getLatitude();
            longitude = bd.getLongitude();
            LocationHolder.latitude = bd.getLatitude();
            LocationHolder.longitude = bd.getLongitude();
            // Accuracy comes from the fix radius, while the heading is fixed at 100 degrees.
            MyLocationData locData = new MyLocationData.Builder().accuracy(
                    bd.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(100).latitude(bd.getLatitude())
                    .longitude(bd.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(latitude, longitude);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            if (mapView != null && baiduMap != null && update != null) {
                baiduMap.animateMapStatus(update);
            }
            // Every fix moves the map, but the stores are requested only once per start of
            // location.
            if(!hasRequested){
                requestStores(true);
            }
        }
    }

    /**
     * Stops location and releases the map before the framework's own teardown. mapView and
     * baiduMap are built together in initMap, so both exist when mapView does.
     */
    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (mapView != null) {
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Pull-to-refresh runs only in mode 1, since loadData turns it off in mode 2; it reloads
     * without the dialog and whatever hasRequested holds.
     */
    @Override
    public void onRefresh() {
        requestStores(false);
    }

    /**
     * Stores are not paged, so a load-more gesture is ended at once.
     */
    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
    }
}
