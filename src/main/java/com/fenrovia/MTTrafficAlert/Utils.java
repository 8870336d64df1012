/*
 * Static helpers shared by the screens: list lookup, keyboard, toasts and alerts, file names and
 * contents, the e-mail check, opening a stored file, and the Dropbox API kept between screens.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Utils {

	static DropboxAPI<AndroidAuthSession> dapi;

	/**
	 * Index of the first entry equal to str, or -1 when the text is not in the array.
	 */
	public static int searchForStr(String str, String[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(str))
				return i;
		}
		return -1;
	}

	public static void hideSoftKeyboard(Activity act) {
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static void showToast(Activity act, String str) {
		Toast.makeText(act, str, Toast.LENGTH_LONG).show();
	}

	public static void showAlert(Activity act, String str) {
		new AlertDialog.Builder(act).setTitle(R.string.app_name).setMessage(str)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * The part after the last dot, e.g. "jpg" for "photo.jpg"; a name without a dot is returned
	 * whole.
	 */
	public static String getFileExt(String fileName) {
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String readFileAsString(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toString();
	}

	/**
	 * Opens a stored file in a viewer. The preview's links pass a file: URL; the attachment
	 * screen passes the bare name of a file in the app's files folder.
	 */
	public static void viewFile(String name, Activity act) {
		File f;
		if (name.startsWith("file:"))
			f = new File(Uri.parse(name).getPath());
		else
			f = new File(act.getFilesDir(), name);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExt(f.getName()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), type);
		act.startActivity(intent);
	}

	public static void setDAPI(DropboxAPI<AndroidAuthSession> api) {
		dapi = api;
	}
}
