/*
 * Current-time helpers plus an expiry-warning check on yyyyMMdd end dates.
 */
package com.evdavel.android.util;

import com.evdavel.android.net.CommonUris;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间。
 */
public class DateUtils {

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static long getCurrentMillis() {
		return System.currentTimeMillis();
	}

	/** 截止日（yyyyMMdd）在今天起 CommonUris.EXPIRENOTICEINTERVAL 天内且未过期；无法解析时为 false */
	public static boolean isAboutToExpire(String endDate) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			long end = format.parse(endDate).getTime();
			long today = format.parse(format.format(new Date())).getTime();
			// Both values are midnights. If the interval were 7, an end date 6 days ahead gives
			// true, 7 days ahead gives false, and today gives true. The 24L keeps the product in
			// long arithmetic.
			return end >= today && end - today < CommonUris.EXPIRENOTICEINTERVAL * 24L * 60 * 60 * 1000;
		} catch (ParseException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}
}
