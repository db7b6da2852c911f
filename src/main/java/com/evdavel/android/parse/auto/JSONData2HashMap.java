package com.evdavel.android.parse.auto;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON to Object(HashMap or Object[])
 */
public class JSONData2HashMap {

	/**
	 * parse JSON
	 * @param strJSON JSON
	 * @return Object/HashMap
	 */
	public Object parse(String strJSON) {
		Object obj = null;
		// Null or empty input returns null without parsing. Whitespace-only text is not caught
		// here and goes on to the object branch.
		if (strJSON == null || "".equals(strJSON)) {
			return obj;
		}
		// Only a first character of '[' selects the array path. Text such as " [1]", with a
		// leading space, goes to the object branch instead.
		if (strJSON.startsWith("[")) { // array
			try {
				JSONArray jsonArr = new JSONArray(strJSON);
				int iLength = jsonArr.length();
				Object[] objArray = new Object[iLength];
				// obj is set before the loop fills the array. An exception partway through
				// therefore returns the partly filled array, with null in the remaining slots.
				obj = objArray;
				for (int i = 0; i < iLength; i++) {
					objArray[i] = decompile(jsonArr.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// json object
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				JSONObject jsonObj = new JSONObject(strJSON);
				Iterator<String> iter = jsonObj.keys();
				String key = null;
				Object tObj = null;
				while (iter.hasNext()) {
					key = iter.next();
					tObj = jsonObj.get(key);
					map.put(key, decompile(tObj));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An object that fails to parse yields null for the whole call, not a partial map.
				return null;
			}
			obj = map;
		}
		return obj;
	}

	/**
	 * parse JSON
	 * @param is InputStream 
	 * @return Object/HashMap
	 */
	public Object parse(InputStream is) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new BufferedInputStream(is), "UTF-8"));
			StringBuffer json = new StringBuffer();
			String s = null;
			// readLine drops line terminators, so lines are joined with no separator. JSON needs
			// no line breaks between tokens.
			while ((s = reader.readLine()) != null) {
				json.append(s);
			}
			reader.close();
			return this.parse(json.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * deal JSON elements
	 * @param obj
	 * @return Object
	 */
	private Object decompile(Object obj) {
		Object r = null;
		if (obj instanceof JSONArray) {
			int iLength = ((JSONArray) obj).length();
			Object[] list = new Object[iLength];
			for (int i = 0; i < iLength; i++) {
				try {
					// An element that throws leaves null at its index while the other elements are
					// still converted.
					list[i] = decompile(((JSONArray) obj).get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			r = list;
		} else if (obj instanceof JSONObject) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				JSONObject jsonObj = (JSONObject) obj;
				Iterator<String> iter = jsonObj.keys();
				String key = null;
				Object tObj = null;
				while (iter.hasNext()) {
					key = iter.next();
					tObj = jsonObj.get(key);
					map.put(key, decompile(tObj));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			r = map;
		} else {
			// Numbers, booleans and JSONObject.NULL all end up as text here, so 12 becomes "12"
			// and null becomes "null".
			r = String.valueOf(obj);
		}
		return r;
	}

}
