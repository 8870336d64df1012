/*
 * Stand-in for the Dropbox SDK's exception for an error the server answers, which no registry
 * serves; the README names it. error is the HTTP status; body holds the server's message.
 */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

	public static final int _304_NOT_MODIFIED = 304;
	public static final int _401_UNAUTHORIZED = 401;
	public static final int _403_FORBIDDEN = 403;
	public static final int _404_NOT_FOUND = 404;
	public static final int _406_NOT_ACCEPTABLE = 406;
	public static final int _415_UNSUPPORTED_MEDIA = 415;

	public final int error;
	public final Body body = new Body();

	public DropboxServerException(int error, String message) {
		super(message);
		this.error = error;
		body.error = message;
	}

	public static class Body {
		public String error;
		public String userError;
	}
}
