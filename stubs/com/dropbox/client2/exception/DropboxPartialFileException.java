/*
 * Stand-in for the Dropbox SDK's exception for a download that was cancelled, which no registry serves; the README
 * names it. The app only catches it.
 */
package com.dropbox.client2.exception;

public class DropboxPartialFileException extends DropboxException {

	public DropboxPartialFileException(String message) {
		super(message);
	}
}
