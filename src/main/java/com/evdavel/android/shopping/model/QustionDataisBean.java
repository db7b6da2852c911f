/*
 * Read-only Serializable reply wrapping one question detail string inside a nested object.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/** 常见问题详情：result 为 "0" 时成功，qustion 为问题内容（HTML） */
public class QustionDataisBean implements Serializable {

	private String result;
	private String message;
	/**
	 * May be null; check it before reading questionDetail.
	 */
	private Qustion qustion;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public Qustion getQustion() {
		return qustion;
	}

	/** 问题内容 */
	public static class Qustion implements Serializable {

		private String questionDetail;

		public String getQuestionDetail() {
			return questionDetail;
		}
	}
}
