/*
 * Shows a list of entries, first from a JSON copy cached in preferences and then from a server
 * request. onCreate wires the title and list, creates the adapter over an empty list, loads and
 * sorts the cached copy, and then fetches; the loading dialog appears only when no cached entries
 * were loaded. The request runs on a background thread and sends the app version, member grade,
 * city name and coordinates. A successful, non-empty reply is sorted with SortMoreBeanDataClass,
 * shown, and saved as the new cache. initAdapter must run before loadCachedData, which updates the
 * adapter, and initListView sets cityName before fetchMoreData sends it.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.MoreAdapter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.MoreDataBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.SortMoreBeanDataClass;
import com.evdavel.android.shopping.view.XListView;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
	
	private XListView listView;
	private MoreAdapter adapter;
	private LinearLayout leftTitleButton;
	private TextView titleText;
	private String cityName = "";

	@Override
	public void onRefreshData() {
		//什么都不做
		
	}

	private ArrayList<MoreDataBean> moreDataList;
	private PreferenceHelper dataCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		dataCache = PreferenceHelper.getInstance(this);
		
		setupTitle();
		initListView();
		initAdapter();
		
		loadCachedData();
		fetchMoreData();
	}
	
	private void setupTitle(){
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn );
		leftTitleButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("全部");
		leftTitleButton.setOnClickListener(this);
	}
	
	private void initListView(){
		listView = (XListView) findViewById(R.id.xlv_content);
		// Both pull gestures are off; the list is filled only from the cache and the single fetch.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		cityName = getIntent().getStringExtra("city_name");
	}
	
	private void initAdapter(){
		moreDataList = new ArrayList<MoreDataBean>();
		adapter = new MoreAdapter(MoreActivity.this, moreDataList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * If the cached JSON fails to parse, the exception is printed and moreDataList stays the empty
	 * list from initAdapter, so fetchMoreData then shows the loading dialog.
	 */
	private void loadCachedData(){
		String cacheContent = dataCache.getString("more_data_db");
		if (!TextUtils.isEmpty(cacheContent)) {
			try {
				moreDataList = JsonUtils.fromJson(cacheContent, 
						new TypeToken<ArrayList<MoreDataBean>>() {}.getType());
				Collections.sort(moreDataList, new SortMoreBeanDataClass());
				adapter.setUpdateData(moreDataList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void fetchMoreData(){
		
		if (moreDataList.size() <= 0) {// 没有缓存数据，显示加载滚动条
			showLoadingDialog();
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_version", UtilMethod.getAppVersion((Context) MoreActivity.this));
				// Sends "1" when MemberChecker reports a VIP member, otherwise "0".
				map.put("member_grade", MemberChecker.isVipMember(MoreActivity.this) ? "1": "0");
				map.put("city_name", cityName);
				map.put("lat", LocationHolder.latitude+"");
				map.put("lng", LocationHolder.longitude+"");
				
				ApiRequest request = new ApiRequest(MoreActivity.this, ApiConstants.MORE_DATA, map, 
						new ApiRequest.SuccessListener() {
					
					@Override
					public void onSuccess(String apiData, String apiCode, String apiMessage) {
						dismissLoadingDialog();
						try {
							// Parsing happens before the code check, so a reply that fails to
							// parse is caught and dropped whatever its code.
							moreDataList = JsonUtils.fromJson(apiData, 
									new TypeToken<ArrayList<MoreDataBean>>() {}.getType());
							
							if (!TextUtils.isEmpty(apiCode) && apiCode.equals("10000")) {
								// An empty list leaves the displayed entries and the saved cache
								// as they were, so a blank reply does not wipe earlier data.
								if (moreDataList.size() > 0) {
									dataCache.putString("more_data_db", apiData.toString());
									Collections.sort(moreDataList, new SortMoreBeanDataClass());
									adapter.setUpdateData(moreDataList);
								}
							} else {
								// When apiMessage is empty, the toast text is an empty string.
								String message = "";
								if (!TextUtils.isEmpty(apiMessage)) {
									message = apiMessage;
								}
								showToast(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new ApiRequest.ErrorListener() {
					
					@Override
					public void onError(RequestError error) {
						// On failure the dialog closes and whatever the cache showed stays on
						// screen.
						dismissLoadingDialog();
					}
				}, true);

				RequestDispatcher.dispatch(MoreActivity.this, request);
			}
		}).start();
		
		
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			finish();
			break;
		}
	}

}
