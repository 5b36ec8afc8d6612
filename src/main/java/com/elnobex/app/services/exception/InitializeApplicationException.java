/*
 * Checked exception keeping a message and its cause; serialVersionUID fixed at 1.
 */
package com.elnobex.app.services.exception;

public class InitializeApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitializeApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
