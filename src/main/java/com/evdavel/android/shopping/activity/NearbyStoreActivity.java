/*
 * Lists one brand's stores near a position, above a Baidu map that marks that position and the
 * stores. The position comes either from latitude and longitude extras or, when either is zero,
 * from the location client. The client's first network or GPS fix centers the map and requests the
 * first page. loadStores sends each page request, and handleStoreList appends the results to
 * storeList, which the adapter, the map markers and the MapActivity intent all read. Scrolling to
 * the bottom fetches the next page, guarded by canLoadMore and totalCount. Location and request
 * failures reach handler as codes that open dialogs, and type 1 switches the title, request and
 * item click to a product-picking flow.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.baidu.mapapi.model.LatLng;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.BrandStoreListAdapter;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.utils.ActivityCollector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 门店列表
 */
public class NearbyStoreActivity extends BaseActivity {

    private LinearLayout titleLayout;// 头部布局
    private RelativeLayout mapContainer;// 地图内容布局
    private LinearLayout mapLayout;
    public MapView mapView;
    private ListView storeListView;
    private String brandId;
    private String shopName;
    public BrandStoreListAdapter storeAdapter;
    private BaiduMap baiduMap;
    public LocationClient locationClient;
    /**
     * Public and checked in onResume, where true rebuilds the list from page 1. It is cleared
     * after every non-empty page, and in onDestroy for the shared instance.
     */
    public boolean needRefresh = false;
    /**
     * Sent as a string, so each page asks the server for ten stores.
     */
    private String pageSize = "10";
    /**
     * A 1-based page index. It is incremented before a next-page request and decremented again if
     * that request fails.
     */
    private int pageNo = 1;
    /**
     * This holds the first instance only, because onCreate does not replace an existing value. Only
     * that instance's onDestroy clears it.
     */
    public static NearbyStoreActivity currentInstance = null;
    /**
     * Accumulates every page in arrival order. List positions equal indexes here, which the item
     * click listener relies on when it reads storeList.get(position).
     */
    public ArrayList<StoreListBean.StoreList> storeList = new ArrayList<StoreListBean.StoreList>();
    /**
     * A value of zero on either axis is treated by initView as "no position given", which starts
     * locating instead.
     */
    private double latitude;
    private double longitude;
    /**
     * This stays false until a non-empty page arrives. It is cleared before each next-page
     * request, and a failed next-page request sets it back to true so that page can be retried.
     */
    private boolean canLoadMore = false;
    /**
     * The total the server reports. It stays 0 until a response carries it, and while it is 0 the
     * size check in onScroll is never true, so no further page is requested.
     */
    private int totalCount;
    // 标注图片,分四种
    private BitmapDescriptor markerIconQj = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qj);
    private BitmapDescriptor markerIconDks = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_dks);
    private BitmapDescriptor markerIconKsf = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ksf);
    /**
     * All four descriptors are recycled in onDestroy.
     */
    private BitmapDescriptor markerIconOther = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_other);
    // 初次加载标识,初次加载有门店数据
    private boolean firstLoad = true;
    // 暂时没有商品时的提示信息
    private LinearLayout emptyTipLayout;

    // 定位接收监听
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * Only the first valid fix recenters the map and loads stores. Later fixes only move the
     * location marker.
     */
    boolean firstLocate = true;

    /**
     * The value 1 selects the product-picking mode. Any other value, including the default 0 for a
     * missing extra, uses the nearby-store mode.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the collector here and removed again in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        setContentLayout(R.layout.activity_nearbystore);
        if (currentInstance == null) {
            currentInstance = this;
        }
        // Extras must be read before initView, which branches on type and on the coordinates.
        readIntentExtras();
        initView();
    }

    // 加载跳转信息
    private void readIntentExtras() {
        shopName = getIntent().getStringExtra("shopName");
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        brandId = getIntent().getStringExtra("brandId");
        type = getIntent().getIntExtra("type", 0);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // 头部布局
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        this.setTitleLayout(titleLayout);
        mapContainer = (RelativeLayout) findViewById(R.id.map_rl);
        mapLayout = (LinearLayout) findViewById(R.id.maplayout);
        storeListView = (ListView) findViewById(R.id.shop_list);
        // 门店列表适配器
        storeAdapter = new BrandStoreListAdapter(this, storeList);
        storeListView.setAdapter(storeAdapter);
        emptyTipLayout = (LinearLayout) findViewById(R.id.emptyTipTv);
        ((TextView) titleLayout.findViewById(R.id.right_title_text)).setText(getResources().getString(
                R.string.map));
        if (type == 1) {// 显示查看门店
            ((TextView) titleLayout.findViewById(R.id.title_text)).setText(getResources().getString(
                    R.string.check_store));
            ((TextView) titleLayout.findViewById(R.id.right_title_text)).setVisibility(View.GONE);
        } else {
            ((TextView) titleLayout.findViewById(R.id.title_text)).setText(shopName);
            ((TextView) titleLayout.findViewById(R.id.right_title_text)).setVisibility(View.VISIBLE);
        }
        // The same factor 0.3 is passed to the sizing helper for both map containers.
        ImgParaCusByWinUtil.viewOfMap(this, mapContainer, Float.valueOf("0.3"));
        ImgParaCusByWinUtil.viewOfMap(this, mapLayout, Float.valueOf("0.3"));
        // The MapView is built in code and added to the container, so onDestroy must release it
        // explicitly.
        mapView = new MapView(this);
        // 添加进容器中
        mapContainer.addView(mapView);
        // 是否显示 放大,缩小,比例尺
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // 设置地图上显示当前位置
        baiduMap.setMyLocationEnabled(true);
        // Zoom level 14 is set before any position is known, so both the intent path and the
        // located path open at that zoom.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(update);
        // Coordinates from the intent skip locating entirely. The map centers there and the first
        // page loads at once, so locationClient stays null on this path.
        if (latitude != 0 && longitude != 0) {
            // 设置地图更新成当前位置
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(latitude).longitude(longitude).build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate update1 = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            baiduMap.animateMapStatus(update1);
            // 加载附近门店数据
            loadStores();

        } else {
            // 开启定位
            startLocating();
        }

        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                finish();
            }
        });

        titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(NearbyStoreActivity.this, MapActivity.class);
                // MapActivity receives only the stores loaded at the moment of the click, not
                // pages that arrive later.
                intent.putExtra("storeList", storeList);
                startActivity(intent);
            }
        });

        // 跳转到地图
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Behaves the same as the title map button.
                Intent intent = new Intent(NearbyStoreActivity.this, MapActivity.class);
                intent.putExtra("storeList", storeList);
                startActivity(intent);

            }
        });

        // 点击门店条目
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // 获取门店id,跳转门店详情
                if (type == 1) {
                    Intent intent = new Intent(NearbyStoreActivity.this, ProductListActivity.class);
                    intent.putExtra("brandId", brandId);
                    // 挑选商品进入时传递门店信息
                    intent.putExtra("storeId", storeList.get(position).getStoreId()); // 门店ID
                    intent.putExtra("storeName", storeList.get(position).getStoreName()); // 门店名称
                    startActivity(intent);
                    // 把brandid传递到全局里
                    GlobalState.fromDetailToShopFilag = 1;
                    GlobalState.brandId = brandId;
                } else {
                    Intent intent = new Intent(NearbyStoreActivity.this, ShopNearDetailActivity.class);
                    // 挑选商品进入时传递门店信息
                    intent.putExtra("storeId", storeList.get(position).getStoreId()); // 门店ID
                    intent.putExtra("storeName", storeList.get(position).getStoreName()); // 门店名称
                    intent.putExtra("brandName", storeList.get(position).getBrandName()); // 品牌名称
                    intent.putExtra("latitude", latitude); // 纬度
                    intent.putExtra("longitude", longitude); // 经度
                    intent.putExtra("positions", position);
                    startActivity(intent);
                }
            }
        });

        // 滑动监听
        storeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int totalItemCount) {
                // arg1 is the first visible index and arg2 the visible count. Their sum equals the
                // item total only when the last row is on screen, for example 6 + 4 == 10.
                if (arg1 + arg2 == totalItemCount) {
                    if (canLoadMore && storeList.size() < totalCount) {
                        // canLoadMore is cleared before the request, so the repeated scroll
                        // callbacks that fire while it runs cannot request the same page again.
                        canLoadMore = false;
                        pageNo++;
                        loadStores();
                    }
                }

            }
        });

    }

    // 定位SDK监听函数
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);

            if (location != null && mapView != null) {

                // Only a network or GPS fix updates the coordinates and the shared LocationHolder.
                // Other types with codes 68 and 62 go to the error handler, and any remaining type
                // is ignored while updates continue.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {

                    // These fields feed the parameters of loadStores, and LocationHolder makes the
                    // same fix available to other code.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    LocationHolder.latitude = location.getLatitude();
                    LocationHolder.longitude = location.getLongitude();

                    MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                    if (firstLocate) {
                        firstLocate = false;
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location
                                .getLatitude(), location.getLongitude()));
                        baiduMap.animateMapStatus(update);
                        // 加载附近门店数据
                        loadStores();
                    }

                    // Locating stops after each valid fix, so the one-second scan keeps running
                    // only while no usable fix has come.
                    locationClient.stop();

                } else if (location.getLocType() == 68) {
                    handler.sendEmptyMessage(0);
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {

                    // A nonzero network state leads to the authorization dialog (-1), and a zero
                    // state leads to the failure alert (0).
                    if (NetworkDetector.getNetworkState(NearbyStoreActivity.this) != 0) {
                        handler.sendEmptyMessage(-1);
                    } else {
                        handler.sendEmptyMessage(0);

                    }
                }

            } else {
                // A null location, or a callback after mapView is gone, is reported as a location
                // failure.
                handler.sendEmptyMessage(-2);
            }

        }

    }

    /**
     * 开启定位
     */
    private void startLocating() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 返回百度坐标
        // Requests a fix every 1000 ms until locationClient.stop is called.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    // 加载数据解析
    public void handleStoreList(StoreListBean mModel) {
        // A result of "0" means success. Any other result shows the server's message in a dialog
        // whose confirm button closes this screen.
        String status = mModel.getResult();
        if ("0".equals(status)) {// 获取数据成功
            // totalCount keeps its previous value when the field is empty, and parseInt throws on
            // a non-numeric value.
            if (!TextUtils.isEmpty(mModel.getTotalCount())) {
                totalCount = Integer.parseInt(mModel.getTotalCount());
            }
            if (mModel.getStoreList() != null && mModel.getStoreList().length > 0) {
                for (int i = 0; i < mModel.getStoreList().length; i++) {
                    storeList.add(mModel.getStoreList()[i]);
                }
                storeAdapter.setStoreList(storeList);
                storeAdapter.notifyDataSetChanged();
                // Paging is enabled again only after a non-empty page, so an empty page ends
                // scrolling loads.
                canLoadMore = true;
                needRefresh = false;
                // 如果是初次加载,正常数据的话,添加标识
                if (firstLoad) {
                    firstLoad = false;
                    // 添加标识层
                    addStoreMarkers();
                }

                storeListView.setVisibility(View.VISIBLE);
                emptyTipLayout.setVisibility(View.GONE);
            } else {
                // 无门店数据
                storeListView.setVisibility(View.GONE);
                emptyTipLayout.setVisibility(View.VISIBLE);
                if (type == 1) {
                    showAlert(getResources().getString(R.string.reminder), getResources().getString(
                            R.string.near_no_store_supply_take_out));
                }
            }
        } else {
            showAlert(getResources().getString(R.string.reminder), mModel.getMessage());
        }
    }

    // 加载门店列表数据请求
    public void loadStores() {
        // 参数
        HashMap<String, String> params = new HashMap<String, String>();
        // Coordinates are sent as decimal strings through concatenation, for example 31.2 becomes
        // "31.2", and 0.0 is sent if no fix has arrived.
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("brandId", brandId);
        params.put("uid", UtilMethod.getUid(NearbyStoreActivity.this));
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo + "");
        // In nearby-store mode no isProduct parameter is sent at all.
        if (type == 1) {
            // 需要传递表示获取有商品的字段,
            params.put("isProduct", "1");
        }
        addRequest(new ApiRequest(NearbyStoreActivity.this, ApiConstants.STORE_LIST_URL, params, new StoreListBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object result) {
                        handleStoreList((StoreListBean) result);
                    }
                }, new ApiRequest.ErrorListener() {
                    @Override
                    public void onError(RequestError error) {
                        // A failed next page rolls pageNo back and reopens paging, so scrolling to
                        // the bottom retries the same page. A failed first page only shows the
                        // alert.
                        if (pageNo > 1) {
                            pageNo--;
                            canLoadMore = true;
                        }
                        handler.sendEmptyMessage(0);
                    }
                }, true));
    }

    // 添加地图上标识
    public void addStoreMarkers() {
        // Stores lacking either coordinate are skipped and the rest get one marker each. The icon
        // is chosen by the first of three brand-name substrings the name contains, and a missing,
        // empty or unmatched name gets the fallback icon.
        for (int i = 0; i < storeList.size(); i++) {
            if (!TextUtils.isEmpty(storeList.get(i).getLatitude())
                    && !TextUtils.isEmpty(storeList.get(i).getLongitude())) {
                // parseDouble throws if a store's coordinate text is not numeric.
                double latitude = Double.parseDouble(storeList.get(i).getLatitude());
                double longitude = Double.parseDouble(storeList.get(i).getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);
                String brandName = storeList.get(i).getBrandName();
                MarkerOptions option;
                if (brandName == null || "".equals(brandName)) {
                    option = new MarkerOptions().position(latLng).icon(markerIconOther).zIndex(9).draggable(true);

                } else if (brandName.contains("示例便利店")) {
                    option = new MarkerOptions().position(latLng).icon(markerIconQj).zIndex(9).draggable(true);

                } else if (brandName.contains("示例快餐")) {
                    option = new MarkerOptions().position(latLng).icon(markerIconDks).zIndex(9).draggable(true);

                } else if (brandName.contains("示例面馆")) {
                    option = new MarkerOptions().position(latLng).icon(markerIconKsf).zIndex(9).draggable(true);

                } else {
                    option = new MarkerOptions().position(latLng).icon(markerIconOther).zIndex(9).draggable(true);
                }
                baiduMap.addOverlay(option);
            }
        }
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The rebuild restarts at page 1 with an empty list. firstLoad is not reset, so no new
        // markers are added.
        if (needRefresh) {
            pageNo = 1;
            storeList.clear();
            canLoadMore = false;
            loadStores();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // Locating is stopped before the listener is unregistered. When locating never started,
        // locationClient is null and both steps are skipped.
        stopLocating();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (mapView != null) {
            // The map view created in initView is released here along with the activity.
            mapView.onDestroy();
        }
        if (markerIconQj != null) {
            markerIconQj.recycle();
        }
        if (markerIconDks != null) {
            markerIconDks.recycle();
        }
        if (markerIconKsf != null) {
            markerIconKsf.recycle();
        }
        if (markerIconOther != null) {
            markerIconOther.recycle();
        }
        // This clears the shared reference only when it refers to this instance.
        if (currentInstance == this) {
            needRefresh = false;
            currentInstance = null;
        }
    }

    public void showAlert(String title, String msg) {
        // The isFinishing check keeps a dialog from being opened over a screen that is closing.
        if (NearbyStoreActivity.this != null && !NearbyStoreActivity.this.isFinishing()) {
            DialogUtils.createTwoButton(NearbyStoreActivity.this, title, msg, "", "", true, true,
                    new DialogUtils.TwoButtonDialogListenner() {
                        @Override
                        public void onConfirm() {
                            // 关闭界面
                            finish();
                        }

                        // Cancel performs no action here, so only confirm closes the screen.
                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    private void stopLocating() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * 定位及数据加载失败时的提示
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case -2: // 定位失败
                if (NearbyStoreActivity.this != null && !NearbyStoreActivity.this.isFinishing()) {
                    stopLocating();
                    showAlert("温馨提示", "获取定位失败,请检查相关配置!");
                }
                break;
            case -1: // 需要定位授权
                if (NearbyStoreActivity.this != null && !NearbyStoreActivity.this.isFinishing()) {
                    stopLocating();
                    showAuthorizeDialog("温馨提示", "领取电子卡需要您授权定位服务");
                }
                break;
            case 0: // 获取门店数据失败
                if (NearbyStoreActivity.this != null && !NearbyStoreActivity.this.isFinishing()) {
                    stopLocating();
                    showAlert("温馨提示", "获取门店数据失败,请检查网络配置!");
                }
                break;
            default:
                break;
            }
        }
    };

}
