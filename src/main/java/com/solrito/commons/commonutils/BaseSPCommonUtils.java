/*
 * Stores and reads key-value pairs in the MMKV instance returned by
 * BaseApplication.getMMKV_no_clear(). The typed encode or decode overload is chosen from the
 * runtime class of the value, or of the default. A value written with put must be read with get
 * using a default of the same type, because the default alone decides which decode method runs.
 * The constants are key names shared with callers.
 */
package com.solrito.commons.commonutils;

import android.os.Parcelable;

import com.solrito.commons.base.BaseApplication;

import java.util.Set;

public class BaseSPCommonUtils {

    /**
     * 存放用户登录相关信息的SP Key
     */
    public static final String USER_LOGIN_DATA = "user_login_data";

    /**
     * 一级页面元素缓存
     */
    public static final String ALLELEMENT = "allElement";

    public static final String CMSPAGESETUP = "cmsPageSetUp";

    /**
     * 放入SP
     */
    public static <T> void put(String key, T value) {
        // The checks run in order and the first match wins; each branch casts so that the matching
        // MMKV overload is called.
        if (value instanceof String) {
            BaseApplication.getMMKV_no_clear().encode(key, (String) value);
        } else if (value instanceof Integer) {
            BaseApplication.getMMKV_no_clear().encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            BaseApplication.getMMKV_no_clear().encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            BaseApplication.getMMKV_no_clear().encode(key, (Float) value);
        } else if (value instanceof Long) {
            BaseApplication.getMMKV_no_clear().encode(key, (Long) value);
        } else if (value instanceof Double) {
            BaseApplication.getMMKV_no_clear().encode(key, (Double) value);
        } else if (value instanceof Set) {
            // Any Set is cast to Set<String> without checking its elements.
            BaseApplication.getMMKV_no_clear().encode(key, (Set<String>) value);
        } else if (value instanceof Parcelable) {
            BaseApplication.getMMKV_no_clear().encode(key, (Parcelable) value);
        } else {
            // Null is stored as an empty string and any other type as its toString text, so such
            // values read back only as Strings.
            BaseApplication.getMMKV_no_clear().encode(key, null == value ? "" : value.toString());
        }
    }

    /**
     * 获取保存的数据
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultObject) {
        // A null default is treated as a String read, so get(key, null) returns the stored string,
        // or null when the key is absent.
        if (defaultObject instanceof String || defaultObject == null) {
            return (T) BaseApplication.getMMKV_no_clear().decodeString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(BaseApplication.getMMKV_no_clear().decodeInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(BaseApplication.getMMKV_no_clear().decodeBool(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(BaseApplication.getMMKV_no_clear().decodeFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(BaseApplication.getMMKV_no_clear().decodeLong(key, (Long) defaultObject));
        } else if (defaultObject instanceof Double) {
            return (T) Double.valueOf(BaseApplication.getMMKV_no_clear().decodeDouble(key, (Double) defaultObject));
        } else if (defaultObject instanceof Parcelable) {
            Parcelable parcelable = (Parcelable) defaultObject;
            // The default only supplies its class here; it is not passed as the fallback value.
            return (T) BaseApplication.getMMKV_no_clear().decodeParcelable(key, parcelable.getClass());
        }
        // A default of any other type, such as a Set, ends up here and gives null without reading
        // the store.
        return null;
    }

    /**
     * 清除保存的数据
     */
    public static void clear() {
        BaseApplication.getMMKV_no_clear().clearAll();
    }
}
