/*
 * Reuses FirstCategoryAdapter's binding with the question_item layout and the question_name view.
 * setData only forwards to setCategories, which does not notify.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.QustionListBean;

/**
 * 联系我们页的常见问题一级分类宫格，每格显示分类名称
 */
public class QuestionAdapter extends FirstCategoryAdapter {

	public QuestionAdapter(Context context) {
		super(context, R.layout.question_item, R.id.question_name);
	}

	public void setData(QustionListBean.FirstCategoryList[] categories) {
		setCategories(categories);
	}
}
