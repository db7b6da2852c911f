/*
 * Creates a delivery address or edits one, and in edit mode can set it as the default or delete
 * it. onCreate reads the "type" and "address" extras, fills the form from an existing address and
 * sets the title texts. The area picker fills the province, city and area ids and names. The title
 * button validates the form and saveAddress posts all fields, while the default and delete buttons
 * call changeAddressStatus with the stored addressId. Each successful request ends the screen with
 * result code 1002, which the list screen uses to reload.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.db.AddressDialogUtils;
import com.evdavel.android.db.WheelBean;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.AddressListBean;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddaddressActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText nameEdit, phoneEdit, addressEdit;
    private Button defaultButton, deleteButton;
    private LinearLayout titleBar, areaLayout, btnLayout;
    /**
     * Form state shared by the picker callback, validation and the requests; for a new address,
     * addressId and isDefault stay null and the area fields stay null until the picker returns.
     */
    private String name, phone, provinceId, cityId, areaId,
            provinceName, cityName, areaName, detail, addressId,
            isDefault;
    /**
     * This value only chooses the title texts and whether the default and delete buttons show;
     * prefilling depends on the "address" extra alone.
     */
    private int addressType = 0;// 0：新增地址，其他：编辑地址
    private AddressListBean.AddressList address;
    private TextView areaText;
    /**
     * This class only passes it to each picker call.
     */
    private WheelBean areaData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_addaddress);
        titleBar = (LinearLayout) getLayoutInflater().inflate(
                R.layout.common_title_layout, null);
        setTitleLayout(titleBar);

        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        areaLayout = (LinearLayout) findViewById(R.id.area_ll);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        btnLayout = (LinearLayout) findViewById(R.id.btn_ll);
        defaultButton = (Button) findViewById(R.id.default_btn);
        deleteButton = (Button) findViewById(R.id.del_btn);
        areaText = (TextView) findViewById(R.id.area_text);

        if (getIntent() != null) {
            addressType = getIntent().getIntExtra("type", 0);
            address = (AddressListBean.AddressList) getIntent().getSerializableExtra(
                    "address");
        }
        if (addressType == 0) {
            ((TextView) titleBar.findViewById(R.id.title_text))
                    .setText(getResources().getString(
                            R.string.add_address));
            ((TextView) titleBar.findViewById(R.id.right_title_text))
                    .setText(getResources().getString(
                            R.string.commit));
        } else {
            ((TextView) titleBar.findViewById(R.id.title_text))
                    .setText(getResources().getString(
                            R.string.edit_address));
            ((TextView) titleBar.findViewById(R.id.right_title_text))
                    .setText(getResources().getString(
                            R.string.save));
            // Shows the default and delete buttons, which act on addressId.
            btnLayout.setVisibility(View.VISIBLE);
        }
        titleBar.findViewById(R.id.left_title_btn).setOnClickListener(this);
        titleBar.findViewById(R.id.right_title_btn).setOnClickListener(this);
        defaultButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        if (address != null) {
            name = address.getName();
            phone = address.getPhone();
            provinceId = address.getProvinceId();
            provinceName = address.getProvinceName();
            cityId = address.getCityId();
            cityName = address.getCityName();
            areaId = address.getAreaId();
            areaName = address.getAreaName();
            detail = address.getDetail();
            addressId = address.getAddressId();
            isDefault = address.getIsDefault();

            nameEdit.setText(name);
            phoneEdit.setText(phone);
            // Province, city and area names are joined with no separator, so names A, B and C show
            // as "ABC".
            areaText.setText(provinceName + cityName + areaName);
            addressEdit.setText(detail);
            // "0" hides the set-default button; any other value, including null, leaves it shown.
            if ("0".equals(isDefault)) {
                defaultButton.setVisibility(View.GONE);
            }
        }
        areaData = new WheelBean();
    }

    /**
     * Reads the three text fields, then checks in order the name, an empty phone, the phone format
     * by UtilMethod.isMobileNO, a picked area (provinceId) and the detail. Only the first failure
     * is shown, and saveAddress runs only when all pass.
     */
    public void validateAndSubmit() {
        name = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        detail = addressEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.user_real_name_hint));
        } else if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.phoneNumber));
        } else if (!UtilMethod.isMobileNO(phone)) {
            showToast(getResources().getString(R.string.phone_input_no_rule));
        } else if (TextUtils.isEmpty(provinceId)) {
            showToast(getResources().getString(R.string.change_address));
        } else if (TextUtils.isEmpty(detail)) {
            showToast(getResources().getString(R.string.input_details_address));
        } else {
            saveAddress();
        }
    }

    /**
     * Sends every form field in one request, with success marked by result "0"; for a new address
     * addressId is null in the map.
     */
    public void saveAddress() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", UtilMethod.getUid(this));
        paramMap.put("name", name);
        paramMap.put("phone", phone);
        paramMap.put("provinceId", provinceId);
        paramMap.put("cityId", cityId);
        paramMap.put("areaId", areaId);
        paramMap.put("provinceName", provinceName);
        paramMap.put("cityName", cityName);
        paramMap.put("areaName", areaName);
        paramMap.put("detail", detail);
        paramMap.put("addressId", addressId);

        ApiRequest apiRequest = new ApiRequest(this, ApiConstants.SAVE_ADDRESS, paramMap,
                new CommonBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object response) {
                CommonBean addressBean = (CommonBean) response;
                if ("0".equals(addressBean.getResult())) {
                    showToast(addressBean.getMessage());
                    Intent intent = new Intent();
                    // The saved address id goes back to the caller under "addressId", with result
                    // code 1002.
                    intent.putExtra("addressId",
                            addressBean.getAddressId());
                    setResult(1002, intent);
                    finish();
                } else {
                    showToast(addressBean.getMessage());
                }
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
                showToast(getResources().getString(
                        R.string.contral_fail));
            }
        }, true);
        addRequest(apiRequest);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            case R.id.right_title_btn:
                // isValidPhone runs before validateAndSubmit, so a bad phone shows this toast even
                // when the name is also empty.
                if (isValidPhone(phoneEdit.getText().toString())) {
                    validateAndSubmit();
                } else {
                    showToast(getResources().getString(R.string.phone_input_no_rule_again));
                }
                break;
            case R.id.default_btn:
                // Type 1 goes with the default button and type 0 with the delete button; both act
                // on the current addressId.
                changeAddressStatus(1);
                break;
            case R.id.del_btn:
                changeAddressStatus(0);
                break;
            case R.id.area_ll:
                // The picker callback stores the ids and names together, so validation and
                // saveAddress see a consistent area.
                AddressDialogUtils.getInstance(this).showAddressPicker(new AddressDialogUtils.AddressResult() {

                            @Override
                            public void result(WheelBean areaInfo) {
                                provinceId = areaInfo.provinceId;
                                cityId = areaInfo.cityId;
                                areaId = areaInfo.areaId;
                                provinceName = areaInfo.provinceName;
                                cityName = areaInfo.cityName;
                                areaName = areaInfo.areaName;
                                areaText.setText(areaInfo.address);
                            }
                        }, areaData, this);
                break;
        }
    }

    /**
     * Posts addressId and type; on result "0" it returns 1002 and closes, otherwise it shows the
     * server message in a dialog. On a request error it shows the delete-failure text for either
     * type.
     */
    public void changeAddressStatus(int type) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", UtilMethod.getUid(this));
        paramMap.put("addressId", addressId);
        paramMap.put("type", type + "");
        ApiRequest apiRequest = new ApiRequest(this, ApiConstants.CHANGE_ADDRESS_STATUS, paramMap,
                new CommonBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object response) {
                CommonBean addressBean = (CommonBean) response;
                if ("0".equals(addressBean.getResult())) {
                    setResult(1002);
                    finish();
                } else {
                    showTipDialog(getResources()
                            .getString(R.string.reminder),
                            addressBean.getMessage());
                }
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
                showTipDialog(getResources()
                                .getString(R.string.reminder),
                        getResources()
                                .getString(R.string.delete_address_fail));
            }
        }, true);
        addRequest(apiRequest);
    }

    @Override
    public void initData() {
    }

    /**
     * Accepts exactly 11 digits that start with 1 followed by a digit from 1 to 9: "13812345678"
     * passes, while "10812345678" and "1381234567" fail. null and "" return false before the
     * pattern is compiled.
     */
    public static boolean isValidPhone(String mobiles) {
        if (mobiles != null && !"".equals(mobiles)) {
            Pattern p = Pattern.compile("^(1[1-9])\\d{9}$");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        }
        return false;
    }
}
