/*
 * Stand-in for the MM billing SDK's signature result (com.ccit.mmwlan.vo.SignView), which can't be
 * had here: the text that the sign dialog shows.
 */
package com.ccit.mmwlan.vo;

public class SignView {
	private final String message;

	public SignView(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
