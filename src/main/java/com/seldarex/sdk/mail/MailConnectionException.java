/*
 * Checked exception carrying the HTTP status of a failed mail connection, or -1 when none was
 * read.
 */
package com.seldarex.sdk.mail;

public class MailConnectionException extends Exception {
	
	private static final long serialVersionUID = 8876042066112533810L;
	private int code;
	
	public MailConnectionException(int code){
		super("mail connection failure.");
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	
}
