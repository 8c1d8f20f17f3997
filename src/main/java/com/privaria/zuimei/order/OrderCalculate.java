package com.privaria.zuimei.order;

import java.math.BigDecimal;

/**
 * Exact arithmetic on the amounts of the order screens, written as decimal strings.
 */
public class OrderCalculate {

	private OrderCalculate() {
	}

	/** a + b, as a decimal string. */
	public static String computeAdd(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
	}

	/** a × b, as a decimal string. */
	public static String computeMultiply(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
	}
}
