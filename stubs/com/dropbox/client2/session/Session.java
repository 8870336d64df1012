/*
 * Stand-in for the Dropbox SDK's session type, which no registry serves; the README names it.
 * Only the access type the app asks for is here.
 */
package com.dropbox.client2.session;

public interface Session {

	enum AccessType {
		APP_FOLDER
	}
}
