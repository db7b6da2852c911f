/*
 * Confirms a placed order. It offers the order's details or a return to where shopping began.
 * orderId and shopId come from the launching intent. The static GlobalState.fromDetailToShopFilag
 * picks the return screen, and both the back-to-shop button and the system back key read it. Each
 * path then clears the flag to 0 and brandId to null and finishes this screen. The title's left
 * button instead finishes everything registered in ActivityCollector and then this activity.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.utils.ActivityCollector;

public class CheckOutSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private Button orderDetailButton;
	private Button backShopButton;
	private String orderId;
	private String shopId;
	
	@Override
	public void onRefreshData() {
		
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentLayout(R.layout.activity_checkoutsuccess);
		
		baseTitleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
		setTitleLayout(baseTitleLayout);
		TextView title = (TextView)baseTitleLayout.findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.place_an_order_success));
		
		orderDetailButton = (Button) findViewById(R.id.orderdetail_btn);
		backShopButton = (Button) findViewById(R.id.backshop_btn);
		// The right title button is not used on this screen.
		baseTitleLayout.findViewById(R.id.right_title_btn).setVisibility(View.GONE);
		if(getIntent() != null){
			// A missing extra leaves orderId or shopId null, and it is passed on unchanged to the
			// next screen.
			orderId = getIntent().getStringExtra("orderId");
			shopId = getIntent().getStringExtra("shopId");
		}
		
		baseTitleLayout.findViewById(R.id.left_title_btn).setOnClickListener(this);
		orderDetailButton.setOnClickListener(this);
		backShopButton.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			// Clears the collected activity stack, then finishes this one as well.
			ActivityCollector.getInstance().finishAllActivities();
			finish();
			break;
		case R.id.orderdetail_btn:
			Intent intent = new Intent(CheckOutSuccessActivity.this, OrderDetailsActivity.class);
			intent.putExtra("orderId", orderId);
			// This screen is not finished here, so back from order details returns to it.
			startActivity(intent);
			break;
		case R.id.backshop_btn:
			// GlobalState.fromDetailToShopFilag selects where to return. 1 goes to the nearby store
			// with brandId, 2 to shop detail, and 3 to the cart. Any other value opens nothing and
			// just finishes.
			switch (GlobalState.fromDetailToShopFilag) {
			case 1:
				Intent it2 = new Intent(CheckOutSuccessActivity.this, NearbyStoreActivity.class);
				it2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				Log.e("GlobalState.brandId", "" + GlobalState.brandId);
				it2.putExtra("storeId", shopId);
				// The string concatenation turns a null brandId into the text "null" rather than a
				// null extra.
				it2.putExtra("brandId", "" + GlobalState.brandId);
				it2.putExtra("type", 0);
				startActivity(it2);
				break;
			case 2:
				Intent it1 = new Intent(CheckOutSuccessActivity.this, ShopDetailActivity.class);
				it1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				it1.putExtra("storeId", shopId);
				startActivity(it1);
				break;
			case 3:
				Intent it = new Intent(CheckOutSuccessActivity.this, ShopcarActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(it);
				break;
			}
			// Clearing the flag and brandId means a later checkout that does not set them opens
			// nothing and just finishes.
			GlobalState.fromDetailToShopFilag = 0;
			GlobalState.brandId = null;
			finish();
			break;

		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back-to-shop button, except that brandId is
		// passed without string conversion and so may be a null extra. Returning true stops the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (GlobalState.fromDetailToShopFilag) {
			case 1:
				Intent it2 = new Intent(CheckOutSuccessActivity.this, NearbyStoreActivity.class);
				it2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				it2.putExtra("storeId", shopId);
				Log.e("GlobalState.brandId", GlobalState.brandId);
				it2.putExtra("brandId", GlobalState.brandId);
				it2.putExtra("type", 0);
				startActivity(it2);

				break;
			case 2:
				Intent it1 = new Intent(CheckOutSuccessActivity.this, ShopDetailActivity.class);
				it1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				it1.putExtra("storeId", shopId);
				startActivity(it1);
				break;
			case 3:
				Intent it = new Intent(CheckOutSuccessActivity.this, ShopcarActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(it);
				break;
			}
			GlobalState.fromDetailToShopFilag = 0;
			GlobalState.brandId = null;
			finish();
			return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
