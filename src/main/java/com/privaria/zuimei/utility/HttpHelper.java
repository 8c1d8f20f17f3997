package com.privaria.zuimei.utility;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls, for background threads: form posts, downloads and raw replies.
 */
public class HttpHelper {
	/** What connectPost returns when the server can't be reached or answers with an error. */
	public static final String HTTP_RESPONSE_ERROR = "HTTP_RESPONSE_ERROR";
	private static final int TIME_OUT = 30 * 1000;

	private final Context context;

	public HttpHelper(Context context) {
		this.context = context;
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIME_OUT);
		connection.setReadTimeout(TIME_OUT);
		return connection;
	}

	/** POSTs params as a form; the reply's text, or HTTP_RESPONSE_ERROR. */
	public String connectPost(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return HTTP_RESPONSE_ERROR;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(connection.getInputStream(), reply);
			return reply.toString("UTF-8");
		} catch (IOException e) {
			return HTTP_RESPONSE_ERROR;
		}
	}

	/** GETs url; its body as an entity, null when the server can't be reached or answers with an error. */
	public HttpEntity connectGetReturnEntity(String url) {
		try {
			HttpURLConnection connection = open(url);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BasicHttpEntity entity = new BasicHttpEntity();
			entity.setContent(connection.getInputStream());
			entity.setContentLength(connection.getContentLength());
			return entity;
		} catch (IOException e) {
			return null;
		}
	}

	/** Downloads url into folder dir under the url's file name. */
	public File downloadFile(String url, String dir) throws IOException {
		return downloadStyleFile(url, dir, url.substring(url.lastIndexOf('/') + 1));
	}

	/** Downloads url into folder dir as name. */
	public File downloadStyleFile(String url, String dir, String name) throws IOException {
		HttpURLConnection connection = open(url);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
		}
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		copy(connection.getInputStream(), new FileOutputStream(file));
		return file;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
