/*
 * Caches child views per row in a SparseArray stored as the row's tag, so findViewById runs once
 * per id per row.
 */
package com.evdavel.android.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子 View 缓存：按 id 查找一次后存进行 View 的 tag，之后直接取。
 */
public class ViewHolder {

	/**
	 * The row's tag must be unused or this cache; any other tag object makes the cast throw
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
