/*
 * Stand-in for the Dropbox SDK's exception for a failed read or write, which no registry serves;
 * the README names it.
 */
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

	public DropboxIOException(IOException cause) {
		super(cause);
	}
}
