/*
 * Shows a fixed list of merchant stores handed over by the starting screen, under a red title bar
 * with a back logo; nothing is loaded or refreshed here.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.adapter.StoreListAdapter;
import com.evdavel.android.shopping.model.MerchantStore;

import java.util.ArrayList;

/**
 * 门店列表
 *
 */
public class StoreListActivity extends BaseActivity {
	private ListView storeListView;
	
	private StoreListAdapter storeAdapter;
	
	private ArrayList<MerchantStore> stores = new ArrayList<MerchantStore>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.shop_list_activity);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.c1_red);
		setTitleTextMargin(0, 0, CommonUris.BACK_PAGE_MARGIN_RIGHT, 0);
		setTitleText(getResources().getString(R.string.store_list));
		
		storeListView = (ListView)findViewById(R.id.list_shop);
		
		// The starting intent must carry extras with a "storeList" entry holding an ArrayList of
		// MerchantStore. Missing extras or a value of another type make this line throw.
		stores = (ArrayList<MerchantStore>)getIntent().getExtras().get("storeList");
		
		storeAdapter = new StoreListAdapter(this, stores);
		storeListView.setAdapter(storeAdapter);
	}

	@Override
	public void onRefreshData() {
		
	}

}
