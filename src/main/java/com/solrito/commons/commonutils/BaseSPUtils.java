/*
 * Same typed put and get dispatch as BaseSPCommonUtils, but against the MMKV instance from
 * BaseApplication.getMMKV(), plus removal of a single key. The runtime type of the value picks the
 * encode overload and the type of the default picks the decode method. Reads must therefore pass a
 * default of the type that was written.
 */
package com.solrito.commons.commonutils;

import android.os.Parcelable;

import com.solrito.commons.base.BaseApplication;

import java.util.Set;

public class BaseSPUtils {

    /**
     * SharedPreferences的文件名
     */
    public static final String FILE_NAME = "sp_data";

    /**
     * 存放用户信息的Key
     */
    public static final String USER_INFO_KEY = "user_info_key";

    /**
     * 放入SP
     */
    public static <T> void put(String key, T value) {
        // The first matching instanceof wins. Null and types not listed fall through to the last
        // branch and are stored as "" or as their toString text.
        if (value instanceof String) {
            BaseApplication.getMMKV().encode(key, (String) value);
        } else if (value instanceof Integer) {
            BaseApplication.getMMKV().encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            BaseApplication.getMMKV().encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            BaseApplication.getMMKV().encode(key, (Float) value);
        } else if (value instanceof Long) {
            BaseApplication.getMMKV().encode(key, (Long) value);
        } else if (value instanceof Double) {
            BaseApplication.getMMKV().encode(key, (Double) value);
        } else if (value instanceof Set) {
            BaseApplication.getMMKV().encode(key, (Set<String>) value);
        } else if (value instanceof Parcelable) {
            BaseApplication.getMMKV().encode(key, (Parcelable) value);
        } else {
            BaseApplication.getMMKV().encode(key, null == value ? "" : value.toString());
        }
    }

    /**
     * 获取保存的数据
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultObject) {
        if (defaultObject instanceof String || defaultObject == null) {
            return (T) BaseApplication.getMMKV().decodeString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // Example: get(key, 0) boxes 0 as an Integer, takes this branch, and returns the
            // stored int, or 0 when the key is absent.
            return (T) Integer.valueOf(BaseApplication.getMMKV().decodeInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(BaseApplication.getMMKV().decodeBool(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(BaseApplication.getMMKV().decodeFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(BaseApplication.getMMKV().decodeLong(key, (Long) defaultObject));
        } else if (defaultObject instanceof Double) {
            return (T) Double.valueOf(BaseApplication.getMMKV().decodeDouble(key, (Double) defaultObject));
        } else if (defaultObject instanceof Parcelable) {
            Parcelable parcelable = (Parcelable) defaultObject;
            // The default only gives the class to decode into and is not used as a fallback.
            return (T) BaseApplication.getMMKV().decodeParcelable(key, parcelable.getClass());
        }
        // A default of a type not listed, such as a Set, returns null without any read.
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(String key) {
        // Removes only this key; all other keys stay.
        BaseApplication.getMMKV().remove(key);
    }

    /**
     * 清除保存的数据
     */
    public static void clear() {
        // Drops USER_INFO_KEY first, then clearAll removes every remaining key in this MMKV
        // instance.
        remove(USER_INFO_KEY);
        BaseApplication.getMMKV().clearAll();
    }
}
