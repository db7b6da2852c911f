/*
 * Base for merchant list adapters. It holds the merchant list and answers count, item and id from
 * it, leaving getView to subclasses.
 */
package com.evdavel.android.shopping.adapter;

import android.widget.BaseAdapter;

import com.evdavel.android.shopping.model.Merchant;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户列表适配器的基类：持有商户列表，子类只需给出每行的视图。
 */
public abstract class AbMerchantAdapter extends BaseAdapter {

	protected List<Merchant> merchantList = new ArrayList<Merchant>();

	public void setMerchantList(List<Merchant> merchantList) {
		// Stores the given list itself without copying it or notifying the view. The list must not
		// be null, because getCount calls size on it; call notifyDataSetChanged afterwards to
		// redraw.
		this.merchantList = merchantList;
	}

	@Override
	public int getCount() {
		return merchantList.size();
	}

	@Override
	public Object getItem(int position) {
		return merchantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
