package com.privaria.zuimei.utility;

import java.math.BigDecimal;

/**
 * Money amounts.
 */
public class AmountUtils {

	/** Converts an amount in fen (cents) to yuan with two decimals. */
	public static String changeF2Y(String amount) {
		return new BigDecimal(amount.trim()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}
}
