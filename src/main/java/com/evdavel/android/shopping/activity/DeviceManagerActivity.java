/*
 * Shows the signed-in member's devices in a swipeable list and lets the user remove them. Devices
 * can be removed one at a time by swiping a row left, or in bulk through an edit mode driven by
 * the title bar's right text. onCreate builds the views, then creates an empty list and adapter
 * and requests the device list from the server. A removal posts the chosen ids to the server, and
 * only a "00" response makes the adapter drop rows and the title label get recomputed. The
 * editMode field ties the title button, handleEditAction and refreshDeleteState together: each
 * click runs the action stored in it, and each action stores the next one.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.adapter.DeviceListAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.model.DeviceManagerBean;
import com.evdavel.android.shopping.model.DeviceRemoveBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.solrito.commons.commonutils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout leftTitleBtn; // 关闭按钮

    private TextView titleText; // 标题文本
    private TextView rightTitleText;

    private SwipeMenuListView swipeListView;
    private DeviceListAdapter adapter;
    /**
     * Backing list handed to the adapter at creation; server results are later passed to the
     * adapter's setDevices, not added here directly.
     */
    private ArrayList<DeviceManagerBean.Device> devices;
    /**
     * Value 1 therefore means edit mode is off, and 0 or 2 means it is on, which the removal
     * callback relies on when it checks editMode != 1.
     */
    private int editMode = 0; // 右侧按钮下次点击的动作：0 退出编辑  1 进入编辑  2 删除选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);

        // Views must exist first, because initPageData attaches the adapter to the swipeListView
        // found here.
        initViews();
        initPageData();
    }


    private void initViews(){
        // 标题
        titleText = (TextView) this.findViewById(R.id.title_text);
        titleText.setText(this.getResources().getString(
                R.string.device_manager_title));

        // 关闭本页
        leftTitleBtn = (LinearLayout) this
                .findViewById(R.id.left_title_btn);

        rightTitleText = (TextView) this
                .findViewById(R.id.right_title_text);
        rightTitleText.setText(this.getResources().getString(
                R.string.device_manager_deit));

        // 标题栏按钮点击
        leftTitleBtn.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);

        swipeListView = (SwipeMenuListView)this.findViewById(R.id.slv_content);

        // Runs before initPageData creates the adapter, so the null check inside skips the
        // adapter. This call only sets the label and stores 1, so the first click enters edit
        // mode.
        handleEditAction(0);

        swipeListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // Each row's menu gets one red delete item 60 dp wide; at a screen density of 2.0 that is
        // 120 pixels.
        swipeListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(DeviceManagerActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setWidth(dpToPx(60));
                deleteItem.setTitle(DeviceManagerActivity.this.getResources().getString(
                        R.string.device_manager_del));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(DeviceManagerActivity.this.getResources().getColor(R.color.c7_white));
                menu.addMenuItem(deleteItem);
            }
        });

        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                if(adapter != null){
                    DeviceManagerBean.Device device = adapter.getDevice(position);
                    if(device != null){
                        // 当前设备不可删除
                        String deviceId = device.getDeviceId();
                        if(deviceId.equals(UtilMethod.getDeviceId((Context) DeviceManagerActivity.this))){
                            ToastUtils.showToast(DeviceManagerActivity.this.getString(
                                    R.string.device_manager_no_deldevice));
                        }else{
                            deleteDevices(position);
                        }
                    }
                }
                return false;
            }
        });
    }

    private void initPageData(){
        devices = new ArrayList<DeviceManagerBean.Device>();
        adapter = new DeviceListAdapter(this,devices);
        swipeListView.setAdapter(adapter);

        loadDevices();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The right title text runs whatever action was last stored in editMode, so the same view
        // acts as edit, cancel or delete depending on state.
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            case R.id.right_title_text:
                handleEditAction(editMode);
                break;
        }
    }

    /**
     * 处理标题按钮事件
     */
    public void handleEditAction(int mode) {
        // Worked cycle: with editMode 1, a click enters edit mode and stores 0; the next click
        // leaves it and stores 1 again. Selecting rows moves the value to 2 through
        // refreshDeleteState, and a click then deletes every selected device.
        switch (mode) {
            case 0:
                editMode = 1;
                rightTitleText.setText(getString(
                        R.string.device_manager_deit));
                if(adapter != null){
                    adapter.setEditMode(false);
                }
                break;
            case 1:
                editMode = 0;
                rightTitleText.setText(getString(
                        R.string.device_manager_cancel));
                if(adapter != null){
                    adapter.setEditMode(true);
                }
                break;
            case 2:
                deleteDevices(-1);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新删除按钮状态
     */
    public void refreshDeleteState(){
        // With at least one id still selected, the button becomes delete. Otherwise
        // handleEditAction(1) keeps edit mode on with the cancel label, so the list stays in edit
        // mode even when nothing is selected.
        if(adapter != null){
            if(adapter.getSelectedIds().size() > 0){
                editMode = 2;
                rightTitleText.setText(getResources().getString(R.string.device_manager_del));
            }else{
                handleEditAction(1);
            }
        }
    }

    /**
     * 加载设备
     */
    private void loadDevices(){
        // The body is the shared common parameters plus the saved token and member id; the member
        // id falls back to an empty string when absent from preferences. A JSONException is only
        // printed, so the request still goes out with whatever was put before it.
        JSONObject paramMap = UtilMethod.putCommonParams(DeviceManagerActivity.this, new JSONObject());
        try {
            paramMap.put("token", UtilMethod.getSPToken(DeviceManagerActivity.this));
            paramMap.put("memberId",sharedPreferences.getString("inhon2memberid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest();
        request.setRequest(ApiConstants.DEVICE_LIST, paramMap.toString());
        request.execute(new DeviceListCallback(this));
        // The dialog is shown after the request starts, and both callback paths, including
        // onFailure, dismiss it.
        showLoadingDialog();
    }

    /**
     * 删除设备，position 为 -1 时删除所有选中的设备
     */
    private void deleteDevices(int position){
        ArrayList<String> ids = new ArrayList<String>();
        // For a single row, the adapter supplies the id list for that position; -1 takes every
        // selected id instead. The position is passed to the callback so it knows which rows to
        // drop.
        if(position != -1){
            ids = adapter.getDeviceIds(position);
        }else{
            ids = adapter.getSelectedIds();
        }

        JSONObject paramMap = UtilMethod.putCommonParams(DeviceManagerActivity.this, new JSONObject());
        // Ids are sent as a JSON array under "ids", even when only one device is removed.
        JSONArray array = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            array.put(ids.get(i));
        }
        try {
            paramMap.put("token", UtilMethod.getSPToken(DeviceManagerActivity.this));
            paramMap.put("memberId",sharedPreferences.getString("inhon2memberid", ""));
            paramMap.put("ids",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest();
        request.setRequest(ApiConstants.DEVICE_REMOVE, paramMap.toString());
        request.execute(new DeviceRemoveCallback(this,position));
        showLoadingDialog();
    }


    /**
     * As an inner class, it reaches the outer adapter directly as well as through the activity
     * reference it holds.
     */
    class DeviceListCallback extends BaseCallback {

        DeviceManagerActivity activity;

        public DeviceListCallback(DeviceManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {

            // The dialog is closed before parsing, so a parse exception, which is only printed,
            // still leaves the screen usable.
            activity.dismissLoadingDialog();
            try {
                DeviceManagerBean bean = null;
                bean = JsonUtils.fromJson(jsonObject.toString(),
                        DeviceManagerBean.class);
                if (bean != null) {
                    // Only response code "00" counts as success; any other code shows the server's
                    // description, or a local error string when that description is blank.
                    if ("00".equals(bean.getRespCode())) {
                        if(adapter != null){
                            adapter.setDevices(bean.getDeviceList());
                        }
                    } else {
                        ToastUtils.showToast(StringUtils.isNotBlank(bean.getRespDesc())? bean.getRespDesc() : activity.getString(
                                R.string.device_manager_getdevice_error));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure() {
            activity.dismissLoadingDialog();

        }
    }

    class DeviceRemoveCallback extends BaseCallback{
        DeviceManagerActivity activity;
        private int position;
        public DeviceRemoveCallback(DeviceManagerActivity activity , int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            activity.dismissLoadingDialog();

            try {
                DeviceRemoveBean bean = null;
                bean = JsonUtils.fromJson(jsonObject.toString(),
                        DeviceRemoveBean.class);
                if (bean != null) {
                    if ("00".equals(bean.getRespCode())) {
                        if(adapter != null){
                            // A bulk removal first drops the selected rows from the adapter;
                            // refreshDeleteState then reads whatever selection remains to set the
                            // label.
                            if(position == -1){
                                adapter.removeSelected();
                                refreshDeleteState();
                            }else{
                                // An editMode other than 1 means edit mode is on, so the label is
                                // recomputed from the current selection before the swiped row is
                                // removed. With edit mode off, the label is left alone.
                                if(editMode != 1){
                                    refreshDeleteState();
                                }
                                adapter.removeDevice(position);
                            }
                        }
                    } else {
                        ToastUtils.showToast(StringUtils.isNotBlank(bean.getRespDesc())? bean.getRespDesc() : activity.getString(
                                R.string.device_manager_deldevice_error));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure() {
            activity.dismissLoadingDialog();
        }
    }

    private int dpToPx(int dp) {
        // Converts density-independent pixels to pixels for this screen; the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onRefreshData() {

    }
}
