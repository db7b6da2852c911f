/*
 * Shows the user's addresses and, when started with type 1, returns the tapped address to the
 * caller. loadAddressList fetches the list by uid, and showAddressList stores the response, builds
 * the adapter and switches between the list and the empty message. The add button opens
 * AddaddressActivity, and a 1002 result from it triggers a reload.
 */
package com.evdavel.android.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.AddressListAdapter;
import com.evdavel.android.shopping.model.AddressListBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;

/**
 * 模块名称：地址列表 功能描述：地址列表，添加新地址 界面布局：common_title_layout
 * activity_addresslist
 */
public class AddressListActivity extends BaseActivity {

    private TextView titleText;
    private ListView listView;
    private LinearLayout nullMsgLayout, titleBar;
    private AddressListAdapter adapter;
    /**
     * Only type 1 makes rows selectable; with any other value a row tap does nothing.
     */
    public int type = 0;// 0：地址列表，1：选择收货地址后返回
    /**
     * Read from the "addressId" extra; it becomes null when the extra is missing.
     */
    public String addressId = "";

    /**
     * Kept so that a row position maps back to the same array the adapter shows.
     */
    AddressListBean addressListBean;

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_addresslist);
        listView = (ListView) findViewById(R.id.listview);
        nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_layout);
        titleBar = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        titleText = (TextView) titleBar.findViewById(R.id.title_text);
        setTitleLayout(titleBar);

        ((TextView) titleBar.findViewById(R.id.right_title_text)).setText(getResources().getString(
                R.string.button_add));

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            addressId = getIntent().getStringExtra("addressId");
        }
        if (type == 0) {
            titleText.setText(getResources().getString(R.string.address_list));
        } else {
            titleText.setText(getResources().getString(R.string.check_get_address_01));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Returns result code 1 with the tapped AddressList under "addressBean". The
                // position indexes the array stored by showAddressList, which is the array the
                // adapter was built from.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("addressBean",
                            addressListBean.getAddressList()[position]);
                    setResult(1, intent);
                    finish();
                }
            }
        });

        titleBar.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        titleBar.findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(AddressListActivity.this, AddaddressActivity.class);
                // 1001 is the request code, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1001);
            }
        });

        loadAddressList();
    }

    /**
     * 显示地址列表
     */
    public void showAddressList(AddressListBean data) {
        // Stored before the result check, so row taps always index the latest response.
        addressListBean = data;
        if ("0".equals(data.getResult())) {
            // A null or empty list shows the empty message instead of the list.
            if (data.getAddressList() != null && data.getAddressList().length > 0) {
                adapter = new AddressListAdapter(AddressListActivity.this);
                adapter.setAddressList(data.getAddressList());
                listView.setAdapter(adapter);
                nullMsgLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                nullMsgLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            // A result other than "0" also hides the list and shows the server message in a
            // dialog.
            nullMsgLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showTipDialog(getResources().getString(R.string.reminder),
                    data.getMessage());
        }
    }

    /**
     * 加载地址列表
     */
    public void loadAddressList() {
        // Only uid is sent; a request error is ignored and the current view stays as it is.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", UtilMethod.getUid(this));
        ApiRequest apiRequest = new ApiRequest(this, ApiConstants.ADDRESS_LIST, paramMap, new AddressListBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object response) {
                        showAddressList((AddressListBean) response);
                    }
                }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
            }
        }, true);
        addRequest(apiRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is what AddaddressActivity returns after a successful save or status change; any
        // request code is accepted.
        if (resultCode == 1002) {
            loadAddressList();
        }
    }
}
