/*
 * Reads the result, message and imageUrl strings of a JSON object into public fields and returns
 * null, so callers read the fields afterwards.
 */
package com.evdavel.android.parse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser implements DefaultJSONData {

    public String result;
    public String message;

    public String imageUrl;

    @Override
    public Object parse(String jsonData) {
        try {
            if (jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);
                // optString yields an empty string for an absent key. Null or malformed input
                // leaves all three fields unchanged, because the constructor throws before any
                // assignment.
                result = jsonObject.optString("result");
                message = jsonObject.optString("message");
                imageUrl = jsonObject.optString("imageUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object parse(File file) {
        return null;
    }

}
