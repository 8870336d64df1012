/*
 * Stand-in for the Dropbox SDK's API, which no registry serves; the README names it. The app
 * folder is a folder on this machine named by the system property dropbox.root, the stand-in
 * for the server: metadata lists it and getFile copies a file from it.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/**
	 * The entry at path; with list set, a folder's entry also holds its contents.
	 */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File f = appFile(path);
		Entry entry = new Entry(path, f.isDirectory());
		if (list && entry.isDir) {
			String[] names = f.list();
			Arrays.sort(names);
			String dir = path.endsWith("/") ? path : path + "/";
			for (String name : names)
				entry.contents.add(new Entry(dir + name, new File(f, name).isDirectory()));
		}
		return entry;
	}

	/**
	 * Copies the file at path into the stream.
	 */
	public void getFile(String path, String rev, OutputStream os, Object listener) throws DropboxException {
		File f = appFile(path);
		if (!f.isFile())
			throw new DropboxServerException(DropboxServerException._404_NOT_FOUND, "File not found: " + path);
		try {
			InputStream in = new FileInputStream(f);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				os.write(buffer, 0, count);
			in.close();
		} catch (IOException e) {
			throw new DropboxIOException(e);
		}
	}

	private static File appFile(String path) throws DropboxException {
		File f = new File(System.getProperty("dropbox.root", ""), path);
		if (!f.exists())
			throw new DropboxServerException(DropboxServerException._404_NOT_FOUND, "Path not found: " + path);
		return f;
	}

	public static class Entry {

		public final boolean isDir;
		public final List<Entry> contents = new ArrayList<Entry>();
		public final String path;

		Entry(String path, boolean isDir) {
			this.path = path;
			this.isDir = isDir;
		}

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}
}
