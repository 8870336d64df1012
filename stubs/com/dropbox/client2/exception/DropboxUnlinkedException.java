/*
 * Stand-in for the Dropbox SDK's exception for a session that is not signed in, which no registry serves; the README
 * names it. The app only catches it.
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	public DropboxUnlinkedException(String message) {
		super(message);
	}
}
