/*
 * Stand-in for the e-mail object of the native mail component (package com.elvatra), which no
 * registry serves; the README names it. It holds the message the app builds: subject, body,
 * sender, Bcc recipients and file attachments with their headers.
 */
package com.elvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CkEmail {

	String subject;
	String body;
	String from;
	final List<String> bcc = new ArrayList<String>();
	final List<File> attachments = new ArrayList<File>();
	final List<Map<String, String>> attachmentHeaders = new ArrayList<Map<String, String>>();

	public void put_Subject(String subject) {
		this.subject = subject;
	}

	public void put_Body(String body) {
		this.body = body;
	}

	public void put_From(String from) {
		this.from = from;
	}

	public boolean AddBcc(String friendlyName, String address) {
		bcc.add(address);
		return true;
	}

	/**
	 * Sets a header of the attachment at a zero-based index; false when there is no such
	 * attachment.
	 */
	public boolean AddAttachmentHeader(int index, String fieldName, String fieldValue) {
		if (index < 0 || index >= attachments.size())
			return false;
		attachmentHeaders.get(index).put(fieldName, fieldValue);
		return true;
	}

	/**
	 * Attaches a file and returns its content type, or null when the file cannot be read.
	 */
	public String addFileAttachment(String path) {
		File f = new File(path);
		if (!f.canRead())
			return null;
		attachments.add(f);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Content-Type", "application/octet-stream");
		attachmentHeaders.add(headers);
		return "application/octet-stream";
	}
}
