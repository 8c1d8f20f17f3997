/*
 * ApiException subtype built from a message and a causing exception.
 */
package com.privaria.zuimei.net;

public final class NetworkException extends ApiException {

	public NetworkException(String msg, Exception cause) {
		super(msg, cause);
	}
}
