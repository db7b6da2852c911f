/*
 * Shows exchange records from an array handed in through setList, each row with a product image, a
 * name, a time and a count. getView inflates item_exchangerecord only when no row is recycled. It
 * then fetches the row's children through ViewHolder.get and fills them from the record at that
 * position.
 */
package com.evdavel.android.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import android.app.Activity;
import com.evdavel.android.shopping.model.ExchangeRecordBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.view.ViewHolder;

public class ExchangeRecordAdapter extends BaseAdapter {

	private Activity activity;
	private ExchangeRecordBean.ExchangeRecordList[] list;

	public ExchangeRecordAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the array directly, so setList must run before the adapter is attached to a list.
	 */
	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_exchangerecord, null);
		}

		ImageView image = (ImageView) ViewHolder.get(convertView, R.id.image);
		TextView productname_text = (TextView) ViewHolder.get(convertView, R.id.productname_text);
		TextView time_text = (TextView) ViewHolder.get(convertView, R.id.time_text);
		TextView number_text = (TextView) ViewHolder.get(convertView, R.id.number_text);

		// The product image URL is used exactly as given, with home_sm_def_img as the fallback.
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, image, list[position].getProductImage(),
				R.drawable.home_sm_def_img);
		productname_text.setText(list[position].getProductName());
		time_text.setText(list[position].getTime());
		number_text.setText(list[position].getNum());

		return convertView;
	}

	/**
	 * Replaces the array reference only; redrawing is left to the caller.
	 */
	public void setList(ExchangeRecordBean.ExchangeRecordList[] list) {
		this.list = list;
	}

}
