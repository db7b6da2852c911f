/*
 * Callback pair that signals whether the initial data load succeeded or failed.
 */
package com.evdavel.android.net;

public interface HttpInitDataCallback {
	public void initDataSuccess();
	
	public void initDataFail();
}
