package com.evdavel.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写（与 PreferenceHelper 同一个文件 "app_share"）。
 */
public class SharedPreferenceUtil {

	private static SharedPreferenceUtil instance;

	private final SharedPreferences preferences;

	private SharedPreferenceUtil(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PreferenceHelper.FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferenceUtil(context);
		}
		return instance;
	}

	public void save(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void save(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/** commit 为 true 时立即写入 */
	public void save(String key, long value, boolean commit) {
		SharedPreferences.Editor editor = preferences.edit().putLong(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public String loadStrPrefer(String key) {
		return preferences.getString(key, "");
	}

	public boolean loadBooleanPrefer(String key) {
		return preferences.getBoolean(key, false);
	}

	public long loadLongPrefer(String key) {
		return preferences.getLong(key, 0L);
	}
}
