/*
 * Binds RecommendInfo entries to recommend_item rows. setData replaces the list wholesale and
 * notifies, and getView picks one string per row.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.RecommendInfo;

import java.util.ArrayList;

/**
 * 注册成功页的推荐列表：每行显示推荐的按钮文字（无按钮文字时显示标题）。
 */
public class RecommendAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Empty until setData is called, so no rows show at first.
	 */
	private ArrayList<RecommendInfo> data = new ArrayList<RecommendInfo>();

	public RecommendAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<RecommendInfo> data) {
		// Stored by reference, so the caller's later edits show after the next notify.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
		}
		RecommendInfo info = data.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.recommend_text);
		String buttonText = info.getButton_text();
		// An empty string counts as missing: button text "" falls back to the title. Any non-empty
		// button text wins, even when a title is set.
		text.setText(buttonText == null || "".equals(buttonText) ? info.getTitle() : buttonText);
		return convertView;
	}
}
