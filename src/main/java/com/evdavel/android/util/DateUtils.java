package com.evdavel.android.util;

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
}
