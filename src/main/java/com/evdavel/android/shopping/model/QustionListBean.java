/*
 * Read-only Serializable three-level tree: first categories hold second categories, which hold
 * question name and id pairs, so reaching a question means indexing all three arrays in turn.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 常见问题：result 为 "0" 时成功；一级分类 → 二级分类 → 问题 */
public class QustionListBean implements Serializable {

	private String result;
	private String message;
	/**
	 * Top of the tree; any array on the path may be null or empty, so check each level before
	 * indexing.
	 */
	private FirstCategoryList[] firstCategoryList;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public FirstCategoryList[] getFirstCategoryList() {
		return firstCategoryList;
	}

	/** 一级分类：名称与其二级分类 */
	public static class FirstCategoryList implements Serializable {

		private String firstCategorName;
		private SecondCategoryList[] secondCategoryList;

		public String getFirstCategorName() {
			return firstCategorName;
		}

		public SecondCategoryList[] getSecondCategoryList() {
			return secondCategoryList;
		}
	}

	/** 二级分类：名称与其问题 */
	public static class SecondCategoryList implements Serializable {

		private String secondCategoryName;
		private QuesstionList[] quesstionList;

		public String getSecondCategoryName() {
			return secondCategoryName;
		}

		public QuesstionList[] getQuesstionList() {
			return quesstionList;
		}
	}

	/** 问题：名称与ID */
	public static class QuesstionList implements Serializable {

		private String questionName;
		/**
		 * Id text for the question; nothing here checks it for duplicates.
		 */
		private String questionId;

		public String getQuestionName() {
			return questionName;
		}

		public String getQuestionId() {
			return questionId;
		}
	}
}
