/*
 * Shows a paged, pull-to-refresh list of activities narrowed by city, brand, hot flag and filter
 * choices, and opens a detail screen for a tapped row. Each load needs coordinates: refreshData
 * uses stored ones or starts a location request whose first fix triggers the load. loadActivities
 * queries on a worker thread and posts the result to handler, which stores it in activityListBean
 * and calls updateList on the main thread. The load type decides the merge: 1 and 2 replace the
 * list, 3 appends a page. Filter and city results arrive in onActivityResult, which resets paging
 * and reloads.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.adapter.AllActivivtylistAdapter;
import com.evdavel.android.shopping.bussiness.bussinessImpl.AllActivityBussinessImpl;
import com.evdavel.android.shopping.model.ActivityListBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AllActivityListAcitivity extends BaseActivity implements View.OnClickListener {

	private SmartRefreshLayout refreshLayout;
	private ListView listView;

	/**
	 * Query parameters passed unchanged to the business call on every load; they start empty and
	 * are overwritten by intent extras or activity results.
	 */
	private String cityId = "";
	private String isHot = "";
	private String keyword = "";
	private String activityType = "";
	private String currencyType = "";
	private String integralType = "";
	private String brandId = "";

	private ActivityListBean activityListBean;
	private TextView titleText;

	/**
	 * Paging state: pageNo is 1-based and reset to 1 by every full reload, while totalCount comes
	 * from the last successful response and caps load-more.
	 */
	private int pageSize = 8;
	private int pageNo = 1;
	private int totalCount;
	private ArrayList<ActivityListBean.ActivitysList> activityList = new ArrayList<>();
	private AllActivivtylistAdapter adapter;
	LinearLayout emptyLayout;
	TextView emptyText;

	private double longitude;
	private double latitude;
	/**
	 * Selection tags sent to the filter screen so it can show the current choices, and read back
	 * from its result with the same defaults, -1 and 0 for actHeatTag.
	 */
	private int actTypeTag = -1;
	private int cardTypeTag = -1;
	private int jifenTag = -1;
	private int actHeatTag = 0;
	private PreferenceHelper prefsHelper;
	private String firstRefreshFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_allactivitylist);
		initTitleBar();
		prefsHelper = PreferenceHelper.getInstance(this);
		firstRefreshFlag = prefsHelper.getString("isFirstAllActivityListRefresh");
		// brandId and isHot are set only from the launching intent here; isHot can later be
		// replaced by a filter result.
		if (getIntent() != null) {
			brandId = getIntent().getStringExtra("brandId");
			isHot = getIntent().getStringExtra("isHot");
		}
		// Coordinates from an earlier fix are reused; if either is 0, refreshData locates first.
		longitude = LocationHolder.longitude;
		latitude = LocationHolder.latitude;

		// initViews must run before initRefresh, which attaches listeners to the views it looks
		// up.
		initViews();
		refreshData();
		initRefresh();
	}

	private void initRefresh() {
		refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// More pages exist while fewer rows are held than totalCount. Example: with
				// pageSize 8 and totalCount 20, loading pages 2 and 3 brings the list to 16 and
				// then 20 rows, and the next pull disables load-more.
				if (activityList.size() < totalCount) {
					pageNo++;
					loadActivities(3);
				} else {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					refreshLayout.setEnableLoadMore(false);
				}

			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A pull-to-refresh restarts at page 1 with type 2, which clears the list before
				// adding the result, and re-enables load-more that an exhausted list may have
				// switched off.
				pageNo = 1;
				loadActivities(2);
				refreshLayout.setEnableRefresh(true);
				refreshLayout.setEnableLoadMore(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				HashMap<String, String> map = new HashMap<String, String>();
				// position indexes activityList directly, the same list the adapter was given.
				map.put("ID", activityList.get(position).getId());
				UtilMethod.umengSelfOnclickEvent(AllActivityListAcitivity.this, "NKB029", map);

				Intent intent = new Intent(AllActivityListAcitivity.this, ActDetailActivity.class);
				intent.putExtra("activityId", activityList.get(position).getId());
				startActivity(intent);
			}
		});

		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Tapping the empty view retries a full load, locating again if no coordinates are
				// known.
				pageNo = 1;
				refreshData();
			}
		});
	}

	private void initViews() {
		emptyText = (TextView) findViewById(R.id.tv_nulldata_txt);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		listView = (ListView) findViewById(R.id.xlv_actlistview);
		titleText = (TextView) findViewById(R.id.title_text);
		emptyLayout = (LinearLayout) findViewById(R.id.null_msg_layout);
		findViewById(R.id.title_btn).setOnClickListener(this);
		findViewById(R.id.left_title_btn).setOnClickListener(this);
		findViewById(R.id.right_title_btn).setOnClickListener(this);

	}

	private void refreshData() {
		showLoadingDialog();
		// Both coordinates must be non-zero to query at once; otherwise the load waits for the
		// first fix in LocationReceiver.
		if (0d != longitude && latitude != 0d) {
			loadActivities(1);
		} else {
			startLocation();
		}
	}

	private void startLocation() {
		// Any running client is stopped before a new one replaces it, so the old client stops
		// reporting fixes.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		// Requests GPS, bd09ll coordinates, addresses and a fix every 1000 ms; the receiver stops
		// the client after its first non-null fix.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.left_title_btn:
				finish();
				break;
			// The city picker and the filter screen share request code 1001; onActivityResult
			// tells their answers apart by result code instead.
			case R.id.title_btn:
				Intent intent = new Intent(this, CityListActivity.class);
				startActivityForResult(intent, 1001);
				break;
			case R.id.right_title_btn:
				Intent intent2 = new Intent(this, ActFilterActivity.class);
				intent2.putExtra("acttypeTag", actTypeTag);
				intent2.putExtra("cardtypeTag", cardTypeTag);
				intent2.putExtra("jifenTag", jifenTag);
				intent2.putExtra("actheatTag", actHeatTag);
				startActivityForResult(intent2, 1001);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1002 carries filter choices and their tags; the list is emptied at once,
		// then page 1 is loaded with type 1.
		if (resultCode == 1002) {
			if (data != null) {
				activityType = data.getStringExtra("activityType");
				currencyType = data.getStringExtra("currencyType");
				integralType = data.getStringExtra("IntegralType");
				isHot = data.getStringExtra("isHot");
				actTypeTag = data.getIntExtra("acttypeTag", -1);
				cardTypeTag = data.getIntExtra("cardtypeTag", -1);
				jifenTag = data.getIntExtra("jifenTag", -1);
				actHeatTag = data.getIntExtra("actheatTag", 0);

				// Clearing and notifying the adapter first keeps rows from the old filter off
				// screen while the new request runs.
				activityList.clear();
				if (adapter != null) {
					adapter.setActivityList(activityList);
					adapter.notifyDataSetChanged();
				}
				showLoadingDialog();
				pageNo = 1;
				refreshLayout.setEnableLoadMore(true);
				loadActivities(1);
			}
		} else if (resultCode == 1003) {
			if (data != null) {
				cityId = data.getStringExtra("cityId");
				if (!UtilMethod.isNotNull(cityId)) {
					longitude = LocationHolder.longitude;
					latitude = LocationHolder.latitude;
				}
				String cityName;
				if (!TextUtils.isEmpty(data.getStringExtra("cityName")))
					cityName = data.getStringExtra("cityName");
				else
					cityName = this.getResources().getString(R.string.all_country);
				titleText.setText(cityName);
				activityList.clear();
				if (adapter != null) {
					adapter.setActivityList(activityList);
					adapter.notifyDataSetChanged();
				}
				showLoadingDialog();
				pageNo = 1;
				refreshLayout.setEnableLoadMore(true);
				loadActivities(1);
			}
		}

	}

	/**
	 * Runs the query off the main thread and hands the result to handler. The result is passed
	 * with the message and stored in activityListBean on the main thread.
	 */
	public void loadActivities(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Fields are read when the worker runs, and numbers are sent as their string
					// forms, for example pageSize 8 as "8".
					ActivityListBean bean = AllActivityBussinessImpl.getInstancer().getAllAcitivity(AllActivityListAcitivity.this,
							cityId, isHot, longitude + "", latitude + "", keyword, activityType, currencyType,
							integralType, brandId, pageSize + "", pageNo + "");
					Message msg = Message.obtain();
					msg.what = 0;
					msg.arg1 = type;
					msg.obj = bean;
					// what 0 carries the load type in arg1 and the bean in obj; any exception
					// sends what -1 with no data instead.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	@Override
	public void onRefreshData() {

	}

	/**
	 * Merges activityListBean into the list according to type and switches between the list and
	 * the empty view. A result of "0" counts as success; any other result puts the server message,
	 * or a network text when it is empty, with a reload prompt into the empty view.
	 */
	public void updateList(int type) {
		if (activityListBean != null) {
			if (TextUtils.equals(activityListBean.getResult(), "0")) {
				// Saves the second space-separated token of the current time string under
				// refreshAllActivityTime.
				prefsHelper.putString("refreshAllActivityTime", DateUtils.getCurrentTime().split(" ")[1]);
				// Only the first successful response sets the title from the returned city name,
				// so later loads keep a title chosen in the city picker.
				if (firstLoad) {
					firstLoad = false;
					titleText.setText(!TextUtils.isEmpty(activityListBean.getCityName()) ?
							activityListBean.getCityName() : this.getResources().getString(R.string.all_country));
				}
				switch (type) {
					// Type 1 calls onRefreshData and then falls through into type 2, so both clear
					// the list; type 3 matches no case and appends the new page.
					case 1:
						onRefreshData();
					case 2:
						activityList.clear();
						break;
				}
				for (int i = 0; i < activityListBean.getActivitysList().length; i++) {
					activityList.add(activityListBean.getActivitysList()[i]);
				}
				// An empty total becomes 0, which makes the next load-more disable itself.
				totalCount = !TextUtils.isEmpty(activityListBean.getTotalCount()) ?
						Integer.parseInt(activityListBean.getTotalCount()) : 0;
				if (activityList.size() > 0) {
					// The adapter is created on the first non-empty result and reused after that.
					if (adapter == null) {
						adapter = new AllActivivtylistAdapter(this);
						adapter.setActivityList(activityList);
						listView.setAdapter(adapter);
					} else {
						adapter.setActivityList(activityList);
						adapter.notifyDataSetChanged();
					}
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				emptyText.setText((!TextUtils.isEmpty(activityListBean.getMessage()) ? activityListBean
						.getMessage() : this.getResources().getString(R.string.the_current_network)) + "，点击空白处重新加载！");
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		} else {
			emptyText.setText("数据获取失败，点击空白处重新加载！");
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	/**
	 * Created with the activity, so it handles messages on the main thread where list and view
	 * updates must happen. Every message first dismisses the loading dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			dismissLoadingDialog();
			switch (message.what) {
				case 0:
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					int type = message.arg1;
					activityListBean = (ActivityListBean) message.obj;
					updateList(type);
					break;
				case -1:
					// A failure keeps the current list and only shows a tip dialog.
					showTipDialog(getResources().getString(R.string.reminder),
							"加载失败，数据异常！");
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					break;
			}
		}
	};

	public LocationClient locationClient;
	public LocationReceiver locationReceiver = new LocationReceiver();
	/**
	 * Cleared by the first successful updateList so the title is taken from the server only once.
	 */
	private boolean firstLoad = true;

	/**
	 * Receives fixes from locationClient; a non-null fix updates this screen's and
	 * LocationHolder's coordinates and city, stops the client and loads page 1 with type 1.
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			VdsAgent.onReceiveLocation(this, location);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				LocationHolder.latitude = location.getLatitude();
				LocationHolder.longitude = location.getLongitude();
				LocationHolder.city = location.getCity();
				locationClient.stop();
				loadActivities(1);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so analytics sees when this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stopping the client here means no further fixes reach the receiver and trigger loads
		// after the screen is destroyed.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
