/*
 * Binds trade records to rows that show time, store, trade name, amount with unit, and trade
 * number. The unit comes from the type fixed at construction, and the sign of the amount picks one
 * colour for both amount and unit. setData swaps in a new list and refreshes the list view.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.TradeDetailsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细列表：类型 "P" 的数额单位为积分（分），"M" 为元；支出（负数）绿色，收入红色。
 */
public class TradeDetailAdapter extends BaseAdapter {

	private final Context context;
	private final String type;
	/**
	 * Starts empty so getCount works before setData is called; setData replaces it with the
	 * caller's list.
	 */
	private List<TradeDetailsInfo.TradInfo> list = new ArrayList<>();

	public TradeDetailAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	public void setData(List<TradeDetailsInfo.TradInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.trans_adapter_item, parent, false);
		}
		TradeDetailsInfo.TradInfo info = list.get(position);
		TextView timeText = (TextView) convertView.findViewById(R.id.trans_date_time);
		TextView shopText = (TextView) convertView.findViewById(R.id.trans_shop);
		TextView amountText = (TextView) convertView.findViewById(R.id.trans_amt);
		TextView unitText = (TextView) convertView.findViewById(R.id.unit_text);
		TextView typeText = (TextView) convertView.findViewById(R.id.trans_type);
		TextView indexText = (TextView) convertView.findViewById(R.id.trans_index);
		timeText.setText(info.getTradeTime());
		shopText.setText(info.getStoreName());
		typeText.setText(info.getTradeName());
		amountText.setText(info.getAmount());
		// Only the exact type "P" gets the fen unit; any other type, including null, shows yuan.
		unitText.setText("P".equals(type) ? context.getString(R.string.fen) : context.getString(R.string.yuan));
		// The colour is chosen from the text itself: "-12.00" starts with a minus and is green,
		// while "12.00" or a null amount is red.
		int color = context.getResources().getColor(
				info.getAmount() != null && info.getAmount().startsWith("-") ? R.color.text_green : R.color.text_red);
		amountText.setTextColor(color);
		unitText.setTextColor(color);
		// The trace label string is put in front of the trade number, e.g. label + "0001".
		indexText.setText(context.getString(R.string.trace_index) + info.getTradeNo());
		return convertView;
	}
}
