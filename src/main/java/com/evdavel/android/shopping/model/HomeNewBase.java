/*
 * Mutable home-page section: a name, an order, a title, a more-link and a link type, plus a map
 * from a key to the section's items.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** 首页楼层：名称（slider、grid ...）、顺序、标题、更多链接，以及楼层里的项 */
public class HomeNewBase implements Serializable {

	private String descName;
	/**
	 * The order is text, so sorting sections numerically needs parsing, since "10" sorts before
	 * "9" as strings.
	 */
	private String seq;
	private String title;
	private String url;
	private String url_type;
	/**
	 * Maps each key to a list of HomeNewBean items; the getter and setter names keep the m prefix.
	 */
	private Map<String, List<HomeNewBean>> mMap;

	public String getDescName() {
		return descName;
	}

	public void setDescName(String descName) {
		this.descName = descName;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_type() {
		return url_type;
	}

	public void setUrl_type(String url_type) {
		this.url_type = url_type;
	}

	public Map<String, List<HomeNewBean>> getmMap() {
		return mMap;
	}

	public void setmMap(Map<String, List<HomeNewBean>> mMap) {
		this.mMap = mMap;
	}

}
