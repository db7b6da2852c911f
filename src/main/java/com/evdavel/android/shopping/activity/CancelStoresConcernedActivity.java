/*
 * Lists reasons for unfollowing a store and, when one is tapped, closes itself and hands the
 * choice back to the screen that opened it. Store ids, a position string, a source code and the
 * reason list all arrive in a "bundles" bundle extra. The source code picks a target screen, which
 * is reached through its static instance field. Each target receives the value 1, the store ids
 * (and for some sources the position) and the chosen reason's candidate id. The back text closes
 * the screen without calling any target.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.adapter.StoreCanReasonAdapter;
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.shopping.model.StoreCanReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消关注店铺的原因
 */
public class CancelStoresConcernedActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView listView;
	private StoreCanReasonAdapter adapter = null;
	private TextView backTextView;
	/**
	 * Passed through unchanged to the target screen's unfollow call.
	 */
	private String storeIds = "";
	/**
	 * Parsed with Integer.valueOf for sources "1" and "3", so it must be a decimal integer there
	 * or a NumberFormatException is thrown.
	 */
	private String positions = "";
	/**
	 * onItemClick also dispatches codes "5" and "6".
	 */
	private String fromWhere = "";//"1"为首页，“2”为店铺详情，“3”为附近店铺，“4”为附近店铺详情
	private List<StoreCanReason> cancelStoreBeans = new ArrayList<StoreCanReason>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_store_concerned);
		readArguments();
		initViews();
	}

	/**
	 * Requires the intent to carry the "bundles" extra; getBundleExtra returns null without it and
	 * the first getString would throw.
	 */
	private void readArguments(){
		Bundle bundle = getIntent().getBundleExtra("bundles");
		storeIds = bundle.getString("storeIds");
		positions = bundle.getString("positions");
		fromWhere = bundle.getString("isFromWhere");
		// The adapter shows this list and onItemClick indexes it by the clicked row, so both see
		// the same order.
		cancelStoreBeans = (List<StoreCanReason>) bundle.getSerializable("cancelStoreBeans");
	}

	/**
	 * Must run after readArguments, since the adapter is built from the list that call fills.
	 */
	private void initViews() {
		adapter = new StoreCanReasonAdapter(this, cancelStoreBeans);
		listView = (ListView) findViewById(R.id.mlist);
		backTextView = (TextView) findViewById(R.id.backText);
		listView.setAdapter(adapter);
		backTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the back text is handled; other ids fall through the switch.
		switch (v.getId()) {
			case R.id.backText:
				finish();
				break;
		}
	}
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		 // A null or empty source code, or one outside "1" to "6", leaves the tap with no effect
		 // and the screen stays open.
		 if (fromWhere != null && !"".equals(fromWhere)) {
			 if ("1".equals(fromWhere)) {
				 // Each branch closes this screen and calls back only when its target instance
				 // exists; finish() only schedules closing, so the call that follows still runs.
				 if (ShopFragment.instance != null) {
					 finish();
					 ShopFragment.instance.requestAttention(Integer.valueOf(positions),
								1,storeIds,cancelStoreBeans.get(position).getCandidateId());
				}
			 } else if ("2".equals(fromWhere)) {
				 if (ShopDetailActivity.instance != null) {
					 finish();
					 ShopDetailActivity.instance.toggleAttention(1,cancelStoreBeans.get(position).getCandidateId());
				 }
			 } else if ("3".equals(fromWhere)) {
				 if (NearbyStoreActivity.currentInstance != null && NearbyStoreActivity.currentInstance.storeAdapter != null) {
					 finish();
					 NearbyStoreActivity.currentInstance.storeAdapter.attentionStore(Integer.valueOf(positions),
								1,storeIds,cancelStoreBeans.get(position).getCandidateId());
				}
			 } else if ("4".equals(fromWhere)) {
				 if (ShopNearDetailActivity.instance != null) {
					 finish();
					 ShopNearDetailActivity.instance.setAttention(1,
								cancelStoreBeans.get(position).getCandidateId());
				 }
			 } else if ("5".equals(fromWhere)) {
				 // Unlike sources "1" and "3", this target is not given the position.
				 if (GuanzhuStoreActivity.instance != null && GuanzhuStoreActivity.instance.adapter != null) {
					 finish();
					 GuanzhuStoreActivity.instance.adapter.attentionStore(
								1,storeIds,cancelStoreBeans.get(position).getCandidateId());
				}
			 } else if ("6".equals(fromWhere)) {
				if (ShopGuanZhuDetailActivity.instance != null) {
					finish();
					 ShopGuanZhuDetailActivity.instance.toggleAttention(1,cancelStoreBeans.get(position).getCandidateId());
				}
			 }
		 }
	}
}
