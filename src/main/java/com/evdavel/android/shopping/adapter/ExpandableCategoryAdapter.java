/*
 * Exposes an array of second-level categories as groups and each category's question array as that
 * group's children. A null array at either level is replaced by an empty one, so counts come out
 * as 0. Group and child ids are plain positions, and hasStableIds reports false.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.QustionListBean;

/**
 * 常见问题：二级分类为组，其下的问题为子项
 */
public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * Empty until setData is called, so getGroupCount starts at 0.
	 */
	private QustionListBean.SecondCategoryList[] categories = new QustionListBean.SecondCategoryList[0];

	public ExpandableCategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(QustionListBean.SecondCategoryList[] categories) {
		// Replaces the array without notifying. The view shows the new data after the next
		// notifyDataSetChanged or layout pass.
		this.categories = categories == null ? new QustionListBean.SecondCategoryList[0] : categories;
	}

	private QustionListBean.QuesstionList[] questionsOf(int groupPosition) {
		// Used for every child count, lookup and bind, so a category whose question list is null
		// behaves as one with no children.
		QustionListBean.QuesstionList[] questions = categories[groupPosition].getQuesstionList();
		return questions == null ? new QustionListBean.QuesstionList[0] : questions;
	}

	@Override
	public int getGroupCount() {
		return categories.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return questionsOf(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return questionsOf(groupPosition)[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_question_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_group_name)).setText(categories[groupPosition].getSecondCategoryName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_question_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_question_name)).setText(questionsOf(groupPosition)[childPosition].getQuestionName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves as selectable, so taps on a question reach the list's child
		// click handling.
		return true;
	}
}
