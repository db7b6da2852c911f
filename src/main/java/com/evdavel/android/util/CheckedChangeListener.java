/*
 * Adapter that forwards every check-state change to a single abstract onChecked method.
 */
package com.evdavel.android.util;

import android.widget.CompoundButton;

/**
 * 勾选状态变化监听：子类只实现 onChecked。
 */
public abstract class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		onChecked(buttonView, isChecked);
	}

	protected abstract void onChecked(CompoundButton buttonView, boolean isChecked);
}
