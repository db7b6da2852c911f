/*
 * Lists the stores the user follows. loadStores sends the stored token as uid, with blank
 * coordinates, to the attention-store endpoint; showStores then fills the list or shows an empty
 * panel, a token error or a tip dialog. Other code can set needReload through the static instance
 * so that onResume reloads the list; only a result of "0" clears the flag. Tapping a row opens
 * ShopGuanZhuDetailActivity for that store with request code 1000.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.GuanzhuStoreAdapter;
import com.evdavel.android.shopping.model.GuanzhuStroreBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;

/**
 * 已关注的门店类别
 */
public class GuanzhuStoreActivity extends BaseActivity {

	private LinearLayout nullMsgLayout;
	private LinearLayout titleLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	
	private ListView listView;
	/**
	 * Last response with result "0"; row clicks index into its store array, which also feeds the
	 * adapter, so positions line up.
	 */
	private GuanzhuStroreBean storeBean;
	public GuanzhuStoreAdapter adapter;
	
	/**
	 * Only ever initialised here, so the detail screen always receives 0 for both coordinates.
	 */
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * Public flag that onResume checks; it is cleared by a result of "0" and, for the registered
	 * instance, by onDestroy.
	 */
	public boolean needReload = false;
	/**
	 * Set only by the first instance created. onDestroy clears it and needReload when it refers
	 * to the instance being destroyed.
	 */
	public static GuanzhuStoreActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_exchangerecord);
		
		// Only the first instance registers; a later one created while it is still alive does not
		// replace it.
		if(instance==null){
			instance = this;
		}
		
		titleLayout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.common_title_layout, null);
		setTitleLayout(titleLayout);
		findViewById(R.id.right_title_btn).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview);
		nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_layout);
		emptyImage = (ImageView) this.findViewById(R.id.img_view);
		emptyText = (TextView) findViewById(R.id.txt_view);
		
		TextView titleText = (TextView) titleLayout
				.findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.about_store_for_me));
		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						finish();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				Intent intent = new Intent(GuanzhuStoreActivity.this,
						ShopGuanZhuDetailActivity.class);
				// position indexes the same array given to the adapter, so row 2 opens the third
				// store in attentionStoreList.
				intent.putExtra("storeId", storeBean.getAttentionStoreList()[position].getStoreId());
				intent.putExtra("storeName", storeBean.getAttentionStoreList()[position].getStoreName());
				intent.putExtra("brandName", storeBean.getAttentionStoreList()[position].getGroupName());
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivityForResult(intent, 1000);
			}
		});
		// The first load shows no loading dialog; needReload starts false, so the onResume after
		// onCreate does not load again.
		loadStores();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (needReload) {// 重新加载
			showLoadingDialog(getResources().getString(R.string.loading));
			loadStores();
		}
	}
	
	public void showStores(GuanzhuStroreBean response) {
		if ("0".equals(response.getResult())) {
			storeBean = response;
			// A null or zero-length store list shows the same empty panel as a request error.
			if (response.getAttentionStoreList() == null || response.getAttentionStoreList().length <= 0) {
				nullMsgLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyImage.setImageResource(R.drawable.no_datas_img);
				emptyText.setText(getString(R.string.dear_no_datas));
			} else {
				// 显示已关注门店
				adapter = new GuanzhuStoreAdapter(this);
				adapter.setList(response.getAttentionStoreList());
				listView.setAdapter(adapter);
				nullMsgLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			// Cleared only for result "0", so after "10000" or another code the next onResume
			// loads again.
			needReload = false;
		} else if("10000".equals(response.getResult())){
			// The token error is shown only if PageFrameActivity has a live instance; otherwise
			// nothing happens here.
			if(PageFrameActivity.instance!=null) {
				PageFrameActivity.instance.showTokenError();
			}
		}else {
			showTipDialog(getResources().getString(R.string.reminder), response.getMessage());
		}
	}

	public void loadStores() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getSPToken(GuanzhuStoreActivity.this));
		params.put("longitude", "");
		params.put("latitude", "");
		ApiRequest req = new ApiRequest(this,
				ApiConstants.ATTENTION_STORE_LIST_URL, params, new GuanzhuStroreBean(), new ApiRequest.SuccessListener3() {
					@Override
					public void onSuccess(Object response) {
						showStores((GuanzhuStroreBean) response);
					}
				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {
						// On error the empty panel is shown and needReload is left unchanged.
						nullMsgLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						emptyImage.setImageResource(R.drawable.no_datas_img);
						emptyText.setText(getString(R.string.dear_no_datas));
					}
				}, true);
		addRequest(req);
	}
	
	@Override
	public void initData() {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the registered instance clears the static reference and its flag.
		if(instance==this){
			needReload = false;
			instance = null;
		}
	}
}
