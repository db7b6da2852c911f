/*
 * A ListView subclass with only the XML-inflation constructor, so it can be declared in layouts
 * but not built from code with just a Context.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 支付结果页的列表（带结果头部）
 */
public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
