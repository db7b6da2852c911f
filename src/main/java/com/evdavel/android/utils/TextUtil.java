/*
 * Static checks that count null, blank-after-trim strings and null or empty lists and JSON arrays
 * as invalid. Also a helper that turns such strings into "", and a loose test for colour strings.
 */
package com.evdavel.android.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 
 * 判断是不是为空,或""
 *
 */
public class TextUtil {

	/**
	 * 存在true，不存在false
	 *
	 * @param target 单个目标
	 * @return <code>false</code> 单个目标空
	 */
	public static boolean isValidate(String target) {
		return target != null && !"".equals(target.trim());
	}

	/**
	 * 不存在false，存在true
	 *
	 * @param target 多个目标
	 * @return <code>false</code> 多个目标中有一个为空
	 */
	public static boolean isValidate(String... target) {
		// i advances only in the else branch, so the loop stops at the first null or blank entry.
		// An empty argument list returns true.
		for (int i = 0; i < target.length; ) {
			if (target[i] == null || "".equals(target[i].trim()))
				return false;
			else {
				i++;
			}
		}
		return true;
	}

	public static boolean isValidate(ArrayList<?> target) {
		return target != null && target.size() > 0;
	}

	public static boolean isValidate(JSONArray target) {
		return target != null && target.length() > 0;
	}

	/**
	 * Null or whitespace-only input such as "  " becomes "". Any other string is returned as
	 * given, untrimmed.
	 */
	public static String nav(String target) {
		if (!isValidate(target)) {
			target = "";
		}
		return target;
	}

	/**
	 * 检验16进制颜色值
	 */
	public static boolean isErrorColor(String color) {
		// Flags a colour when it is empty, has no '#', or has '#' but is shorter than 6
		// characters. For example "#FFF" (length 4) is flagged and "#FFFFFF" passes. The
		// characters after '#' are not checked.
		return TextUtils.isEmpty(color)
										 || (color.contains("#") && color.length() < 6)
										 || !color.contains("#");
	}
}
