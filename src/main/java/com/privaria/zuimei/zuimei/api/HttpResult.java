/*
 * Output of HttpPoster.post: success only on status 200, plus body text.
 */
package com.privaria.zuimei.zuimei.api;

public final class HttpResult {
	public boolean success;
	public String body;
}
