/*
 * A plain ListView subclass with constructors for code and XML; it adds no behaviour of its own.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 点餐页的分类商品列表。分类头是列表里的普通行（CategoryAdapter 生成），滚动与跳到分类
 * 都用 ListView 本身的 setSelection / OnScrollListener。
 */
public class StickyHeaderListView extends ListView {

	public StickyHeaderListView(Context context) {
		super(context);
	}

	public StickyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
