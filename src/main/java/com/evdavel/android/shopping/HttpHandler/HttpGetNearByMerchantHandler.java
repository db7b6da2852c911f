/*
 * Handles the nearby-merchant response for SeeNearbyStoresActivity. It removes the loading dialog.
 * On respCode "00", it builds Merchant objects from merchantArea only to collect their names,
 * copies the names into a String[], and hands that array to the activity before calling
 * populateStoreSpinner. merchantList and listAdapter have accessors, but the response handling
 * does not use them. Other codes show an error toast, and request failures go to UtilMethod's
 * default handling.
 */
package com.evdavel.android.shopping.HttpHandler;

import android.util.Log;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.SeeNearbyStoresActivity;
import com.evdavel.android.shopping.adapter.AbMerchantAdapter;
import com.evdavel.android.shopping.model.Merchant;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetNearByMerchantHandler extends HttpEventHandler {
	/**
	 * The tag matches the one used by HttpGetMerchantHandler, so log lines from both handlers
	 * share it.
	 */
	private static final String TAG = "HttpGetMerchantHandler";
	private SeeNearbyStoresActivity activity;
	private List<Merchant> merchantList = new ArrayList<Merchant>(); // 从服务器获取到的商场信息
	private AbMerchantAdapter listAdapter; // 列表适配器（用来显示商场）

	public HttpGetNearByMerchantHandler(SeeNearbyStoresActivity activity) {
		this.activity = activity;
	}

	public SeeNearbyStoresActivity getActivity() {
		return activity;
	}

	public void setActivity(SeeNearbyStoresActivity activity) {
		this.activity = activity;
	}

	public List<Merchant> getMerchantList() {
		return merchantList;
	}

	public void setMerchantList(List<Merchant> merchantList) {
		this.merchantList = merchantList;
	}

	public AbMerchantAdapter getListAdapter() {
		return listAdapter;
	}

	public void setListAdapter(AbMerchantAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}

	@Override
	public void httpSucessHandler(JSONObject result) {

		String respCode = null;
		activity.removeDialog(AbActivity.DIALOG_LOADING);
		try {
			respCode = result.getString("respCode");
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		if (respCode != null && respCode.equals("00")) {
			JSONArray merchantArea = null;
			try {
				merchantArea = result.getJSONArray("merchantArea");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// len is 0 when merchantArea is missing, so the loop below does not run.
			final int len = merchantArea != null ? merchantArea.length() : 0;
			List<String> merchantNames = new ArrayList<String>();
			if (merchantArea != null) {
				for (int i = 0; i < len; i++) {
					Merchant merchant = null;
					try {
						merchant = new Merchant(merchantArea.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Entries that fail to build are skipped, so the names can be fewer than len.
					// For example, 3 entries with 1 invalid give 2 names.
					if (merchant != null) {
						merchantNames.add(merchant.getName());
					}
				}
			} else {
				// After this toast, execution still continues, and the spinner is populated with
				// an empty array.
				activity.showToast(R.string.error_get_merchant);
			}
			int size = 0;
			if (merchantNames != null) {
				size = merchantNames.size();
			}
			// The array is sized to the collected names, not to len.
			final String[] merchantArray = new String[size];
			if (merchantNames != null) {
				for (int i = 0; i < size; i++) {
					merchantArray[i] = merchantNames.get(i);
				}
			}
			// The names are set before populateStoreSpinner is called. Both calls happen even when
			// no names were collected.
			activity.setStoreNames(merchantArray);
			activity.populateStoreSpinner();
		} else {
			activity.showToast(R.string.error_get_merchant);
		}
	}

	@Override
	public void httpFailHandler() {
		UtilMethod.handDefaultFailRequest(activity);
	}

}
