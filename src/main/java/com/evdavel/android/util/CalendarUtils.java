/*
 * Compares yyyyMMdd date strings against today's date, using a fresh formatter on each call.
 */
package com.evdavel.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期（yyyyMMdd）的计算。
 */
public class CalendarUtils {

	/** 今天，格式 yyyyMMdd */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** 截止日（yyyyMMdd）已过，即已过期；无法解析时为 false */
	public static boolean getTwoDaysAFewDaysMethods(String endDate) {
		try {
			Date end = new SimpleDateFormat("yyyyMMdd").parse(endDate);
			// Today is parsed back to midnight, so an end date equal to today gives false and the
			// day before gives true. A null endDate ends in the NullPointerException branch.
			return end.before(new SimpleDateFormat("yyyyMMdd").parse(getDate()));
		} catch (ParseException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}
}
