/*
 * Static, app-wide holder of the latest location; the fields stay 0 and null until they are
 * written.
 */
package com.evdavel.android.shopping.utils;

/**
 * 最近一次定位的结果：经纬度（未定位时为 0）和城市名。
 */
public class LocationHolder {

	public static double latitude;

	public static double longitude;

	public static String city;
}
