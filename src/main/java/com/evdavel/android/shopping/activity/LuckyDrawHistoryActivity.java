/*
 * Shows the user's lucky-draw award history in a YListView with pull-to-refresh turned off. When
 * online it requests the history with the stored phone number and token, and HistoryCallback fills
 * the list through DrawHistoryAdapter or shows the shared empty panel with a no-data, load-failed
 * or network-error image and text. The list and the empty panel are toggled together in every
 * path, so only one of them is visible at a time.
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
import com.evdavel.android.shopping.adapter.DrawHistoryAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.model.LuckyDarwInfo;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawHistoryActivity extends BaseActivity {
	private LinearLayout leftTitleButton;
	private LinearLayout noDataLayout;
	private TextView titleText;
	private YListView listView;
	private TextView emptyText;
	private ImageView emptyImage;
	private DrawHistoryAdapter historyAdapter;
	/**
	 * Each successful reply is appended with addAll rather than replacing earlier entries.
	 */
	private List<LuckyDarwInfo.LuckyDraw> draws = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_awards);
		initViews();
		setupListView();
		loadData();
	}

	private void initViews() {
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		listView = (YListView) findViewById(R.id.list);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		emptyImage = (ImageView) findViewById(R.id.img_view);
		emptyText = (TextView) findViewById(R.id.txt_view);
		titleText.setText("中奖记录");
	}
	
	private void setupListView() {
		listView.setPullRefreshEnable(false);
		listView.setHeaderFooterEnable(false, true);
		leftTitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				finish();
			}
		});
	}
	
	private void loadData() {
		if(UtilMethod.isNetConnect(this)) {
			// The request starts before the loading dialog is shown; HistoryCallback dismisses
			// that dialog on either outcome.
			requestHistory();
			showLoadingDialog();
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyImage.setImageResource(R.drawable.icon_net_error);
			emptyText.setText(getString(R.string.error_net_connect));
		}
	}
	
	/**
	 * A JSONException while filling the parameters is only printed, and the request is still sent.
	 */
	public void requestHistory() {
		JSONObject params = new JSONObject();
		try {
			params.put("phoneNo", sharedPreferences.getString("inhon2phone", ""));
			params.put("token", UtilMethod.getSPToken(LuckyDrawHistoryActivity.this));
			params = UtilMethod.putCommonParams(LuckyDrawHistoryActivity.this, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setRequest(ApiConstants.URL_DRAW_HISTORY, params.toString());
		httpRequest.execute(new HistoryCallback(this));
	}

	@Override
	public void onRefreshData() {

	}

	class HistoryCallback extends BaseCallback {
		BaseActivity activity;

		public HistoryCallback(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject resp) {
			activity.dismissLoadingDialog();
			String respStr = resp.toString();
			Gson gson = new Gson();
			LuckyDarwInfo drawInfo = gson.fromJson(respStr, LuckyDarwInfo.class);
			if ("00".equals(drawInfo.getRespCode())) {
				noDataLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				draws.addAll(drawInfo.getLuckyUsedDetList());
				// An empty detail list falls through to the no-data panel instead of an empty list
				// view.
				if (draws.size() > 0) {
					// The adapter is created once and reused; setData and setAdapter run on each
					// successful reply with data.
					if (historyAdapter == null) {
						historyAdapter = new DrawHistoryAdapter(LuckyDrawHistoryActivity.this);
					}
					historyAdapter.setData(draws);
					listView.setAdapter(historyAdapter);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyImage.setImageResource(R.drawable.no_datas_img);
					emptyText.setText(getString(R.string.error_no_data));
				}
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyImage.setImageResource(R.drawable.icon_load_failed);
				emptyText.setText(getString(R.string.error_load_failed));
			}
		}

		/**
		 * After the shared failure handling, the load-failed panel replaces the list.
		 */
		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
			UtilMethod.handDefaultFailRequest(activity);
			emptyImage.setImageResource(R.drawable.icon_load_failed);
			emptyText.setText(getString(R.string.error_load_failed));
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
}
