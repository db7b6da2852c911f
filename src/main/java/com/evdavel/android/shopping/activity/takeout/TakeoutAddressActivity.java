/*
 * Shows a form for a takeout delivery contact and address that either creates a new address or
 * edits one passed in the "address" intent extra. initPageData picks the mode and fills the fields
 * when editing. The save button checks that name, mobile and address are non-empty, then sends a
 * signed request from a worker thread to the add or edit URL. On status "10000" the bean is
 * updated, or built with the id from the response. It is then stored as JSON under
 * "takeout_address" in preferences and returned to the caller with RESULT_OK, and the activity
 * finishes.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.TakeoutAddressBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.HashMap;

/**
 * 外卖收货地址填写
 */
public class TakeoutAddressActivity extends BaseActivity {

	private LinearLayout backButton;
	private TextView titleText;
	private TextView saveText;

	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText addressEdit;

	private PreferenceHelper cacheManager = null;
	/**
	 * Starts as true, but initPageData always resets it during onCreate, before the save button
	 * can be pressed.
	 */
	private boolean isEditMode = true;

	// 不为空说明是编辑模式
	private TakeoutAddressBean address;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_takeout_dilvery_address);
		initViews();
		bindListeners();
		initPageData();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.left_title_btn);
		backButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("外卖地址");

		saveText = (TextView) findViewById(R.id.right_title_text);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("保存");

		nameEdit = (EditText) findViewById(R.id.et_name);
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		addressEdit = (EditText) findViewById(R.id.et_address);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				finish();
			}
		});

		saveText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				saveAddress(isEditMode);
			}
		});

	}

	private void initPageData() {
		cacheManager = PreferenceHelper.getInstance(this);
		// Present only when the caller passes an existing address. Its id is needed later for the
		// edit request.
		address = (TakeoutAddressBean) getIntent().getSerializableExtra("address");
		if (address != null) {
			isEditMode = true;
			showAddress(address);
		} else {
			isEditMode = false;
		}
	}

	private void showAddress(TakeoutAddressBean address) {
		nameEdit.setText(address.getContact_name());
		mobileEdit.setText(address.getPhone_number());
		addressEdit.setText(address.getAddress());
	}

	private void saveAddress(final Boolean isEdit) {
		String requestUrl;
		// Editing and adding go to different endpoints and send different id fields.
		if (isEdit) {
			requestUrl = ApiConstants.TAKEOUT_ADDRESS_EDIT_URL;
		} else {
			requestUrl = ApiConstants.TAKEOUT_ADDRESS_ADD_URL;
		}
		final String name = nameEdit.getText().toString();
		final String mobile = mobileEdit.getText().toString();
		final String addressText = addressEdit.getText().toString();

		// The checks run in order, so only the first empty field is reported. A field holding only
		// spaces is not empty and passes.
		if ("".equals(name)) {
			Toast toast = Toast.makeText(TakeoutAddressActivity.this, "请输入姓名！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else if ("".equals(mobile)) {
			Toast toast = Toast.makeText(TakeoutAddressActivity.this, "请输入您的手机号码！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else if ("".equals(addressText)) {
			Toast toast = Toast.makeText(TakeoutAddressActivity.this, "请输入送货地址！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else {

			// The loading dialog is shown before the worker starts, and both callbacks remove it.
			this.showDialog(DIALOG_LOADING);
			new Thread(new Runnable() {
				public void run() {

					// The first 10 digits of the millisecond clock give whole seconds, so
					// 1234567890123 becomes 1234567890. The sign covers SIGN_PREFIX plus that
					// value.
					long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
					String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp, SignUtils.getSignKey());
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("timestamp", timestamp + "");
					params.put("sign", sign);
					// An edit identifies the record by address_id; an add attaches the new address
					// to the current member instead.
					if (isEdit) {
						params.put("address_id", address.getAddress_id());
					} else {
						params.put("member_id", UtilMethod.getUid(TakeoutAddressActivity.this));
					}
					params.put("address", addressText);
					params.put("contact_name", name);
					params.put("phone_number", mobile);

					ApiRequest entityRequest = new ApiRequest(TakeoutAddressActivity.this, requestUrl, params, null, new ApiRequest.SuccessListener2() {

						@Override
						public void onSuccess(JsonObject response, String status_code, String msg) {
							removeDialog(DIALOG_LOADING);
							if (status_code.equals("10000")) {
								// This equals isEdit, because the save button passes this same
								// field to saveAddress.
								if (isEditMode) {
									address.setContact_name(name);
									address.setPhone_number(mobile);
									address.setAddress(addressText);
								} else {
									// An added address gets a new bean, whose id is the response's
									// data value read as a string.
									address = new TakeoutAddressBean();
									address.setContact_name(name);
									address.setPhone_number(mobile);
									address.setAddress(addressText);
									address.setAddress_id(response.get("data").getAsString());
								}

								showAddress(address);

								// The cached takeout address is overwritten with this one as JSON,
								// whether it was added or edited.
								cacheManager.putString("takeout_address", new Gson().toJson(address));

								Intent intent = new Intent();
								// The bean goes back as a Serializable extra under the same
								// "address" key it arrived with.
								intent.putExtra("address", address);
								setResult(RESULT_OK, intent);

								finish();
							} else {

								// Any other status code leaves the form open and shows the
								// server's message.
								Toast toast = Toast.makeText(TakeoutAddressActivity.this, msg, Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}

						}
					}, new ApiRequest.ErrorListener() {

						@Override
						public void onError(RequestError volleyError) {
							removeDialog(DIALOG_LOADING);
							Toast toast = Toast.makeText(TakeoutAddressActivity.this, "网络请求出错！", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}, true);
					RequestDispatcher.dispatch(TakeoutAddressActivity.this, entityRequest);
				}
			}).start();

		}

	}

	@Override
	public void onRefreshData() {
	}

}
