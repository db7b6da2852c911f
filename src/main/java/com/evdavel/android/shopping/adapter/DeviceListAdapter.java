/*
 * Shows the device list and tracks which device ids are checked for deletion. selectedIds is the
 * shared state: checkbox listeners add and remove ids and call
 * DeviceManagerActivity.refreshDeleteState, while setDevices, setEditMode and removeSelected clear
 * it. The row whose id equals this device's id, read once in the constructor, is marked as local
 * and never shows a checkbox.
 */
package com.evdavel.android.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.DeviceManagerActivity;
import com.evdavel.android.shopping.model.DeviceManagerBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理列表：名称、最近登录时间，本机标“本机”；编辑模式下可勾选（本机不可选），勾选变化时刷新页面的删除按钮。
 */
public class DeviceListAdapter extends BaseAdapter {

	private final DeviceManagerActivity activity;
	private List<DeviceManagerBean.Device> devices;
	/**
	 * Device ids checked in edit mode. The contains check before each add keeps every id in the
	 * list at most once.
	 */
	private final ArrayList<String> selectedIds = new ArrayList<String>();
	private final String localDeviceId;
	private boolean editMode = false;

	public DeviceListAdapter(DeviceManagerActivity activity, List<DeviceManagerBean.Device> devices) {
		this.activity = activity;
		this.devices = devices;
		this.localDeviceId = UtilMethod.getDeviceId(activity);
	}

	public void setDevices(List<DeviceManagerBean.Device> devices) {
		this.devices = devices == null ? new ArrayList<DeviceManagerBean.Device>() : devices;
		// Selections are cleared so none of them refer to devices from the previous list.
		selectedIds.clear();
		notifyDataSetChanged();
	}

	public DeviceManagerBean.Device getDevice(int position) {
		if (position < 0 || position >= devices.size()) {
			return null;
		}
		return devices.get(position);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Entering or leaving edit mode always starts with nothing checked.
		selectedIds.clear();
		notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedIds() {
		// Returns a copy, so callers can hold or change it without touching the adapter's
		// selection.
		return new ArrayList<String>(selectedIds);
	}

	/** 某一行要删除的设备号 */
	public ArrayList<String> getDeviceIds(int position) {
		ArrayList<String> ids = new ArrayList<String>();
		// An out-of-range position gives an empty list rather than throwing.
		DeviceManagerBean.Device device = getDevice(position);
		if (device != null) {
			ids.add(device.getDeviceId());
		}
		return ids;
	}

	public void removeSelected() {
		// Walks from the end so removing index i does not shift entries that are still to be
		// checked. It removes from the same list object the adapter was given.
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (selectedIds.contains(devices.get(i).getDeviceId())) {
				devices.remove(i);
			}
		}
		selectedIds.clear();
		notifyDataSetChanged();
	}

	public void removeDevice(int position) {
		DeviceManagerBean.Device device = getDevice(position);
		// An out-of-range position changes nothing and sends no notification.
		if (device != null) {
			devices.remove(position);
			// Also unchecks the removed id, so getSelectedIds no longer returns it.
			selectedIds.remove(device.getDeviceId());
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_device_list, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.txt_device_name);
		TextView timeText = (TextView) convertView.findViewById(R.id.txt_device_time);
		TextView localText = (TextView) convertView.findViewById(R.id.txt_device_local);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_device);

		final DeviceManagerBean.Device device = devices.get(position);
		// The comparison is null-safe: a device with no id is never treated as the local one.
		final boolean isLocal = device.getDeviceId() != null && device.getDeviceId().equals(localDeviceId);
		nameText.setText(device.getDeviceName());
		timeText.setText(device.getLoginTime());
		localText.setVisibility(isLocal ? View.VISIBLE : View.GONE);

		// The listener is cleared before setChecked. Otherwise, restoring a recycled row's checked
		// state would fire the previous row's listener and change selectedIds.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(editMode && !isLocal ? View.VISIBLE : View.GONE);
		checkBox.setChecked(selectedIds.contains(device.getDeviceId()));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!selectedIds.contains(device.getDeviceId())) {
						selectedIds.add(device.getDeviceId());
					}
				} else {
					selectedIds.remove(device.getDeviceId());
				}
				activity.refreshDeleteState();
			}
		});
		return convertView;
	}
}
