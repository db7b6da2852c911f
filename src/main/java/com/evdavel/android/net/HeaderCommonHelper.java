/*
 * Stores and reads device and client header values as strings in one private SharedPreferences
 * file. Each value has a static setter that writes one key and commits, and a getter that returns
 * the stored string, or "" if the key was never written. Getters accept any Context, while setters
 * require an Activity, so values can be read from places that have no activity. Callers cannot
 * tell an unset key from one explicitly set to "".
 */
package com.evdavel.android.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class HeaderCommonHelper {

	/**
	 * Every getter and setter uses this file name. Changing it would leave values written earlier
	 * unreadable.
	 */
	private static final String HEADER = "shoppineheader";

	// 获取pushid
	public static String getPushId(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		return sp.getString("pushId", "");
	}

	public static void setPushId(Activity activity, String pushId) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("pushId", pushId);
		// commit writes to disk synchronously and returns a success flag, which is not checked
		// here.
		editor.commit();
	}

	// 获取记录ID
	public static String getWeblogid(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		return sp.getString("weblogid", "");
	}

	public static void setWeblogid(Activity activity, String weblogid) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("weblogid", weblogid);
		editor.commit();
	}

	// 屏幕大小
	public static String getScreenSize(Context activity) {
		// Accepts a Context, like the other getters, while setScreenSize needs an Activity.
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		return sp.getString("screensize", "");
	}

	public static void setScreenSize(Activity activity, String screensize) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("screensize", screensize);
		editor.commit();
	}

	// macaddress
	public static String getMacAddress(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		return sp.getString("macaddress", "");
	}

	public static void setMacAddress(Activity activity, String macaddress) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("macaddress", macaddress);
		editor.commit();
	}

	// Carrier
	public static String getCarrier(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		// The key here is "Carrier" with a capital C, unlike the other lowercase keys. getCarrier
		// and setCarrier must keep the same spelling.
		return sp.getString("Carrier", "");
	}

	public static void setCarrier(Activity activity, String Carrier) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Carrier", Carrier);
		editor.commit();
	}

	// model
	public static String getModel(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		return sp.getString("model", "");
	}

	public static void setModel(Activity activity, String model) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("model", model);
		editor.commit();
	}

	// clientVer
	public static String getClientVer(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		String model = sp.getString("clientVer", "");
		return model;
	}

	public static void setClientVer(Activity activity, String clientVer) {
		SharedPreferences sp = activity.getSharedPreferences(HEADER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("clientVer", clientVer);
		editor.commit();
	}
	
}
