/*
 * Runs one request described by a helper. It may show a loading dialog, then either reads a local
 * asset as the response or sends the request through a shared Volley queue. The outcome goes
 * through deliver or fail, which hide the dialog and then call the helper with a parsed result or
 * an error code. The body is parsed according to the helper's flags before success is reported, so
 * a malformed body is reported as a JSON error.
 */
package com.evdavel.android.shopping.dao.takeout;

import android.app.Activity;
import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdavel.android.net.ConnectNetHelper;
import com.evdavel.android.net.ErrorInfo;
import com.evdavel.android.net.YkuRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.BaseModleNew;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 用 Volley 发送 ConnectNetHelper 描述的请求（YkuRequest），把应答解析后交回
 * helper.requestSuccess；失败时交回 helper.requestNetDataFail。
 * 新接口（isPhpNew）解析为 BaseModleNew，外卖接口（isTakeout）为 JsonObject，
 * 其余解析为 helper.getModel() 的类型（没有时为 JsonObject）。
 */
public class VolleyJsonRequest {

	/**
	 * Created on first use and then shared by all requests.
	 */
	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			// Built on the application context, so the queue does not hold on to an activity.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static void RequestData(final Context context, final ConnectNetHelper helper) {
		// The dialog needs an AbActivity, so other contexts run without one; the cast in
		// hideDialog relies on this.
		final boolean showDialog = helper.isShowDialog() && context instanceof AbActivity;
		if (showDialog) {
			final AbActivity activity = (AbActivity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						activity.showDialog(AbActivity.DIALOG_LOADING);
					}
				}
			});
		}
		// Simulation runs only when the helper asks for it and names an asset, and the network is
		// not used then.
		if (helper.useSimulationData() && helper.simulationData() != null) {
			// 模拟数据：assets 里的文件
			try {
				InputStream in = context.getAssets().open(helper.simulationData());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				deliver(context, helper, out.toString("UTF-8"), showDialog);
			} catch (Exception e) {
				// Any failure opening or reading the asset is reported as an IO error with its
				// message; a null message becomes "null".
				fail(context, helper, new ErrorInfo(ConnectNetHelper.ERROR_CODE_IO, String.valueOf(e.getMessage())), showDialog);
			}
			return;
		}
		YkuRequest request = new YkuRequest(helper, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				deliver(context, helper, response, showDialog);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				int code;
				// Volley errors map to codes: no connection gives the network code, a timeout
				// gives the IO code, and anything else gives other.
				if (error instanceof NoConnectionError) {
					code = ConnectNetHelper.ERROR_CODE_NET;
				} else if (error instanceof TimeoutError) {
					code = ConnectNetHelper.ERROR_CODE_IO;
				} else {
					code = ConnectNetHelper.ERROR_CODE_OTHER;
				}
				fail(context, helper, new ErrorInfo(code, String.valueOf(error.getMessage())), showDialog);
			}
		});
		getQueue(context).add(request);
	}

	private static void deliver(Context context, ConnectNetHelper helper, String response, boolean showDialog) {
		Object result;
		try {
			JsonElement element = JsonParser.parseString(response);
			if (helper.isPhpNew) {
				JsonObject object = element.getAsJsonObject();
				BaseModleNew base = new BaseModleNew();
				base.setState(string(object.get("state")));
				base.setMsg(string(object.get("msg")));
				base.setData(string(object.get("data")));
				result = base;
			} else if (helper.isTakeout || helper.getModel() == null) {
				result = element.getAsJsonObject();
			} else {
				// Gson builds a new object of the same class as the helper's model instance.
				result = new Gson().fromJson(element, helper.getModel().getClass());
			}
		} catch (RuntimeException e) {
			fail(context, helper, new ErrorInfo(ConnectNetHelper.ERROR_CODE_JSON, String.valueOf(e.getMessage())), showDialog);
			return;
		}
		// The hide is posted before the result is passed on.
		hideDialog(context, showDialog);
		helper.requestSuccess(result);
	}

	private static String string(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		// Strings and numbers are unwrapped, while objects and arrays are kept as JSON text, e.g.
		// "data":{"a":1} gives the string {"a":1}.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static void fail(Context context, ConnectNetHelper helper, ErrorInfo info, boolean showDialog) {
		hideDialog(context, showDialog);
		helper.requestNetDataFail(info);
	}

	private static void hideDialog(Context context, boolean showDialog) {
		if (showDialog) {
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.removeDialog(AbActivity.DIALOG_LOADING);
				}
			});
		}
	}
}
