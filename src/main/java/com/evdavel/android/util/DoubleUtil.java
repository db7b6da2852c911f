/*
 * Adds, subtracts and multiplies doubles through BigDecimal and returns a double.
 */
package com.evdavel.android.util;

import java.math.BigDecimal;

/**
 * 金额计算：用 BigDecimal 做加、减、乘，避免 double 直接运算的误差（如 0.1 + 0.2）。
 */
public class DoubleUtil {

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double subtract(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	/**
	 * For example, mul(3, 19.9) gives 59.7 rather than a value with a long binary tail.
	 */
	public static double mul(int count, double price) {
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
	}
}
