/*
 * Inflates one item_my_right_detail row per list entry and binds nothing into it. Every row
 * therefore looks the same, and only the list size matters.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.MemberRightInfo;

import java.util.ArrayList;

/**
 * 权益使用详情的行：每个 MemberRightInfo 一行（MemberRightInfo 不带数据，行即空白明细行）。
 */
public class MemberRightAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<MemberRightInfo> list = new ArrayList<MemberRightInfo>();

	public MemberRightAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<MemberRightInfo> list) {
		// Stores the caller's list by reference and notifies, so the row count changes at once.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is returned as it is, since there is nothing to rebind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_right_detail, parent, false);
		}
		return convertView;
	}
}
