/*
 * Stand-in for the Dropbox SDK's exception for a server answer that cannot be read, which no registry serves; the README
 * names it. The app only catches it.
 */
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {

	public DropboxParseException(String message) {
		super(message);
	}
}
