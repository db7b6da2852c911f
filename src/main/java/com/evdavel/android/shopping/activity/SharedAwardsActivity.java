/*
 * Lists the user's share rewards in a pull-to-refresh, paged list, with a header showing point,
 * coupon and invited-friend totals. initPageData sets the refresh-time label, attaches the adapter
 * and header, and starts the first load if the network is up; otherwise an error panel replaces
 * the list. loadAwards posts the page request, and AwardsCallback applies the result: a refresh
 * replaces the rows, while a load-more appends them. pageNum, loadedPageNum and hasMore are shared
 * between the pull callbacks and AwardsCallback, and together they decide which page is requested
 * next.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.adapter.AwardsAdapter;
import com.evdavel.android.shopping.model.SharedAwardsInfo;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 分享奖励列表
public class SharedAwardsActivity extends BaseActivity implements View.OnClickListener, YListView.OnXListViewListener {

	private LinearLayout leftTitleButton;
	private TextView titleText;
	private PreferenceHelper preferences;
	private String refreshKey;
	private YListView listView;
	private LinearLayout noDataLayout;
	private ImageView imageView;
	private TextView errorText;
	private View headerView;
	private TextView pointsText;
	private TextView couponText;
	private TextView sharedPeopleText;

	/**
	 * Shared with the adapter through setData; on refresh this field is replaced by the response
	 * list and handed to the adapter again.
	 */
	private List<SharedAwardsInfo.RewardInfo> awardsList = new ArrayList<SharedAwardsInfo.RewardInfo>();
	private AwardsAdapter awardsAdapter;
	/**
	 * Page to request next; onRefresh resets it to 1 and onLoadMore advances it before calling
	 * loadAwards.
	 */
	private int pageNum = 1;
	/**
	 * Page number of the last successful response, restored when a request fails.
	 */
	private int loadedPageNum = 1;
	private int pageSize = 10;
	/**
	 * Set from each successful response; onLoadMore requests another page only while it is true.
	 */
	private Boolean hasMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_awards);
		initViews();
		initListView();
		initPageData();
	}

	private void initViews() {
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		listView = (YListView) findViewById(R.id.list);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		imageView = (ImageView) findViewById(R.id.img_view);
		errorText = (TextView) findViewById(R.id.txt_view);

		headerView = getLayoutInflater().inflate(R.layout.header_shared_awards, null);
		pointsText = (TextView) headerView.findViewById(R.id.txt_points);
		couponText = (TextView) headerView.findViewById(R.id.txt_coupon);
		sharedPeopleText = (TextView) headerView.findViewById(R.id.txt_shared_people);

	}

	private void initListView() {
		leftTitleButton.setOnClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true, true);
		listView.setXListViewListener(this);// 设置下拉刷新
	}

	private void initPageData() {
		titleText.setText(getString(R.string.share_awards));
		preferences = PreferenceHelper.getInstance(this);
		// On the first visit the flag is missing, so the current time is shown and stored along
		// with the flag; later visits show the stored time, which nothing here updates.
		refreshKey = preferences.getString("isSysmSGFirstRefreshs");
		if ("isSysmSGFirstRefreshs".equals(refreshKey)) {
			String reFreshTime = preferences.getString("refreshSysMsgTime");
			listView.setRefreshTime(reFreshTime);
		} else {
			// Takes the second space-separated field of the current time string.
			listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
			preferences.putString("refreshSysMsgTime", DateUtils.getCurrentTime().split(" ")[1]);
			preferences.putString("isSysmSGFirstRefreshs", "isSysmSGFirstRefreshs");
		}

		awardsAdapter = new AwardsAdapter(this);
		awardsAdapter.setData(awardsList);
		listView.setAdapter(awardsAdapter);
		listView.addHeaderView(headerView);

		if (UtilMethod.isNetConnect(this)) {
			showLoadingDialog();
			loadAwards(true);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.icon_net_error);
			errorText.setText(getString(R.string.error_net_connect));
		}
	}


	public void loadAwards(Boolean refresh) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Falls back to an empty phone number when none is stored.
			jsonObject.put("phoneNo", PreferenceHelper.getInstance(this).getString("inhon2phone", ""));
			jsonObject.put("token", UtilMethod.getSPToken(this));
			jsonObject.put("pageNum", pageNum + "");
			jsonObject.put("pagSize", pageSize + "");
			jsonObject = UtilMethod.putCommonParams(this, jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setRequest(ApiConstants.SHARED_AWARDS, jsonObject.toString());
		// refresh travels with the callback so the response knows whether to replace or append
		// rows.
		httpRequest.execute(new AwardsCallback(this, refresh));
	}

	class AwardsCallback extends BaseCallback {
		BaseActivity activity;
		Boolean refresh;

		public AwardsCallback(BaseActivity activity, Boolean refresh) {
			this.activity = activity;
			this.refresh = refresh;
		}

		@Override
		public void onSuccess(JSONObject result) {
			// The dialog and pull indicators are cleared before the response code is checked, so
			// they stop on both outcomes.
			activity.dismissLoadingDialog();
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.stopRefresh();
			listView.stopLoadMore();

			String infos = result.toString();

			Gson gson = new Gson();
			SharedAwardsInfo awardsInfo = gson.fromJson(infos, SharedAwardsInfo.class);
			// Only response code 00 counts as success; any other code swaps the list for the
			// load-failed panel, even if rows were already shown.
			if ("00".equals(awardsInfo.getRespCode())) {
				if (refresh) {
					// The response list itself becomes the backing list, so later load-more pages
					// are appended to it.
					awardsList = awardsInfo.getShaRewList();
				} else {
					awardsList.addAll(awardsInfo.getShaRewList());
				}
				// Recorded only here, so onFailure can roll pageNum back to the last page that
				// actually arrived.
				loadedPageNum = pageNum;
				awardsAdapter.setData(awardsList);
				awardsAdapter.notifyDataSetChanged();

				// Example with total 25 and page size 10: sizes 10 and 20 leave hasMore true, and
				// the third page brings 25, which clears it. totalNo must be a decimal integer
				// string.
				int total = Integer.parseInt(awardsInfo.getTotalNo());
				if (awardsList.size() < total) {
					hasMore = true;
				} else {
					hasMore = false;
				}

				pointsText.setText(awardsInfo.getShaRewInteQty());
				couponText.setText(awardsInfo.getShaRewCoupQty());
				sharedPeopleText.setText("分享好友数：" + awardsInfo.getShaRewPeoNum() + "人");
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.icon_load_failed);
				errorText.setText(getString(R.string.error_load_failed));
			}
		}

		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			UtilMethod.handDefaultFailRequest(activity);
			// Example: page 2 is loaded, a load-more raises pageNum to 3 and fails, so it drops
			// back to 2 and the next load-more asks for page 3 again.
			pageNum = loadedPageNum;
			// Rows already shown stay visible; the error panel is used only when the list is
			// empty.
			if (awardsList.size() > 0) return;
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.icon_load_failed);
			errorText.setText(getString(R.string.error_load_failed));
		}
	}

	@Override
	public void onRefresh() {
		if (UtilMethod.isNetConnect(this)) {
			pageNum = 1;
			// Load-more is enabled again because onLoadMore turns it off once hasMore is false.
			listView.setPullLoadEnable(true, true);
			loadAwards(true);
		} else {
			// Without network nothing is requested; the pull indicators are only stopped.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		// hasMore reflects the last successful response, so reaching the end disables pull-to-load
		// until the next refresh.
		if (hasMore) {
			pageNum = pageNum + 1;
			loadAwards(false);
		} else {
			listView.setPullLoadEnable(false, true);
		}
	}


	@Override
	public void onRefreshData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the analytics agent before handling it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.left_title_btn:
				finish();
				break;
		}
	}
}
