/*
 * Shows a Baidu map with store markers and plans a driving route from the device's position to a
 * tapped marker. With pageType 0 it draws one marker per entry in the serialized storeList and
 * stores the list index in the marker's extras. Any other pageType draws a single marker from the
 * latitude, longitude and shop extras. LocationClient runs until the first network or GPS fix,
 * which becomes the route start and map centre; failures go through handler, which stops location
 * and shows a tip dialog. Tapping a marker opens an info window whose buttons dial the shop or
 * request a route. The search result then draws an overlay that takes over marker clicks.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.util.overlay.RouteController;
import com.evdavel.android.util.overlay.RouteOverlay;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements
        OnGetRoutePlanResultListener {

    private UiSettings uiSettings;
    private MapView mapView;
    private String title;
    private ArrayList<StoreListBean.StoreList> storeList;

    /**
     * This is obtained from mapView in onCreate. Markers, the location dot, info windows and route
     * overlays are all added through it.
     */
    BaiduMap baiduMap;
    public LocationClient locationClient;
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * These stay 0.0 until LocationReceiver accepts a fix, and planDrivingRoute uses them as the
     * route start point.
     */
    private double currentLatitude, currentLongitude;

    /**
     * Only one info window is shown at a time; each marker tap builds a new one and replaces it.
     */
    private InfoWindow infoWindow;

    /**
     * The four icons are built when the activity is constructed and shared by every marker. They
     * are recycled in onDestroy.
     */
    private BitmapDescriptor qjMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_qj);
    private BitmapDescriptor dksMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_dks);
    private BitmapDescriptor ksfMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ksf);
    private BitmapDescriptor otherMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_other);

    RouteLine routeLine = null;
    RoutePlanSearch routePlanSearch = null;
    /**
     * This holds the last drawn route overlay so planDrivingRoute can remove it before a new
     * search.
     */
    RouteController routeController = null;
    private int pageType = 0;// 0: store list, otherwise a single shop

    private double targetLatitude, targetLongitude;// store information
    private String shopName, shopAddress, shopPhone, brandNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.bmapView);
        ((TextView) findViewById(R.id.right_title_text)).setText(getResources().getString(R.string.close));

        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        baiduMap.setMyLocationEnabled(true);
        // This sets the initial zoom level. Later location fixes use newLatLng, which moves the
        // centre but keeps this zoom.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(mapStatusUpdate);
        uiSettings.setCompassEnabled(true);
        // Route results come back asynchronously to this activity's onGet...RouteResult methods.
        // Only the driving result is handled.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            storeList = (ArrayList<StoreListBean.StoreList>) getIntent().getSerializableExtra("storeList");
            pageType = getIntent().getIntExtra("pageType", 0);
            // A missing coordinate defaults to 0, and addBrandMarker treats a 0 coordinate as no
            // shop position.
            targetLatitude = getIntent().getDoubleExtra("latitude", 0);
            targetLongitude = getIntent().getDoubleExtra("longitude", 0);
            brandNames = getIntent().getStringExtra("brandNames");
            shopName = getIntent().getStringExtra("shopname");
            shopAddress = getIntent().getStringExtra("shopAddress");
            shopPhone = getIntent().getStringExtra("shopPhone");
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.title_text)).setText(title);
        } else {
            ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.map));
        }
        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                finish();
            }
        });
        findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                finish();
            }
        });
        // Location starts before the markers are drawn; the fix arrives later through
        // locationListener and recentres the map.
        startLocation();

        if (pageType == 0) {
            // A null or empty list draws no markers, so no store info window can open.
            if (storeList != null && storeList.size() > 0) {
                addStoreMarkers();
            }
        } else {
            addBrandMarker(brandNames);
        }
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (pageType == 0) {
                    // "pos" is the index that addStoreMarkers stored, and it is read back into
                    // storeList for the name, address and phone.
                    final int storeIndex = marker.getExtraInfo().getInt("pos");
                    LatLng latlng = marker.getPosition();
                    View popupWindows = MapActivity.this.getLayoutInflater().inflate(R.layout.map_popupwindow_layout, null);
                    TextView shopNameText = (TextView) popupWindows.findViewById(R.id.shopname_text);
                    TextView addressText = (TextView) popupWindows.findViewById(R.id.address_text);
                    LinearLayout phoneBtn = (LinearLayout) popupWindows.findViewById(R.id.phone_btn);
                    LinearLayout gpsBtn = (LinearLayout) popupWindows.findViewById(R.id.gps_btn);

                    shopNameText.setText(storeList.get(storeIndex).getStoreName());
                    addressText.setText(storeList.get(storeIndex).getAddress());

                    phoneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View arg0) {
                            VdsAgent.onClick(this, arg0);
                            UtilMethod.dialPhoneNo(MapActivity.this,
                                    storeList.get(storeIndex).getPhone());
                        }
                    });

                    gpsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View arg0) {
                            VdsAgent.onClick(this, arg0);
                            planDrivingRoute(marker.getPosition());
                        }
                    });
                    // The third argument is InfoWindow's vertical offset from the marker position.
                    infoWindow = new InfoWindow(popupWindows, latlng, -47);
                    baiduMap.showInfoWindow(infoWindow);
                } else {
                    LatLng latlng = marker.getPosition();
                    View popupWindows = MapActivity.this.getLayoutInflater().inflate(R.layout.map_popupwindow_layout, null);
                    TextView shopNameText = (TextView) popupWindows.findViewById(R.id.shopname_text);
                    TextView addressText = (TextView) popupWindows.findViewById(R.id.address_text);
                    LinearLayout phoneBtn = (LinearLayout) popupWindows.findViewById(R.id.phone_btn);
                    LinearLayout gpsBtn = (LinearLayout) popupWindows.findViewById(R.id.gps_btn);

                    shopNameText.setText(shopName);
                    addressText.setText(shopAddress);

                    phoneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View arg0) {
                            VdsAgent.onClick(this, arg0);
                            UtilMethod.dialPhoneNo(MapActivity.this, shopPhone);
                        }
                    });

                    gpsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View arg0) {
                            VdsAgent.onClick(this, arg0);
                            planDrivingRoute(marker.getPosition());
                        }
                    });
                    infoWindow = new InfoWindow(popupWindows, latlng, -47);
                    baiduMap.showInfoWindow(infoWindow);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void startLocation() {
        locationClient = new LocationClient(this); // 声明LocationClient类
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // This asks for a fix every 1000 ms. Updates keep arriving until a usable fix or an error
        // stops the client.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Only locType 161 or 61 (GPS) is accepted as a fix. It updates the shared LocationHolder, the route start
     * point, the location dot and the map center, then stops updates. Types 68 and 62 are reported
     * through handler messages. Any other type is ignored and updates keep running.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
            if (location != null && mapView != null) {
                // The fix is also written to the static LocationHolder fields, so the position
                // remains available after this activity ends.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                    LocationHolder.latitude = location.getLatitude();
                    LocationHolder.longitude = location.getLongitude();
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();

                    // The accuracy circle uses the fix's radius, and the coordinates are passed on
                    // unchanged because the client was set to the map's coordinate type.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius()).direction(100)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);

                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    baiduMap.animateMapStatus(u);

                    // Stopping after the first accepted fix keeps later fixes from recentring the
                    // map every second.
                    locationClient.stop();
                } else if (location.getLocType() == 68) {
                    handler.sendEmptyMessage(0);
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    // A non-zero network state sends -1 and a zero state sends 0, so the two cases
                    // show different dialogs.
                    if (NetworkDetector.getNetworkState(MapActivity.this) != 0) {
                        handler.sendEmptyMessage(-1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            } else {
                // A null location, or a mapView not yet assigned, sends 1.
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void addStoreMarkers() {
        // Entries missing either coordinate are skipped, but i still advances, so each stored
        // "pos" matches the entry's storeList index even with gaps. The coordinates must be
        // numeric text, or parseDouble throws NumberFormatException.
        for (int i = 0; i < storeList.size(); i++) {
            if (!TextUtils.isEmpty(storeList.get(i).getLatitude())
                    && !TextUtils.isEmpty(storeList.get(i).getLongitude())) {
                double latitude = Double.parseDouble(storeList.get(i).getLatitude());
                double longitude = Double.parseDouble(storeList.get(i).getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions overlayOptions;
                String brandName = storeList.get(i).getBrandName();

                // The icon is picked by brand-name substring, and the first match in this order
                // wins. A null or empty brand, or one matching none of the substrings, gets the
                // generic icon.
                if (brandName != null && !"".equals(brandName)) {
                    if (brandName.contains("全家便利店")) {
                        overlayOptions = new MarkerOptions().position(latLng).icon(qjMarkerIcon).zIndex(9).draggable(true);
                    } else if (brandName.contains("德克士")) {
                        overlayOptions = new MarkerOptions().position(latLng).icon(dksMarkerIcon).zIndex(9).draggable(true);

                    } else if (brandName.contains("康师傅私房牛肉面")) {
                        overlayOptions = new MarkerOptions().position(latLng).icon(ksfMarkerIcon).zIndex(9).draggable(true);
                    } else {
                        overlayOptions = new MarkerOptions().position(latLng).icon(otherMarkerIcon).zIndex(9).draggable(true);
                    }
                } else {
                    overlayOptions = new MarkerOptions().position(latLng).icon(otherMarkerIcon).zIndex(9).draggable(true);
                }
                Marker marker = (Marker) (baiduMap.addOverlay(overlayOptions));
                Bundle extraInfo = new Bundle();
                extraInfo.putInt("pos", i);
                marker.setExtraInfo(extraInfo);
            }
        }
    }

    public void addBrandMarker(String brandName) {
        // If either coordinate is exactly 0, no marker is drawn at all.
        if (targetLatitude != 0 && targetLongitude != 0) {
            LatLng latLng = new LatLng(targetLatitude, targetLongitude);
            MarkerOptions overlayOptions;
            // This follows the same first-match order as addStoreMarkers, testing a brand-name
            // substring for each branded icon.
            if (brandName != null && !"".equals(brandName)) {
                if (brandName.contains("全家")) {
                    overlayOptions = new MarkerOptions().position(latLng).icon(qjMarkerIcon).zIndex(9).draggable(true);
                } else if (brandName.contains("德克士")) {
                    overlayOptions = new MarkerOptions().position(latLng).icon(dksMarkerIcon).zIndex(9).draggable(true);
                } else if (brandName.contains("康师傅")) {
                    overlayOptions = new MarkerOptions().position(latLng).icon(ksfMarkerIcon).zIndex(9).draggable(true);
                } else {
                    overlayOptions = new MarkerOptions().position(latLng).icon(otherMarkerIcon).zIndex(9).draggable(true);
                }
            } else {
                overlayOptions = new MarkerOptions().position(latLng).icon(otherMarkerIcon).zIndex(9).draggable(true);
            }

            Marker marker = (Marker) (baiduMap.addOverlay(overlayOptions));
            Bundle extraInfo = new Bundle();
            // This bundle carries no "pos" key; the single-shop branch of the click handler reads
            // the shop fields instead of the extras.
            marker.setExtraInfo(extraInfo);
        }
    }

    /**
     * Supplies the start and end icons that RouteOverlay draws at the ends of a driving route. A
     * new descriptor is built on each call.
     */
    private class DrivingRouteOverlay extends RouteOverlay {

        public DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    /**
     * The previous route is cleared first so only one route shows. The search is asynchronous; the
     * result arrives in onGetDrivingRouteResult.
     */
    public void planDrivingRoute(LatLng latLng) {
        if (routeController != null) {
            routeController.removeFromMap();
        }
        PlanNode star = PlanNode.withLocation(new LatLng(currentLatitude, currentLongitude));
        PlanNode en = PlanNode.withLocation(latLng);
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(star).to(en));
    }

    /**
     * The handler is created on the main thread as a field, so handleMessage runs there. Codes -1,
     * 0 and 1 come from LocationReceiver. Each one stops location and shows its dialog only while
     * the activity is not finishing.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    if (MapActivity.this != null && !MapActivity.this.isFinishing()) {
                        stopLocation();
                        showTipDialog("温馨提示", "领取电子卡需要您授权定位服务");
                    }
                    break;
                case 0:
                    if (MapActivity.this != null && !MapActivity.this.isFinishing()) {
                        stopLocation();
                        showTipDialog("温馨提示", "获取门店数据失败,请检查网络配置!");
                    }
                    break;
                case 1:
                    if (MapActivity.this != null && !MapActivity.this.isFinishing()) {
                        stopLocation();
                        showTipDialog("温馨提示", "获取定位失败,请检查相关配置!");
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error shows the "not found" toast before the checks below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            Toast toast = Toast.makeText(MapActivity.this, getResources().getString(R.string.sorry_no_find), Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        }
        // An ambiguous address returns here. Any other error falls through, and the NO_ERROR check
        // skips drawing.
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first of the returned route lines is drawn.
            routeLine = (RouteLine) result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            routeController = overlay;
            // The overlay replaces the marker listener set in onCreate, so after a route is drawn,
            // tapping a store marker no longer opens its info window.
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // zoomToSpan refits the camera to the route and overrides the earlier zoom of 14.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    protected void onDestroy() {
        // Teardown stops location, detaches the listener, frees the search and map view, and then
        // recycles the shared marker icons.
        super.onDestroy();
        stopLocation();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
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
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null and isStarted checks let this run safely from both handler and onDestroy, even
        // when the client was never created or was already stopped by a fix.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

}
