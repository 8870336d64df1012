/*
 * One entry of the Dropbox app folder, as the attachment screen lists it.
 */
package com.fenrovia.MTTrafficAlert;

import com.dropbox.client2.DropboxAPI;

public class DropBoxFile {

	private DropboxAPI.Entry entry;

	public DropBoxFile(DropboxAPI.Entry entry) {
		this.entry = entry;
	}

	public String getFileName() {
		return entry.fileName();
	}
}
