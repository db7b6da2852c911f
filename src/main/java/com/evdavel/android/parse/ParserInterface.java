/*
 * Common contract for parsers that fill a given object from a string or a file.
 */
package com.evdavel.android.parse;

import java.io.File;

public interface ParserInterface {

	/**
	 * 实体解析成字符串
	 * @return
	 */
	public Object parse(String inputSting,Object object);
	public Object parse(File file,Object object);
}
