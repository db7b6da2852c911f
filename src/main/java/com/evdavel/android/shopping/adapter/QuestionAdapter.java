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
 * 联系我们页的常见问题一级分类宫格，每格显示分类名称
 */
public class QuestionAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private QustionListBean.FirstCategoryList[] categories = {};

	public QuestionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(QustionListBean.FirstCategoryList[] categories) {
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
			convertView = inflater.inflate(R.layout.question_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.question_name)).setText(categories[position].getFirstCategorName());
		return convertView;
	}
}
