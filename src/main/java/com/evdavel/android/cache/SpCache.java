package com.evdavel.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrito.commons.base.BaseApplication;

/**
 * 描述：sharepreference 缓存基类，数据以 JSON 存在 getSpName() 文件的 getDataKey() 下
 */
public abstract class SpCache<T> implements ISpCache<T> {

    private final Gson gson = new Gson();

    protected SpCache() {
    }

    public SharedPreferences getSharedPreferences() {
        return BaseApplication.getAppContext().getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    @Override
    public void update(String data) {
        getSharedPreferences().edit().putString(getDataKey(), data).apply();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getData() {
        String data = getSharedPreferences().getString(getDataKey(), "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return (T) gson.fromJson(data, getDataClass());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 没有缓存或缓存无法解析时为无效
     */
    @Override
    public boolean isInvalid() {
        return getData() == null;
    }
}
