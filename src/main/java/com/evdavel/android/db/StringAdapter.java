/*
 * Feeds a list of strings to a wheel and reads the list on each call, so its size and items follow
 * later changes; a null list counts as empty.
 */
package com.evdavel.android.db;

import com.evdavel.android.view.WheelAdapter;

import java.util.List;

public class StringAdapter implements WheelAdapter {

	private int itemCount = 0;

	private List<String> list;

	public StringAdapter(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		if (list != null)
			itemCount = list.size();
		return itemCount;
	}

	@Override
	public String getItem(int index) {
		if (list != null && list.size() > index) {
			return list.get(index).toString();
		} else {
			return "";
		}
	}

	@Override
	public int getMaximumLength() {
		return 0;
	}
}
