package com.evdavel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取（app_share）
 */
public class SharedPreferenceUtil {

    private static SharedPreferenceUtil instance;
    private final SharedPreferences sp;

    private SharedPreferenceUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }

    public String loadStrPrefer(String key) {
        return sp.getString(key, "");
    }

    public boolean loadBooleanPrefer(String key) {
        return sp.getBoolean(key, false);
    }

    public long loadLongPrefer(String key) {
        return sp.getLong(key, 0L);
    }

    public void save(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** commit 为 true 时立即写入 */
    public void save(String key, long value, boolean commit) {
        SharedPreferences.Editor editor = sp.edit().putLong(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
