/*
 * Lets an object fill itself from a JSON string or a JSON file.
 */
package com.evdavel.android.parse;

import java.io.File;

public interface DefaultJSONData {
	/**
	 * 将json对象转换成实体类对象
	 */
	public Object parse(String jsonData);
	/**
	 * 将json文件转换成实体类对象
	 */
	public Object parse(File file);
}
