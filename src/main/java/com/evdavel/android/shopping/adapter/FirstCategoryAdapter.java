/*
 * Shows each first-level category name in one row. The row layout and the TextView id are fixed at
 * construction, so subclasses can change the look without changing the binding.
 */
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
	/**
	 * Both ids are read by getView. nameId must be a TextView inside itemLayout, or the cast there
	 * fails.
	 */
	private final int itemLayout, nameId;
	private QustionListBean.FirstCategoryList[] categories = new QustionListBean.FirstCategoryList[0];

	public FirstCategoryAdapter(Context context) {
		// The default row is item_first_category, with the name shown in txt_category_name.
		this(context, R.layout.item_first_category, R.id.txt_category_name);
	}

	/** 同一列表换一种行布局：itemLayout 为行布局，nameId 为其中显示分类名的 TextView */
	protected FirstCategoryAdapter(Context context, int itemLayout, int nameId) {
		inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.nameId = nameId;
	}

	public void setCategories(QustionListBean.FirstCategoryList[] categories) {
		// Null becomes an empty array. The array is stored without notifying the view.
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
			convertView = inflater.inflate(itemLayout, parent, false);
		}
		((TextView) convertView.findViewById(nameId)).setText(categories[position].getFirstCategorName());
		return convertView;
	}
}
