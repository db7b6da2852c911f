package com.evdavel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取（app_share，与 UtilMethod.getAbSp 同一文件）
 */
public class AbSharedPreferenceUtil {

    private static AbSharedPreferenceUtil instance;
    private final SharedPreferences sp;

    private AbSharedPreferenceUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }

    public static synchronized AbSharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbSharedPreferenceUtil(context);
        }
        return instance;
    }

    public String loadStrPrefer(String key) {
        return sp.getString(key, "");
    }

    public void save(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
