package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.List;

/** “全部”页的一个分类：分类名、排序号、该分类下的入口 */
public class MoreDataBean implements Serializable {

	private String type_name;
	private String seq;
	private List<HomeNewBean> grid;

	public String getType_name() {
		return type_name;
	}

	public String getSeq() {
		return seq;
	}

	public List<HomeNewBean> getGrid() {
		return grid;
	}
}
