/*
 * Shows a paged list of the member's sign-in awards for one check-in, identified by the checkinId
 * extra. onCreate finds the views and sets the listeners, then initPageData sets the
 * pull-to-refresh time and sends the first request. Pull-to-refresh goes back to page one and
 * replaces the list, while load-more advances pageNo and appends the next page. Each request posts
 * memberId, token, checkinId and pageNo to the sign-awards endpoint. SignAwardsCallback then
 * updates the shared awards list, the adapter and the empty-state views, and pageNo and
 * loadedPageNo keep the page counter in step with what has actually loaded. Tapping a row opens a
 * screen chosen by the award's type code.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.adapter.SignAwardsAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.model.SignAwardsInfo;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的奖励
 */
public class SignAwardsActivity extends BaseActivity implements YListView.OnXListViewListener {
	private LinearLayout backButton;
	private TextView titleText;
	
	private YListView listView;
	private SignAwardsAdapter awardsAdapter;	
	
	private LinearLayout noDataLayout;
	private ImageView noDataImage;
	private TextView noDataText;
	
	private SignAwardsInfo awardsInfo;
	/**
	 * Backs both the adapter and the row taps; a refresh clears it and load-more appends to it, so
	 * its size is compared with the server total to decide whether more pages exist.
	 */
	private List<SignAwardsInfo.SignAwards> awards = new ArrayList<SignAwardsInfo.SignAwards>();
	
	public PreferenceHelper sharedPrefs;
	private String firstRefreshFlag;
	
	private String checkinId = "";
	/**
	 * Page number of the last successful response, restored when a request fails.
	 */
	private int loadedPageNo = 1;
	private int pageNo = 1;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_awards);
		
		initViews();
		setListeners();
		initPageData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		Intent intent = getIntent();
		checkinId = intent.getStringExtra("checkinId");

		backButton = (LinearLayout)findViewById(R.id.left_title_btn);
		titleText = (TextView)findViewById(R.id.title_text);
		listView = (YListView)findViewById(R.id.list);
		noDataLayout = (LinearLayout)findViewById(R.id.ll_nodata);
		noDataImage = (ImageView)findViewById(R.id.img_view);
		noDataText = (TextView)findViewById(R.id.txt_view);

		titleText.setText(getString(R.string.sign_awards));

		sharedPrefs = PreferenceHelper.getInstance(this);
		firstRefreshFlag = sharedPrefs.getString("isFirstSysSmsRefresh");
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true, true);
		listView.setXListViewListener(this);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				SignAwardsActivity.this.finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Row positions are shifted down by one before indexing awards, so position 1 maps
				// to awards[0].
				SignAwardsInfo.SignAwards award = awards.get(position - 1);
				String awardType = award.getAwardType();
	            // Codes 100 and 104 both open the coupon screen with the card data held by
	            // PageFrameActivity.instance, which must already exist; codes matching no branch
	            // do nothing.
	            if ("100".equals(awardType) || "104".equals(awardType)) {
	            	//商家电子卡券奖励
	            	CouponActivity.start(
	        				SignAwardsActivity.this, 
	        				PageFrameActivity.instance.cards, 
	        				true);
	            } else if ("102".equals(awardType)) {
	            	//自定义失量卡券奖励
	    			Intent intent = new Intent(
	    					SignAwardsActivity.this, 
	    					ThirdPartyCouponsActivity.class);
	    			intent.putExtra("coupon_title", award.getAwardName());
	    			intent.putExtra("coupon_des", award.getDescription());
	    			startActivity(intent);
	            } else if ("103".equals(awardType)) {
	            	//抽奖
	            	Intent intent = new Intent(
	    					SignAwardsActivity.this, 
	    					LuckyDrawActivity.class);
	    			startActivity(intent);
	            }
			}
		});
	}
	
	/**
	 * Left empty; this list reloads only through the pull listeners below.
	 */
	@Override
	public void onRefreshData() {
	}

	/**
	 * 数据加载
	 */
	private void initPageData() {
		if (UtilMethod.isNetConnect(this)) {
			// The stored flag equals its own key once an earlier start has saved a refresh time,
			// and only then is that saved time shown. On the first start, the part of the current
			// time after its first space is both shown and saved, and the flag is set so later
			// starts reuse it.
			if ("isFirstSysSmsRefresh".equals(firstRefreshFlag)) {
				listView.setRefreshTime(sharedPrefs.getString("refreshSysSmsTime"));
			} else {
				listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
				sharedPrefs.putString("refreshSysSmsTime", DateUtils.getCurrentTime().split(" ")[1]);
				sharedPrefs.putString("isFirstSysSmsRefresh","isFirstSysSmsRefresh");
			}
			
			// The request is sent before the loading dialog is shown; both callback paths dismiss
			// it.
			requestAwards(true);
			showLoadingDialog();
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataImage.setImageResource(R.drawable.icon_net_error);
			noDataText.setText(getString(R.string.error_net_connect));			
		}
	}

	/**
	 * 中奖记录数据
	 */
	private void requestAwards(Boolean refresh) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("memberId", preferences.getString("inhon2memberid", ""));
			jsonObject.put("token", UtilMethod.getSPToken(this));
			jsonObject.put("checkinId", checkinId);
			// pageNo is sent as a string; a JSONException here is only logged, and the request
			// still goes out with whatever fields were set.
			jsonObject.put("pageNo", "" + pageNo);
			jsonObject = UtilMethod.putCommonParams(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpRequest request = new HttpRequest();
		request.setRequest(ApiConstants.SIGN_AWARDS, jsonObject.toString());
		request.execute(new SignAwardsCallback(this, refresh));
	}
	
	/**
	 * Keeps the refresh flag chosen when the request was made: true replaces the list, false
	 * appends the page.
	 */
	class SignAwardsCallback extends BaseCallback {
		BaseActivity activity;
		Boolean refresh;
		
		public SignAwardsCallback(BaseActivity activity, Boolean refresh) {
			this.activity = activity;
			this.refresh = refresh;
		}
		
		@Override
		public void onSuccess(JSONObject jObject) {
			activity.dismissLoadingDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			// Both pull indicators are stopped, whichever one started this request, and the header
			// shows the saved time rather than the time of this response.
			listView.setRefreshTime(sharedPrefs.getString("refreshSysSmsTime"));
			
			String json = jObject.toString();
			// The whole response is parsed into awardsInfo, which onLoadMore later reads for the
			// total.
			awardsInfo = new Gson().fromJson(json, SignAwardsInfo.class);
			
			if ("00".equals(awardsInfo.getRespCode())) {
				
				noDataLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				
				if (refresh) awards.clear();
				awards.addAll(awardsInfo.getMyAwards());
				// Only a "00" response records pageNo as loaded.
				loadedPageNo = pageNo;
	            if (awards.size() > 0) {
					// The adapter is created once, on the first non-empty result; later loads only
					// call notifyDataSetChanged.
					if (null == awardsAdapter) {
						awardsAdapter = new SignAwardsAdapter(SignAwardsActivity.this);
						awardsAdapter.setData(awards);
						listView.setAdapter(awardsAdapter);
					}
					awardsAdapter.notifyDataSetChanged();
					
					// Example: a total of "25" with 25 awards held turns load-more off. A
					// non-numeric total throws NumberFormatException.
					int total = Integer.parseInt(awardsInfo.getMyAwardTotal());
					if (awards.size() >= total) {
			    		listView.setPullLoadEnable(false, true);
			    	}
	            } else {
	            	// Reached when a refresh or the first page returns no awards.
	            	noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					noDataImage.setImageResource(R.drawable.no_datas_img);
					noDataText.setText(getString(R.string.error_no_data));		
	            }
				
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				noDataImage.setImageResource(R.drawable.icon_load_failed);
				noDataText.setText(getString(R.string.error_load_failed));     		
	        }
		}
		
		@Override
		public void onFailure() {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(sharedPrefs.getString("refreshSysSmsTime"));
			
			activity.dismissLoadingDialog();
			UtilMethod.handDefaultFailRequest(activity);	
			// Example: pageNo is 2, load-more raises it to 3, and the request fails; it falls back
			// to 2, so the next load-more asks for page 3 again.
			pageNo = loadedPageNo;
			// When awards are already shown, the list stays visible and only the default failure
			// handling runs.
			if (awards.size() > 0) return;
			noDataImage.setImageResource(R.drawable.icon_load_failed);
			noDataText.setText(getString(R.string.error_load_failed));
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	};

	@Override
	public void onRefresh() {
		// Turns load-more back on, since a list that reached its total may have turned it off.
		listView.setPullLoadEnable(true, true);
		pageNo = 1;
		requestAwards(true);
	}

	@Override
	public void onLoadMore() {
    	// Reads the total from the last parsed response. Example: a total of 25 with 20 held
    	// advances pageNo and appends; with 25 held, loading stops and load-more is turned off.
    	int total = Integer.parseInt(awardsInfo.getMyAwardTotal());
		if (awards.size() < total) {
			listView.setPullLoadEnable(true, true);
			pageNo ++;
			requestAwards(false);
		} else {
    		listView.stopLoadMore();
    		listView.setPullLoadEnable(false, true);
		}
	}

}
