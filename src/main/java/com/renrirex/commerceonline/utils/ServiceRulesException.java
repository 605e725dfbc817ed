package com.renrirex.commerceonline.utils;

/**
 * A local operation (e.g. writing a record file) could not be done.
 */
public class ServiceRulesException extends Exception {

	public ServiceRulesException(String message) {
		super(message);
	}

	public ServiceRulesException(String message, Throwable cause) {
		super(message, cause);
	}
}
