/*
 * Lists merchant names, each with a radio button, and records which names the user has checked.
 * Checked state is kept in subjectItemMap, keyed by name, not in the recycled row views. Each bind
 * restores a row from the map, and each click writes the button's new state back to the map.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdavel.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberReceiveCardAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> mMerchantList = new ArrayList<String>();
	private HashMap<String, Boolean> subjectItemMap;

	public MemberReceiveCardAdapter(Context context, List<String> mMerchantList) {
		super();
		this.context = context;
		this.mMerchantList = mMerchantList;
		inflater = LayoutInflater.from(context);
		// Every name starts unchecked. Duplicate names share one map entry, so checking one also
		// shows the other as checked on its next bind.
		subjectItemMap = new HashMap<String, Boolean>();
		for (int i = 0; i < mMerchantList.size(); i++) {
			subjectItemMap.put(mMerchantList.get(i), false);
		}
	}

	@Override
	public int getCount() {
		return mMerchantList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMerchantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_receive_card_mer_item, null);
			viewHolder.merchantItemTx = (TextView) convertView.findViewById(R.id.radio_merchant_name_item);
			viewHolder.merchantItemRadio = (RadioButton) convertView.findViewById(R.id.radio_merchant_item);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		final String bean = mMerchantList.get(position);
		// The listener is replaced on every bind, so a click updates the entry for the name now in
		// this row, not the name the recycled view first showed.
		viewHolder.merchantItemRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subjectItemMap.put(bean, ((RadioButton) v).isChecked());
			}
		});
		// For an empty name, the row's text and checked state are not set.
		if (!"".equals(bean)) {
			viewHolder.merchantItemTx.setText(mMerchantList.get(position));
			// This depends on the constructor having put an entry for every name, because a
			// missing key would unbox null.
			viewHolder.merchantItemRadio.setChecked(subjectItemMap.get(bean));
		}

		return convertView;
	}

	/**
	 * Holds the row's views and is set as the row tag when the row is inflated.
	 */
	public class ViewHolder {
		public TextView merchantItemTx;
		public RadioButton merchantItemRadio;

	}
}
