/*
 * Parses query strings into NameValuePair lists, and decodes percent escapes by rebuilding the raw
 * bytes and reading them as UTF-8.
 */
package com.privaria.zuimei.weibo.auth;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class UrlUtils {

	public static List parseQueryString(String queryString) {
		if (queryString.startsWith("?")) {
			queryString = queryString.substring(1);
		}

		List list = new ArrayList();
		if (queryString == null || queryString.equals("")) {
			return list;
		}

		String[] parameters = queryString.split("&");

		for (String parameter : parameters) {
			if (parameter != null && !parameter.equals("")) {
				// Parameters without '=' are dropped. Because split also drops trailing empty
				// parts, "a=" gives value "", and "a=b=c" keeps only "b".
				if (parameter.indexOf('=') >= 0) {
					String[] keyValue = parameter.split("=");
					list.add(new NameValuePair(keyValue[0], keyValue.length > 1 ? keyValue[1] : ""));
				}
			}
		}
		return list;
	}

	public static String urlDecode(String str) {
		String result = "";
		byte b[];
		int s = 0;

		// 统计需要的字节流长度
		for (int i = 0; i < str.length(); i++) {
			char current = str.charAt(i);
			if (current == '%') {
				i = i + 2;
			}
			s++;
		}

		int j = 0;
		b = new byte[s];
		// The second pass fills the bytes, so multi-byte characters come back whole from their
		// escapes: "%C3%A9" becomes two bytes and then one character.
		for (int i = 0; i < str.length(); i++) {
			char current = str.charAt(i);
			if (current != '%') {
				b[j] = (byte) str.charAt(i); // 特殊字符，在URLEncoder中仍保留原字符
				j++;
			} else {
				String temp = "" + str.charAt(i + 1) + str.charAt(i + 2);
				b[j] = Integer.valueOf(temp, 16).byteValue();
				i = i + 2;
				j++;
			}
		}

		try {
			result = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
		}

		return result;

	}
}
