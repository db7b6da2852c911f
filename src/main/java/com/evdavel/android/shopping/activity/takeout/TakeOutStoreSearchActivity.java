/*
 * Shows a store search screen with a small, non-scrollable map that follows the device's position,
 * and a list of stores matching a typed keyword. onCreate builds the views and the map and wires
 * the listeners. It then starts location updates and, one second later, focuses the search field
 * and shows the keyboard. The keyboard's search action sends a signed request on a worker thread;
 * status "10000" replaces the list adapter with the parsed stores, and tapping a store opens the
 * booking screen with its ids. Each location fix is written to this activity, to the static
 * LocationHolder fields and to the map, whose lifecycle calls follow the activity's.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.takeout.TakeoutStoreAdapter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.TakeoutStoreInfo;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门店查询
 */
public class TakeOutStoreSearchActivity extends BaseActivity {

	private LinearLayout backButton;
	private TextView ordersText;
	private TextView titleText;

	private FrameLayout mapContainer;
	private RelativeLayout mapRelativeLayout;
	private LinearLayout mapLayout;

	private ListView listView;
	private LinearLayout emptyLayout;
	private TextView tipsText;

	private EditText searchEdit;
	/**
	 * Each successful response replaces this list. Null data sets it to null but leaves the
	 * previous adapter showing.
	 */
	private List<TakeoutStoreInfo> stores = new ArrayList<TakeoutStoreInfo>();

	private TakeoutStoreAdapter storeAdapter;

	/**
	 * initMap and startLocation create these. onResume, onPause and onDestroy assume both exist,
	 * which holds once onCreate has run.
	 */
	public MapView mapView;
	public LocationClient locationClient;
	public StoreLocationListener locationListener = new StoreLocationListener();;

	private BaiduMap baiduMap;
	private UiSettings uiSettings;

	/**
	 * The latest fix, in the bd09ll coordinates set in startLocation. It stays 0.0 until the first
	 * fix arrives.
	 */
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_takeout_store_search);
		initViews();
		bindListeners();
		// This runs after initViews because location fixes drive baiduMap, which initMap creates
		// there.
		initLocationAndFocus();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.left_title_btn);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("门店查询");
		ordersText = (TextView) findViewById(R.id.right_title_text);
		ordersText.setVisibility(View.VISIBLE);
		ordersText.setText("我的订单");

		searchEdit = (EditText) findViewById(R.id.et_search);

		mapContainer = (FrameLayout) findViewById(R.id.ll_map);
		mapRelativeLayout = (RelativeLayout) findViewById(R.id.map_rl);
		mapLayout = (LinearLayout) findViewById(R.id.maplayout);
		listView = (ListView) findViewById(R.id.listview);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		tipsText = (TextView) findViewById(R.id.tips);

		mapContainer.setVisibility(View.VISIBLE);
		initMap();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				finish();
			}
		});

		ordersText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent toOrdersActivity = new Intent(TakeOutStoreSearchActivity.this, TakeoutOrdersActivity.class);
				startActivity(toOrdersActivity);
			}

		});

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The window token comes from whichever view currently has focus. After the
					// keyboard is hidden, the search runs with the field's current text.
					imm.hideSoftInputFromWindow(TakeOutStoreSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					searchStores(searchEdit.getText().toString(), true);
					// Returning true consumes the search action; any other action returns false
					// and is left to the editor.
					return true;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The item comes from the adapter, which holds the list from the latest successful
				// search.
				TakeoutStoreInfo info = (TakeoutStoreInfo) storeAdapter.getItem(position);
				Intent intent = new Intent(TakeOutStoreSearchActivity.this, TakeOutBookOrderActivity.class);
				intent.putExtra("store_id", info.getStore_id());
				intent.putExtra("merchant_id", info.getMerchant_id());
				startActivity(intent);
			}

		});

	}

	private void initLocationAndFocus() {
		startLocation();

		// This is posted to the main thread one second later, so the focus and keyboard requests
		// run after onCreate has returned.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				searchEdit.requestFocus();
				KeyboardUtils.showKeyboard(TakeOutStoreSearchActivity.this);
			}
		}, 1000);

	}

	private void searchStores(final String pWord, boolean bLoading) {
		// The loading dialog is shown on the UI thread before the worker starts, and both
		// callbacks remove it.
		this.showDialog(DIALOG_LOADING);
		new Thread(new Runnable() {
			public void run() {

				// Keeps the first 10 digits of the millisecond clock, which are whole seconds
				// while that value has 13 digits. For example, 1234567890123 becomes 1234567890.
				long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
				// The signature covers SIGN_PREFIX plus that seconds value, so timestamp and sign
				// are sent as a matched pair.
				String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp, SignUtils.getSignKey());
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("timestamp", timestamp + "");
				params.put("sign", sign);
				// The keyword is read from the field when this thread runs.
				params.put("keyword", searchEdit.getText().toString());

				ApiRequest entityRequest = new ApiRequest(TakeOutStoreSearchActivity.this, ApiConstants.TAKEOUT_STORE_SEARCH_URL, params, null, new ApiRequest.SuccessListener2() {

					@Override
					public void onSuccess(JsonObject response, String status_code, String msg) {
						// Every outcome dismisses dialog 0 first, which pairs it with the
						// showDialog(DIALOG_LOADING) before the request.
						removeDialog(DIALOG_LOADING);
						if (status_code.equals("10000")) {

							Gson gson = new Gson();
							// The data field is parsed as a JSON array of TakeoutStoreInfo, and
							// each non-null result gets a new adapter.
							stores = gson.fromJson(response.get("data"), new TypeToken<List<TakeoutStoreInfo>>() {
							}.getType());
							if (stores != null) {
								storeAdapter = new TakeoutStoreAdapter(TakeOutStoreSearchActivity.this);
								storeAdapter.setActivityList(stores);
								listView.setAdapter(storeAdapter);
							}
						} else {

							// Any other status code shows the server's message as a toast.
							Toast toast = Toast.makeText(TakeOutStoreSearchActivity.this, msg, Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}

					}
				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError volleyError) {
						removeDialog(DIALOG_LOADING);
						Toast toast = Toast.makeText(TakeOutStoreSearchActivity.this, "网络请求出错！", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				}, true);
				RequestDispatcher.dispatch(TakeOutStoreSearchActivity.this, entityRequest);
			}
		}).start();
	}

	@Override
	public void onRefreshData() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view receives the activity's resume and pause, so it starts and stops along with
		// the screen.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Location callbacks are removed and the client is stopped before the map is destroyed, so
		// no fix reaches a destroyed map.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		super.onDestroy();
	}

	public void initMap() {
		// The map view is built in code and added to map_rl, not declared in the layout.
		mapView = new MapView(this);
		View child = mapView.getChildAt(1);
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);
		}
		mapRelativeLayout.addView(this.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// Zoom 14 is applied once here. Later fixes only move the center and leave the zoom as it
		// is.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

		uiSettings = baiduMap.getUiSettings();
		// With scroll gestures off, only location fixes change the map's center.
		uiSettings.setScrollGesturesEnabled(false);
	}

	private void startLocation() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll makes each fix arrive as a latitude and longitude in that system, which is what
		// MyLocationData and LatLng receive in the listener.
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms, so onReceiveLocation keeps running until onDestroy stops
		// the client.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public class StoreLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			VdsAgent.onReceiveLocation(this, location);
			// A fix is dropped if it has no location or if mapView is not yet set.
			if ((location != null) && (mapView != null)) {

				latitude = location.getLatitude();
				longitude = location.getLongitude();

				// The fix is also copied into the static LocationHolder fields, which outlive this
				// activity.
				LocationHolder.latitude = location.getLatitude();
				LocationHolder.longitude = location.getLongitude();

				// Direction is fixed at 100, and accuracy comes from the fix's radius.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				// Each fix recenters the map on the new coordinates with an animation.
				MapStatusUpdate localMapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));

				if ((TakeOutStoreSearchActivity.this.mapView != null) && (baiduMap != null) && (null != localMapStatusUpdate)) {
					baiduMap.animateMapStatus(localMapStatusUpdate);
				}

			}

		}
	}

}
