package com.privaria.zuimei.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous GET and form POST to the field-work server. The request runs on a background
 * thread; the listener hears onStart, then onSuccess (status 2xx) or onFailure, then onFinish,
 * all on the main thread.
 */
public class GcgHttpClient {
	public static final int TIME_OUT = 30 * 1000;
	public static final int TIME_OUT_SHORT = 10 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int timeout;
	private final String server;
	private final String phone;

	private GcgHttpClient(Context context, int timeout) {
		this.timeout = timeout;
		this.server = context == null ? null : UrlInfo.baseUrl(context);
		this.phone = context == null ? null : PublicUtils.receivePhoneNO(context);
	}

	public static GcgHttpClient getInstance(Context context) {
		return new GcgHttpClient(context, TIME_OUT);
	}

	public static GcgHttpClient getInstance(Context context, int timeout) {
		return new GcgHttpClient(context, timeout);
	}

	/** The field server knows the user by the phone number: a call of it that names none carries the stored one. */
	private String withUser(String url, RequestParams params) {
		if (server == null || !url.startsWith(server) || url.contains("phoneno=") || (params != null && params.has("phoneno"))) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "phoneno=" + phone;
	}

	/** GET url, params appended to its query. */
	public void get(String url, RequestParams params, HttpResponseListener listener) {
		// The query's values are URL-encoded.
		request("GET", withUser(AsyncHttpClient.getUrlWithQueryString(false, url, params), null), null, listener);
	}

	/** POST params to url as a form (multipart when they hold files). */
	public void post(String url, RequestParams params, HttpResponseListener listener) {
		request("POST", withUser(url, params), params == null ? new RequestParams() : params, listener);
	}

	/** POST params to url, the answer handed to a text response handler. */
	public void post(String url, RequestParams params, final TextHttpResponseHandler handler) {
		post(url, params, new HttpResponseListener() {
			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				handler.onSuccess(statusCode, null, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				handler.onFailure(0, null, content, error);
			}

			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}

	private void request(final String method, final String url, final RequestParams params, final HttpResponseListener listener) {
		listener.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					connection.setRequestMethod(method);
					if (params != null) {
						// A multipart body reports its progress to a handler; this one only logs it.
						HttpEntity entity = params.getEntity(new JsonHttpResponseHandler());
						connection.setDoOutput(true);
						Header type = entity.getContentType();
						if (type != null) {
							connection.setRequestProperty("Content-Type", type.getValue());
						}
						OutputStream out = connection.getOutputStream();
						try {
							entity.writeTo(out);
						} finally {
							out.close();
						}
					}
					final int status = connection.getResponseCode();
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					final String content = in == null ? "" : read(in);
					connection.disconnect();
					post(new Runnable() {
						@Override
						public void run() {
							if (status >= 200 && status < 300) {
								listener.onSuccess(status, content);
							} else {
								listener.onFailure(new IOException("HTTP " + status), content);
							}
						}
					}, listener);
				} catch (final IOException e) {
					post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(e, e.getMessage());
						}
					}, listener);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	private void post(final Runnable result, final HttpResponseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					result.run();
				} finally {
					listener.onFinish();
				}
			}
		});
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
