package com.evdavel.android.view.statusbar;

import android.content.Context;
import android.view.View;

/**
 * Adds no drawing, fields or overrides, so it behaves as a plain View.
 */
public class StatusBarView extends View {

	/**
	 * Takes only a Context, so instances are created from code.
	 */
	public StatusBarView(Context ctx) {
		super(ctx);
	}
}
