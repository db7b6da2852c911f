/*
 * Base for adapters tied to an AbActivity. It keeps the page for subclasses, uses the position as
 * the item id and returns null from getItem; subclasses supply getCount and getView.
 */
package com.evdavel.android.shopping.adapter;

import android.widget.BaseAdapter;

import com.evdavel.android.shopping.activity.AbActivity;

/**
 * 旧版列表适配器的基类：持有所在页面，数据由子类保存。
 */
public abstract class AbAdapter extends BaseAdapter {

	protected AbActivity activity;

	public AbAdapter(AbActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
