/*
 * Read-only reply model with getters but no setters, so values arrive only through field-level
 * deserialization. The nested TradInfo rows carry every value as text, exactly as received.
 */
package com.evdavel.android.shopping.model;

import java.util.List;

/**
 * 交易明细应答（member/appTradeDetail）：respCode、respDesc 和交易记录 tradeList。
 */
public class TradeDetailsInfo {

	/**
	 * respCode is the only status field exposed; respDesc is stored but has no getter.
	 */
	private String respCode;
	private String respDesc;
	/**
	 * Null when the reply omits the list, so check it before iterating.
	 */
	private List<TradInfo> tradeList;

	public String getRespCode() {
		return respCode;
	}

	public List<TradInfo> getTradeList() {
		return tradeList;
	}

	/**
	 * 一笔交易：时间（yyyy-MM-dd HH:mm:ss）、门店、交易名称、带符号的数额（积分或元）、流水号。
	 */
	public static class TradInfo {
		private String tradeTime;
		private String storeName;
		private String tradeName;
		/**
		 * Kept as a signed string; parse it before summing or comparing amounts.
		 */
		private String amount;
		private String tradeNo;

		public String getTradeTime() {
			return tradeTime;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getTradeName() {
			return tradeName;
		}

		public String getAmount() {
			return amount;
		}

		public String getTradeNo() {
			return tradeNo;
		}
	}
}
