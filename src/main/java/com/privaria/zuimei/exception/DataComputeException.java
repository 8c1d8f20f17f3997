package com.privaria.zuimei.exception;

/**
 * A form value that can't be computed from the values it depends on.
 */
public class DataComputeException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataComputeException(String message) {
		super(message);
	}
}
