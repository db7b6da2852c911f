/*
 * Supplies the header map that ConnectNetHelper's constructors request for an activity.
 */
package com.evdavel.android.net;

import android.app.Activity;

import java.util.HashMap;

public interface HeaderInterface {

	HashMap<String, String> initHeader(Activity activity);
}
