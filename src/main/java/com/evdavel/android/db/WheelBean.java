/*
 * Carries a province, city and area choice between picker calls: ids, names, joined address and
 * wheel positions.
 */
package com.evdavel.android.db;

public class WheelBean {
	public String provinceId = "";
	public String cityId = "";
	public String areaId = "";
	public String provinceName;
	public String cityName;
	public String areaName;
	public String address = "";
	public int leftPos=0,centerPos=0,rightPos=0;
}
