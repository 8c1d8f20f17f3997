/*
 * Stand-in for the iAppPay SDK's order builder (com.iapppay.mpay.tools.PayRequest), which can't be
 * had here: the order as name=value pairs joined by '&', signed with the MD5 of the pairs and the
 * key.
 */
package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayRequest {

	private static final String SIGN = "&sign=";
	private final StringBuilder params = new StringBuilder();

	public void addParam(String name, Object value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(name).append('=').append(value);
	}

	public String genSignedUrlParamString(String key) {
		return params + SIGN + sign(params.toString(), key);
	}

	public static boolean isLegalSign(String signedOrder, String key) {
		int at = signedOrder.lastIndexOf(SIGN);
		return at >= 0 && signedOrder.substring(at + SIGN.length()).equals(sign(signedOrder.substring(0, at), key));
	}

	private static String sign(String text, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(Charset.forName("UTF-8")));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
