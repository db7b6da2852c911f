/*
 * Lazy process-wide wrapper around the "app_share" SharedPreferences file, with typed getters and
 * setters. Most writes go through apply, and putValue can write synchronously with commit.
 */
package com.evdavel.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（与 AbActivity.abSharedPreferences、SharedPreferenceUtil 同一个文件 "app_share"）。
 */
public class PreferenceHelper {

	public static final String FILE_NAME = "app_share";

	private static PreferenceHelper instance;

	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		// The application context is used, so the singleton keeps no activity alive and any
		// context works for the first call.
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getString(String key) {
		// A missing key reads as "", not null.
		return preferences.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public String get(String key) {
		return getString(key);
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0L);
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void saveString(String key, String value) {
		putString(key, value);
	}

	public void putBoolean(String key, Boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/** 按值的类型保存（布尔或文本） */
	public void put(String key, Object value) {
		if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value);

		} else {
			// Any value that is not Boolean is stored as text. Integer 5 becomes "5", so it must
			// be read with getString rather than getLong.
			putString(key, value == null ? null : String.valueOf(value));
		}
	}

	/** 长整数；commit 为 true 时立即写入 */
	public void putValue(String key, long value, boolean commit) {
		SharedPreferences.Editor editor = preferences.edit().putLong(key, value);
		if (commit) {
			// commit blocks until written, while apply returns at once and writes in the
			// background.
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/**
	 * Returns a fresh editor, and changes take effect only when the caller applies or commits it.
	 */
	public SharedPreferences.Editor edit() {
		return preferences.edit();
	}
}
