/*
 * Wraps Gson for converting between objects and JSON, and org.json for reading single fields from
 * a JSON object string. The instance methods share a Gson that each instance builds once on first
 * use. The static readers parse the string again on every call; when parsing or the lookup fails
 * they print the stack trace and return null, or 0 for ints.
 */
package com.solrito.commons.commonutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class JsonUtils {


    private Gson mGson = null;
    private static JsonUtils mUtils;

    public static JsonUtils getInstance() {
        return mUtils == null ? new JsonUtils() : mUtils;
    }

    public Gson getGson() {
        // Built on first use and then kept per instance; characters such as < are written as they
        // are, and null fields are written out as null.
        if (mGson == null) {
            GsonBuilder builder = new GsonBuilder();
            mGson = builder.disableHtmlEscaping().serializeNulls().create();// 不对html字符串转义，并且序列化空字符串
        }
        return mGson;
    }

    public <T> T fromJson(String jsonStr, Class<T> cls) {
        T t = null;
        try {
            // Any exception is caught, so malformed input gives null, the same result as the JSON
            // literal null.
            t = getGson().fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public Object fromJson(String jsonStr, Type type) {

        Object object = null;
        try {
            // Only JsonSyntaxException is caught here; other exceptions from Gson propagate to the
            // caller.
            object = getGson().fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }

    public <T> ArrayList<T> fromJsonToList(String json, Class<T> cls) {
        ArrayList<T> mList = new ArrayList<>();
        // Nothing is caught here: input that is not a JSON array makes getAsJsonArray throw
        // IllegalStateException.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(getGson().fromJson(elem, cls));
        }
        return mList;
    }

    public String fromEntityToString(Object object) {

        return getGson().toJson(object);
    }

    public static String getValue(String result, String key) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String getListValue(String result) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Same as getValue(result, "list"); an array value comes back as its JSON text,
            // because org.json coerces it to a string.
            value = jsonObject.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Double getDoubleValue(String result, String key) {
        Double value = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns 0 both on failure and for a stored 0, so callers cannot tell the two apart. org.json
     * also coerces numeric strings, so {"n":"7"} gives 7.
     */
    public static int getIntValue(String result, String key) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }


}
