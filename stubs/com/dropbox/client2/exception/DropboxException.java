/*
 * Stand-in for the Dropbox SDK's base exception, which no registry serves; the README names it.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
