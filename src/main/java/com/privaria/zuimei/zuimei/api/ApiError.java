/*
 * Checked exception type constructed from a message string.
 */
package com.privaria.zuimei.zuimei.api;

public final class ApiError extends Exception {
	private String message;
	
	public ApiError(String message){
		this.message = message;
	}
}
