/*
 * Returns the text between the first <ns:return> and the first </ns:return>. It gives an empty
 * string when the opening tag is absent, or when the closing tag is missing or comes before it.
 */
package com.evdavel.android.net;

/**
 * 
 * @descripition 解析返回数据工具类
 */
public class HttpResultUtils {
	/**
	 * 
	 * @description 解析返回的数据
	 * @param result
	 * @return String
	 */
	public static String resultOfHttp(String result) {
		String resultHttp = "";
		if (result.contains("<ns:return>")) {
			int startNo = result.indexOf("<ns:return>") + 11;
			int endNo = result.indexOf("</ns:return>");
			if (endNo >= startNo) {
				resultHttp = result.substring(startNo, endNo);
			}
		}
		return resultHttp;
	}
}
