/*
 * Handles the merchant-list response. It always removes the loading dialog. When respCode is "00",
 * it rebuilds merchantList from the merchantArea array and pushes it to listAdapter for a redraw;
 * any other code shows an error toast. merchantList and listAdapter are not created here, so
 * callers must set both before a successful response arrives. Failures go to UtilMethod's shared
 * default handling.
 */
package com.evdavel.android.shopping.HttpHandler;

import android.util.Log;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.adapter.AbMerchantAdapter;
import com.evdavel.android.shopping.model.Merchant;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetMerchantHandler extends HttpEventHandler {
	private static final String TAG = "HttpGetMerchantHandler";
	private AbActivity activity;
	private List<Merchant> merchantList; // 从服务器获取到的商场信息
	private AbMerchantAdapter listAdapter; // 列表适配器（用来显示商场）

	public HttpGetMerchantHandler(AbActivity ac) {
		this.activity = ac;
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
		// The dialog is removed first so it closes on every response, whatever the parsing
		// outcome.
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
			// If "00" comes without a merchantArea, the list and adapter are left untouched and no
			// toast is shown.
			if (merchantArea != null) {
				final int len = merchantArea.length();
				// The list is cleared in place, so the same list object is refilled rather than
				// appended to.
				this.merchantList.clear();
				for (int i = 0; i < len; i++) {
					try {
						// An entry that fails to parse is skipped and the rest are kept, so 5
						// entries with 1 bad one give 4 merchants.
						this.merchantList.add(new Merchant(merchantArea
								.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				this.listAdapter.setMerchantList(this.merchantList);
				this.listAdapter.notifyDataSetChanged();
			}
		} else {
			activity.showToast(R.string.error_get_merchant);
		}
	}

	@Override
	public void httpFailHandler() {
		UtilMethod.handDefaultFailRequest(activity);
	}

}
