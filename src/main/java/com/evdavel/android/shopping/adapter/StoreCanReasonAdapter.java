/*
 * Shows a list of reasons, one reason name per row, in the platform's plain one-line list row. The
 * list given at construction is kept and read directly.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.shopping.model.StoreCanReason;

import java.util.List;

/**
 * 取消关注门店的原因列表：每行一个原因名称。
 */
public class StoreCanReasonAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<StoreCanReason> reasons;

	public StoreCanReasonAdapter(Context context, List<StoreCanReason> reasons) {
		this.inflater = LayoutInflater.from(context);
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are only ever asked for positions of
		// a non-null list.
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled view to reuse.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(reasons.get(position).getCandidateName());
		return convertView;
	}
}
