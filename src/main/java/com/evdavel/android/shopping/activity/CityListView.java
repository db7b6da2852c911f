/*
 * Builds a city picker screen. It inflates a layout, wires a letter index bar with a floating
 * letter overlay, and fills a pinned-header list from static collections in CityListData. init
 * either requests the city list over the network, whose success callback runs parse, or, when the
 * static list already has entries, goes straight to the handler that attaches the adapter. parse
 * prepends a nationwide entry and a located-city entry, groups cities by first letter, sorts the
 * groups and records where each group starts. Location fixes are written to LocationHolder and
 * trigger init again; the overlay window and the location client are released when the view
 * detaches.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evdavel.android.R;
import com.evdavel.android.net.CommonNetHelper;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.ErrorInfo;
import com.evdavel.android.shopping.adapter.CityListAdapter;
import com.evdavel.android.shopping.model.CityListBean;
import com.evdavel.android.shopping.model.CityListData;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.view.MyLetterListView;
import com.evdavel.android.shopping.view.PinnedHeaderListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListView {
	/**
	 * Stays null until InitLocation runs, which is why the detach handler checks it before
	 * unregistering.
	 */
	public LocationClient mLocationClient;
	public MyLocationListener myListener = new MyLocationListener();
	
	public interface CallBack {
		public void callBack(String regionname, String regionid);
	}

	/**
	 * On a non-null fix, stores the coordinates and city in static LocationHolder fields, calls
	 * init(false) and stops the client, so one fix is used. If the list was already built, init
	 * only recreates the adapter, and the located-city entry keeps its earlier text.
	 */
	public class MyLocationListener  implements BDLocationListener {   
        @Override   
        public void onReceiveLocation(BDLocation location) {   
        	if(location!=null){
        		LocationHolder.latitude = location.getLatitude();
        		LocationHolder.longitude = location.getLongitude();
        		LocationHolder.city = location.getCity();
        		init(false);
        		mLocationClient.stop();
        	}
        }   
    } 
	/**
	 * Needs the activity field, so it must run after the constructor. It asks for GPS, bd09ll
	 * coordinates, a 1000 ms scan span and address data, so getCity can be filled in the listener.
	 */
	public void InitLocation(){	
			mLocationClient=new LocationClient(activity);
			mLocationClient.registerLocationListener(myListener);
			LocationClientOption option=new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		
	}
	
	
	private CityListActivity activity;
	private CallBack callBack;
	private View mCityListView;
	private PinnedHeaderListView cityListView;
	private CityListAdapter cityListAdapter;
	private EditText cityListSearch;
	private ImageButton btnSearchClear;
	private TextView mOverlay;
	private MyLetterListView mMyLetterListView;
	private WindowManager mWindowManager;
	private OverlayThread mOverlayThread;
	/**
	 * Matches strings whose first character is an ASCII letter or a comma. Entries with any other
	 * first letter go into the "#" section.
	 */
	public static final String FORMAT = "^[a-z,A-Z].*$";

	/**
	 * The data is not loaded here. The caller must still call init, or InitLocation, which calls
	 * init on its first fix.
	 */
	public CityListView(CityListActivity activity, CallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		mCityListView = activity.getLayoutInflater().inflate(R.layout.citylist_layout, null);
		findViewById();
		setListener();
		initOverlay();
	}

	/**
	 * When the static list is empty, it fetches from the network. Otherwise it reuses the cached
	 * entries and only rebuilds the adapter through the handler.
	 */
	public void init(boolean isDebug) {
		if (CityListData.cityListResult.size() == 0) {
			getData();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	private void findViewById() {
		mMyLetterListView = (MyLetterListView) mCityListView.findViewById(R.id.myletterlistview);
		cityListView = (PinnedHeaderListView) mCityListView.findViewById(R.id.cityListView);
		cityListSearch = (EditText) mCityListView.findViewById(R.id.citylist_search);
		btnSearchClear = (ImageButton) mCityListView.findViewById(R.id.btnSearchClear);
		((TextView) mCityListView
				.findViewById(R.id.title_text)).setText(activity.getResources().getString(R.string.change_city));
	}

	public void parse(CityListBean cityListBean) {
		// A result of "0" is treated as success; any other result shows the server message in a
		// dialog. A null or empty city array adds nothing and never triggers the handler, so the
		// list stays unset.
		if ("0".equals(cityListBean.getResult())) {
			if (cityListBean.getCityList() != null && cityListBean.getCityList().length > 0) {
				// 全国
				CityListBean.CityList all = new CityListBean.CityList();
				all.setCityName(activity.getResources().getString(R.string.all_country));
				all.setFirstLetter("#");
				all.setId("0");
				// The nationwide entry uses id "0", and the located-city entry below uses "loc" or
				// "null". Both use first letter "#", so both land in the "#" section.
				CityListData.cityListResult.add(all);			
				// 定位城市
				CityListBean.CityList location = new CityListBean.CityList();
				if (!TextUtils.isEmpty(LocationHolder.city)) {
					location.setCityName(activity.getResources().getString(R.string.location_city)+LocationHolder.city);
					location.setFirstLetter("#");
					location.setId("loc");
				}else{
					location.setCityName(activity.getResources().getString(R.string.location_fail));
					location.setFirstLetter("#");
					location.setId("null");
				}
				CityListData.cityListResult.add(location);

				for (int i = 0; i < cityListBean.getCityList().length; i++) {
					CityListData.cityListResult.add(cityListBean.getCityList()[i]);
				}

				// Walks every entry and appends it to the list for its first letter, creating that
				// section on first sight. The order within a section is the order the server sent.
				for (int i = 0; i < CityListData.cityListResult.size(); i++) {
					if (CityListData.cityListResult.get(i).getFirstLetter().matches(FORMAT)) {
						if (CityListData.mCityListSections.contains(CityListData.cityListResult.get(i).getFirstLetter())) {
							CityListData.mcityListMap.get(CityListData.cityListResult.get(i).getFirstLetter())
									.add(CityListData.cityListResult.get(i));
						} else {
							CityListData.mCityListSections.add(CityListData.cityListResult.get(i).getFirstLetter());
							List<CityListBean.CityList> list = new ArrayList<CityListBean.CityList>();
							list.add(CityListData.cityListResult.get(i));
							CityListData.mcityListMap.put(CityListData.cityListResult.get(i).getFirstLetter(), list);
						}
					} else {
						if (CityListData.mCityListSections.contains("#")) {
							CityListData.mcityListMap.get("#").add(CityListData.cityListResult.get(i));
						} else {
							CityListData.mCityListSections.add("#");
							List<CityListBean.CityList> list = new ArrayList<CityListBean.CityList>();
							list.add(CityListData.cityListResult.get(i));
							CityListData.mcityListMap.put("#", list);
						}
					}

				}

				// Natural string order puts "#" (code 0x23) before any letter, so the nationwide
				// and located entries head the list.
				Collections.sort(CityListData.mCityListSections);

				// cur_position is the running flat index into the adapter's rows. For example,
				// sections "#" with 2 entries, "a" with 3 and "b" with 1 give indexer values #→0,
				// a→2, b→5.
				int cur_position = 0;
				for (int i = 0; i < CityListData.mCityListSections.size(); i++) {
					Map<String, Integer> cityListFirstNamePosition = new HashMap<String, Integer>();
					for (int j = 0; j < CityListData.mcityListMap.get(CityListData.mCityListSections.get(i)).size(); j++) {
						CityListBean.CityList city = CityListData.mcityListMap.get(CityListData.mCityListSections.get(i)).get(j);
						// Keeps only the first flat position for each leading character of a city
						// name within the section. The position is cur_position plus the offset
						// within the section.
						if (!cityListFirstNamePosition.containsKey(city.getCityName().substring(0, 1)))
							cityListFirstNamePosition.put(city.getCityName().substring(0, 1), cur_position + j);
					}
					CityListData.mCityListFirstNamePosition.put(CityListData.mCityListSections.get(i), cityListFirstNamePosition);
					CityListData.mCityListIndexer.put(CityListData.mCityListSections.get(i), cur_position);
					CityListData.mCityListPositions.add(Integer.valueOf(cur_position));
					cur_position += CityListData.mcityListMap.get(CityListData.mCityListSections.get(i)).size();
				}

				handler.sendEmptyMessage(0);
			}
		} else {
			activity.dialogOpenBtn(activity.getResources().getString(R.string.reminder), cityListBean.getMessage());
		}
	}

	/**
	 * Bound to the thread that constructs this view. Any message builds a fresh adapter that reads
	 * the static CityListData collections, so parse must have filled them first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			cityListAdapter = new CityListAdapter(activity, callBack);
			cityListView.setAdapter(cityListAdapter);
			cityListView.setOnScrollListener(cityListAdapter);
			cityListView.setPinnedHeaderView(activity.getLayoutInflater().inflate(R.layout.citylist_section_header,
					cityListView, false));
		};
	};

	public void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends an empty parameter map. The failure listener does nothing, so a failed request
		// leaves the list unset with no message.
		CommonNetHelper netHelper = new CommonNetHelper(activity, CommonUris.CITYLIST, map, new CityListBean(),
				new CommonNetHelper.SuccessListener() {

					@Override
					public void success(Object response) {
						parse((CityListBean) response);
					}
				}, new CommonNetHelper.DataFailListener() {

					@Override
					public void datafail(ErrorInfo errorInfo) {
					}
				}, true);
		activity.requestNetData(netHelper);
	}

	private void setListener() {

		mMyLetterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Section keys are stored as the server's first letters. The touched letter is
				// lowercased to look them up, and a letter with no section only shows the overlay
				// without scrolling.
				if (CityListData.mCityListIndexer.get(s.toLowerCase()) != null){
					int position = CityListData.mCityListIndexer.get(s.toLowerCase());
					cityListView.setSelection(position);
				}
				mOverlay.setText(s);
				mOverlay.setVisibility(View.VISIBLE);
				// Cancels any pending hide first, so the overlay disappears 800 ms after the last
				// letter change rather than the first.
				handler.removeCallbacks(mOverlayThread);
				handler.postDelayed(mOverlayThread, 800);

			}
		});

		mCityListView.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	private class OverlayThread implements Runnable {

		public void run() {
			mOverlay.setVisibility(View.GONE);
		}

	}

	private void initOverlay() {
		mOverlayThread = new OverlayThread();
		mOverlay = (TextView) activity.getLayoutInflater().inflate(R.layout.citylist_overlay, null);
		mOverlay.setVisibility(View.INVISIBLE);
		// The overlay window is neither focusable nor touchable, so touches pass through to the
		// list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mOverlay, lp);
		mCityListView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Removes the overlay only while it is still attached to the window manager, and
				// stops location updates so the listener cannot call init on a detached view.
				if (mOverlay.getParent() != null) {
					mWindowManager.removeViewImmediate(mOverlay);
				}
				if (mLocationClient != null) {
					mLocationClient.unRegisterLocationListener(myListener);
					mLocationClient.stop();
				}
			}
		});
	}

	public View getView() {
		return mCityListView;
	}

	/**
	 * Reads the stream as UTF-8 and joins the lines with no separators. On an IOException it
	 * prints the trace and returns whatever text was read so far; the reader is closed only on the
	 * normal path.
	 */
	public String InputStreamToString(InputStream in) {
		String line = "";
		StringBuffer result = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

}
