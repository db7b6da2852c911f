/*
 * A single callback that asks a page to reload its content.
 */
package com.evdavel.android.shopping.event.callback;

/** 页面刷新 */
public interface RefreshListener {

	void onRefresh();
}
