/*
 * Callback contract for a request: one method gets the parsed JSON, the other signals failure.
 */
package com.evdavel.android.shopping.HttpHandler;

import org.json.JSONObject;

public abstract class HttpEventHandler {
	public abstract void httpSucessHandler(JSONObject result);

	public abstract void httpFailHandler();
}
