/*
 * Sends HTTP requests through one Apache DefaultHttpClient per instance. post goes through
 * sendRequest, which parses the URL with toUri, builds the request with buildRequest and executes
 * it. Transport failures are wrapped in ApiException with the cause attached. The status line is
 * then mapped: 200 returns the ApiResponse, and other codes throw exceptions whose type depends on
 * the code.
 */
package com.privaria.zuimei.net;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpRequester {
	private static final boolean DEBUG = DebugSettings.isEnabled();
	private static boolean retryEnabled = false;
	private static HttpRequestRetryHandler retryHandler = new DefaultRetryHandler();
	private DefaultHttpClient client;

	/**
	 * In debug mode, raises the Apache HTTP loggers' levels before the client is built; wire
	 * logging goes to FINER and header logging is turned off.
	 */
	public HttpRequester() {
		if (DEBUG) {
			Log.d("HttpClient", "enable apache.http debug");
			Logger.getLogger("org.apache.http").setLevel(Level.FINEST);
			Logger.getLogger("org.apache.http.wire").setLevel(Level.FINER);
			Logger.getLogger("org.apache.http.headers").setLevel(Level.OFF);
		}
		client = new DefaultHttpClient();
	}

	private ApiResponse sendRequest(String url, ArrayList postParams,
			String method) throws ApiException {
		Log.d("HttpClient", "Sending " + method + " request to " + url);
		RequestTracker.mark("HTTP");

		HttpUriRequest request = buildRequest(method, toUri(url), postParams);

		HttpResponse response;
		ApiResponse ar = null;
		try {
			response = client.execute(request);
			ar = new ApiResponse(response);

		} catch (ClientProtocolException e) {
			Log.e("HttpClient", e.getMessage(), e);
			throw new ApiException(e.getMessage(), e);
		} catch (IOException e) {

			throw new ApiException(e.getMessage(), e);
		}

		if (response != null) {
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode = " + statusCode);
			String reason;
			// Fixed text for each status; 304 gets null and unlisted codes get an empty string, so
			// msg becomes, for example, "304:null" plus a newline.
			switch (statusCode) {
			case 304:
				reason = null;
				break;
			case 400:
				reason = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
				break;
			case 401:
				reason = "Authentication credentials were missing or incorrect.";
				break;
			case 403:
				reason = "The request is understood, but it has been refused.  An accompanying error message will explain why.";
				break;
			case 404:
				reason = "The URI requested is invalid or the resource requested, such as a user, does not exists.";
				break;
			case 406:
				reason = "Returned by the Search API when an invalid format is specified in the request.";
				break;
			case 500:
				reason = "Something is broken.  Please post to the group so the Weibo team can investigate.";
				break;
			case 502:
				reason = "Weibo is down or being upgraded.";
				break;
			case 503:
				reason = "Service Unavailable: The Weibo servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
				break;
			default:
				reason = "";
				break;
			}
			String msg = new StringBuilder()
					.append(statusCode + ":" + reason)
					.append("\n")
					.toString();
			// For 304, 400, 404, 406, 401 and unlisted codes, ar.readContent() is appended to msg.
			// For 403 and 500/502/503, the entity is discarded instead, and the message holds only
			// the status text.
			switch (statusCode) {
			case 200:
				break;
			case 304:
			case 400:
			case 404:
			case 406:
				throw new ApiException(msg + ar.readContent(), statusCode);
			case 401:
				throw new UnauthorizedException(msg + ar.readContent(), statusCode);
			case 403:
				consumeQuietly(response);
				throw new ForbiddenException(msg, statusCode);
			case 500:
			case 502:
			case 503:
				consumeQuietly(response);
				throw new ServerException(msg, statusCode);
			default:
				throw new ApiException(msg + ar.readContent(), statusCode);
			}
		} else {
			Log.e("HttpClient", "response is null");
		}
		// Reached only on status 200 or a null response, because every other status throws first.
		RequestTracker.delta("HTTP");
		return ar;
	}

	/**
	 * Discards the response body, allowing a missing entity and ignoring IOException so that the
	 * caller's status exception is what propagates.
	 */
	private static void consumeQuietly(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		try {
			entity.consumeContent();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Method names match regardless of case. POST sends postParams as a UTF-8 form body (no body
	 * when null) with expect-continue off. DELETE uses HttpDelete, and any other name falls back
	 * to GET, which ignores postParams.
	 */
	private static HttpUriRequest buildRequest(String method, URI uri,
			ArrayList postParams) throws ApiException {
		Object request;
		if (method.equalsIgnoreCase("POST")) {
			HttpPost httpPost = new HttpPost(uri);
			request = httpPost;
			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			try {
				httpPost.setEntity(postParams != null ? new UrlEncodedFormEntity(
						postParams, "UTF-8") : null);
			} catch (IOException ioe) {
				throw new ApiException(ioe.getMessage(), ioe);
			}
		} else {
			if (method.equalsIgnoreCase("DELETE")) {
				request = new HttpDelete(uri);
			} else {
				request = new HttpGet(uri);
			}
		}
		return (HttpUriRequest) request;
	}

	/**
	 * A malformed URL becomes an ApiException with a generic message; the parse error itself is
	 * only logged.
	 */
	private static URI toUri(String url) throws ApiException {
		URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Log.e("HttpClient", e.getMessage(), e);
			throw new ApiException("Invalid URL.");
		}
		return uri;
	}

	public final ApiResponse post(String url, ArrayList postParams)
			throws ApiException {
		return sendRequest(url, postParams, "POST");
	}

}
