/*
 * Shows a spinner of nearby store names loaded from the server. onCreate sends a NEARBY_STORES
 * request with the common parameters and shows a loading dialog; SeeNearbyStoresCallback receives
 * this activity, and setStoreNames and populateStoreSpinner are the public hooks for replacing the
 * placeholder names and rebinding the spinner. Picking an entry records the chosen name; cancel
 * finishes the screen.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.SeeNearbyStoresCallback;
import com.evdavel.android.shopping.utils.UtilMethod;

import org.json.JSONObject;

public class SeeNearbyStoresActivity extends BaseActivity {
	
	private Button submitButton,cancelButton;
	private Spinner storeSpinner;
	private String selectedStore;
	/**
	 * Two null entries until setStoreNames replaces the array.
	 */
	private String [] storeNames =new String[2];
	private ArrayAdapter<String> storeAdapter;
	
	
	/**
	 * Must run before populateStoreSpinner, since the adapter takes the array when it is built and
	 * selection indexes the same array.
	 */
	public void setStoreNames(String[] storeNames) {
		this.storeNames = storeNames;
	}
	public void populateStoreSpinner(){
		// Builds a fresh adapter from the current array each time instead of changing the old one.
		storeAdapter = new ArrayAdapter<String>(this, R.layout.merchant_spinner_item, storeNames);
		storeSpinner.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.see_nearby_stores_fargment);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.c1_red);
		setTitleTextMargin(0,0,CommonUris.BACK_PAGE_MARGIN_RIGHT,0);
		setTitleText(R.string.see_nearby_stores);
	
		submitButton = (Button)findViewById(R.id.submit);
		cancelButton = (Button)findViewById(R.id.cancel);

		
		storeSpinner = (Spinner)findViewById(R.id.select_commercial_tenant_spinner);
		storeAdapter = new ArrayAdapter<String>(this, R.layout.merchant_spinner_item, storeNames);

		// The request body is an empty JSON object filled with the common parameters.
		JSONObject jsonBody = UtilMethod.putCommonParams(this, new JSONObject());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.execute(new SeeNearbyStoresCallback(this));
		httpRequest.setRequest(ApiConstants.NEARBY_STORES, jsonBody.toString());
		
		this.showDialog(DIALOG_LOADING);
		
		
		storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			@Instrumented
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemSelected(this, parent, view, position, id);
				// position indexes storeNames, which stays in step with the spinner because
				// populateStoreSpinner builds the adapter from this same array.
				selectedStore =storeNames[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent();
				
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				SeeNearbyStoresActivity.this.finish();				
			}
		});

	}

	@Override
	public void initData() {
		
	}

	
}
