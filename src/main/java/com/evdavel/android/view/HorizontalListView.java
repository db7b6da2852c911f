/*
 * Lays out every adapter item side by side in one horizontal LinearLayout inside a scroll view
 * with the scroll bar hidden. Setting an adapter registers a data observer, and any change or
 * invalidation rebuilds the whole row, so item views are never recycled.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器依次排出各项，可横向滚动
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout container;
	private ListAdapter adapter;
	/**
	 * A single observer instance, so the same object can be unregistered from the old adapter in
	 * setAdapter.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/** 横向滚动到 x */
	public void scrollTo(int x) {
		scrollTo(x, 0);
	}

	/**
	 * Old children are removed first so stale items never stay; each item view is created with no
	 * convertView.
	 */
	private void fill() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, container));
		}
	}
}
