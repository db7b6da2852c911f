package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.QustionListBean;

/**
 * 常见问题：一级分类列表，每行一个分类名
 */
public class FirstCategoryAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private QustionListBean.FirstCategoryList[] categories = new QustionListBean.FirstCategoryList[0];

	public FirstCategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setCategories(QustionListBean.FirstCategoryList[] categories) {
		this.categories = categories == null ? new QustionListBean.FirstCategoryList[0] : categories;
	}

	@Override
	public int getCount() {
		return categories.length;
	}

	@Override
	public Object getItem(int position) {
		return categories[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_first_category, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_category_name)).setText(categories[position].getFirstCategorName());
		return convertView;
	}
}
