/*
 * Checked exception for request failures, with an optional HTTP status code that stays -1 unless
 * the status constructor is used.
 */
package com.privaria.zuimei.net;

public class ApiException extends Exception {

	private int statusCode = -1;

	public ApiException(String msg) {
		super(msg);
	}

	public ApiException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public ApiException(String msg, Exception cause) {
		super(msg, cause);
	}
}
