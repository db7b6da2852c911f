/*
 * Shows one cell per day of a sign-in cycle. The first checkinDay cells show a check mark and the
 * selected state, and the rest show their number. For example, checkinDay 3 marks positions 0 to
 * 2, and position 3 shows "4".
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到周期的每一天，累计已签的天数标为已签
 */
public class SignDaysAdapter extends BaseAdapter {
	private final Context context;
	private List<String> days = new ArrayList<String>();
	/**
	 * Count of days already signed. 0 marks none, and any value at or above the list size marks
	 * every cell.
	 */
	private int checkinDay;

	public SignDaysAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> days, int checkinDay) {
		// Stored by reference. The day strings are only counted; getView shows position-based
		// numbers, not their text.
		this.days = days;
		this.checkinDay = checkinDay;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_day, parent, false);
		}
		TextView dayText = (TextView) convertView.findViewById(R.id.txt_day);
		// 第 1 天起编号；已签的天显示对勾
		dayText.setText(position < checkinDay ? "✓" : "" + (position + 1));
		// Sets the selected state on the same cells as the mark, so drawables in the layout that
		// react to that state change with it.
		dayText.setSelected(position < checkinDay);
		return convertView;
	}
}
