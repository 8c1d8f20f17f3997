package com.privaria.zuimei.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A request address whose query values are percent-encoded before it is sent.
 */
public class URLWrapper {
	private final String url;

	public URLWrapper(String url) {
		this.url = url;
	}

	/** The address with each query value encoded as UTF-8. */
	public String getRequestURL() {
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
		String[] pairs = url.substring(q + 1).split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (i > 0) {
				sb.append('&');
			}
			int eq = pairs[i].indexOf('=');
			if (eq < 0) {
				sb.append(pairs[i]);
			} else {
				sb.append(pairs[i].substring(0, eq + 1)).append(encode(pairs[i].substring(eq + 1)));
			}
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
