/*
 * Checked exception for API failures that keeps a numeric code and message and formats its own
 * message as "code:msg", for example "6:expire access token".
 */
package com.huaban.api;

public final class ApiException extends Exception {
	
	
	private int code;
	private String message;

	public ApiException(int code, String msg) {
		super(String.valueOf(code) + ":" + msg);
		this.code = code;
		this.message = msg;
	}
	
	public ApiException(int code, String msg, Exception e) {
		super(String.valueOf(code) + ":" + msg, e);
		this.code = code;
		this.message = msg;
	}

}
