package com.privaria.zuimei.http.listener;

/**
 * Hears the reply of a CoreHttpHelper request.
 */
public interface ResponseListener {
	/**
	 * @param requestCode the request's code
	 * @param dataObj     the reply's text; on a failure the error's message
	 */
	void receive(int requestCode, Object dataObj);
}
