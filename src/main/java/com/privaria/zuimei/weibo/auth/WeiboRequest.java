package com.privaria.zuimei.weibo.auth;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signed requests (OAuth 1.0, HMAC-SHA1) to the Tencent weibo: the request token, the access
 * token, the user's profile, posting text or a picture, the friends list. Each answers the
 * server's text, or "" when the request fails.
 */
final class WeiboRequest {
	static final String SERVER = "http://open.t.qq.com/";
	private static final String BOUNDARY = "b8f5c3a2e9d1";
	private static final SecureRandom RANDOM = new SecureRandom();


	static String fetchRequestToken(String consumerKey, String consumerSecret) {
		List params = new ArrayList();
		params.add(new NameValuePair("oauth_callback", WeiboApi.redirectUrl));
		return send("GET", SERVER + "cgi-bin/request_token", params, consumerKey, consumerSecret, null, "", null);
	}

	static String fetchAccessToken(String consumerKey, String consumerSecret, String requestToken,
			String requestTokenSecret, String verifier) {
		List params = new ArrayList();
		params.add(new NameValuePair("oauth_verifier", verifier));
		return send("GET", SERVER + "cgi-bin/access_token", params, consumerKey, consumerSecret,
				requestToken, requestTokenSecret, null);
	}

	/** The signed-in user's profile. */
	static String request(String consumerKey, String consumerSecret, String token, String tokenSecret,
			ApiFormats.ResultType type) {
		List params = new ArrayList();
		params.add(new NameValuePair("format", format(type)));
		return send("GET", SERVER + "api/user/info", params, consumerKey, consumerSecret, token, tokenSecret, null);
	}

	/** Posts content, with the picture at picPath when there is one. */
	static String requestWithParams(String consumerKey, String consumerSecret, String token,
			String tokenSecret, String content, String picPath, ApiFormats.ResultType type) {
		List params = new ArrayList();
		params.add(new NameValuePair("format", format(type)));
		params.add(new NameValuePair("content", content));
		boolean pic = picPath != null && picPath.length() > 0;
		return send("POST", SERVER + (pic ? "api/t/add_pic" : "api/t/add"), params, consumerKey,
				consumerSecret, token, tokenSecret, pic ? picPath : null);
	}

	/** The user's friends whose nick or name matches the query. */
	static String requestWithExtra(String consumerKey, String consumerSecret, String token,
			String tokenSecret, ApiFormats.ResultType type, String query) {
		List params = new ArrayList();
		params.add(new NameValuePair("format", format(type)));
		params.add(new NameValuePair("match", query));
		return send("GET", SERVER + "api/friends/match_nick_tips", params, consumerKey, consumerSecret,
				token, tokenSecret, null);
	}

	/** One page of the friends that the user named follows. */
	static String requestPage(String consumerKey, String consumerSecret, String token, String tokenSecret,
			int pageSize, int startIndex, String name, ApiFormats.ResultType type) {
		List params = new ArrayList();
		params.add(new NameValuePair("format", format(type)));
		params.add(new NameValuePair("reqnum", String.valueOf(pageSize)));
		params.add(new NameValuePair("startindex", String.valueOf(startIndex)));
		params.add(new NameValuePair("name", name == null ? "" : name));
		return send("GET", SERVER + "api/friends/idollist", params, consumerKey, consumerSecret,
				token, tokenSecret, null);
	}

	/** Posts text and a picture with OAuth 2 parameters (authString) in place of a signature. */
	static String postPicture(String authString, String text, String picPath) {
		List params = new ArrayList();
		for (Object o : UrlUtils.parseQueryString(authString)) {
			params.add(o);
		}
		params.add(new NameValuePair("format", "json"));
		params.add(new NameValuePair("content", text));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + "api/t/add_pic").openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			out.write(multipart(params, picPath));
			out.close();
			return conn.getResponseCode() != HttpURLConnection.HTTP_OK ? "" : new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String format(ApiFormats.ResultType type) {
		return type == ApiFormats.ResultType.ResultType_Xml ? "xml" : "json";
	}

	private static String send(String method, String url, List params, String consumerKey,
			String consumerSecret, String token, String tokenSecret, String picPath) {
		try {
			params.add(new NameValuePair("oauth_consumer_key", consumerKey));
			params.add(new NameValuePair("oauth_signature_method", "HMAC-SHA1"));
			params.add(new NameValuePair("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
			params.add(new NameValuePair("oauth_nonce", String.valueOf(Math.abs(RANDOM.nextLong()))));
			params.add(new NameValuePair("oauth_version", "1.0"));
			if (token != null) {
				params.add(new NameValuePair("oauth_token", token));
			}
			params.add(new NameValuePair("oauth_signature",
					sign(method, url, params, consumerSecret, tokenSecret)));
			String query = encode(params);
			boolean get = "GET".equals(method);
			HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			if (!get) {
				conn.setDoOutput(true);
				byte[] body = picPath == null ? query.getBytes("UTF-8") : multipart(params, picPath);
				conn.setRequestProperty("Content-Type", picPath == null ? "application/x-www-form-urlencoded"
						: "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The signature of the sorted parameters, keyed by the consumer secret and the token secret. */
	static String sign(String method, String url, List params, String consumerSecret, String tokenSecret)
			throws Exception {
		List sorted = new ArrayList(params);
		Collections.sort(sorted);
		String base = method + "&" + percent(url) + "&" + percent(encode(sorted));
		String key = percent(consumerSecret) + "&" + percent(tokenSecret == null ? "" : tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static String encode(List params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Object o : params) {
			NameValuePair pair = (NameValuePair) o;
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(percent(pair.name)).append('=').append(percent(pair.value));
		}
		return sb.toString();
	}

	static String percent(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
	}

	private static byte[] multipart(List params, String picPath) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object o : params) {
			NameValuePair pair = (NameValuePair) o;
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.name
					+ "\"\r\n\r\n" + pair.value + "\r\n").getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ new File(picPath).getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		out.write(readAll(new FileInputStream(picPath)));
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
