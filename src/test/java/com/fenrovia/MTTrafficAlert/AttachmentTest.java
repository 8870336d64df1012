/*
 * Attaching, viewing and removing files on the attachment screen, and the rules they rest on.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Every test reaches the attachment screen as a user does, from the main screen through the
 * message screen, so each screen's next button is exercised on the way.
 */
public class AttachmentTest extends AppTest {

	/** The device's gallery: its media row points at a picture the test wrote. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the file named by the single row; it is set before the provider is registered,
		 * so each query returns the current test's picture.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow needs one value per projection column, so this provider can
			// answer only a query that asks for one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * A stored username is needed here: with one, the main screen's next button opens the message
	 * screen; without one, it opens the mail settings. The controller is returned instead of the
	 * activity so that pickFromDropbox can pause and resume the screen.
	 */
	ActivityController<AttachmentActivity> openAttachments() {
		sp.edit().putString("username", "sam@example.com").commit();
		AMTTrafficAlertActivity main = launch();
		tap(main, R.id.nextbtn);
		MessageActivity message = next(main, MessageActivity.class);
		tap(message, R.id.nextbtn);
		// The screen is built from the intent the message screen really started, so any extras the
		// app passes along reach it.
		return Robolectric.buildActivity(AttachmentActivity.class, started(message, AttachmentActivity.class)).setup();
	}

	AttachmentActivity attachFromGallery() throws Exception {
		// The picture sits in the app's external files folder, and "gallery.test" is the authority
		// that the content uri below names.
		Gallery.picture = write(app.getExternalFilesDir(null), "photo.png", "picture").getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		AttachmentActivity a = openAttachments().get();
		pickPicture(a, R.id.btn1, "content://gallery.test/images/1");
		return a;
	}

	/** Taps a slot, chooses "Gallery" and hands back the picture's uri as the chooser's result. */
	static void pickPicture(AttachmentActivity a, int slot, String uri) {
		tap(a, slot);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The app asks for a result through a chooser. The reply is delivered against that exact
		// intent, so it reaches the app's onActivityResult with the app's own request code.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		idle();
	}

	@Test
	public void attachesAPictureFromTheGallery() throws Exception {
		AttachmentActivity a = attachFromGallery();
		// Slot 1 keeps its copy as "file1" plus the picture's extension, "file1.png", and stores
		// that name under the key "1".
		assertTrue(new File(app.getFilesDir(), "file1.png").exists());
		assertEquals("file1.png", sp.getString("1", ""));
		assertEquals(a.getString(R.string.btn_view_attach_text), text(a, R.id.lbl1));

		// A picture from an app that gives no file path is refused.
		pickPicture(a, R.id.btn2, "content://cloud.test/photos/1");
		// No provider is registered for cloud.test, so nothing is copied. The toast text ends in a
		// newline, and nothing is stored under key "2".
		assertEquals("Could not save file\n", toast());
		assertFalse(sp.contains("2"));
	}

	/** Picks a file from the Dropbox stand-in's folder for slot 2, then returns the result. */
	AttachmentActivity pickFromDropbox(String pickedName) throws Exception {
		// The folder holds only report.pdf, so that file is entry 0 of the list shown below.
		File root = new File(app.getCacheDir(), "dropbox");
		write(root, "report.pdf", "report");
		System.setProperty("dropbox.root", root.getPath());
		ActivityController<AttachmentActivity> c = openAttachments();
		AttachmentActivity a = c.get();
		tap(a, R.id.btn2);
		// Slot 2's dialog offers Dropbox on its neutral button.
		answer(DialogInterface.BUTTON_NEUTRAL);
		// Back from the sign-in page.
		c.pause().resume();
		idle();
		// After the resume, the screen starts DBFileList for a result. That intent carries the
		// names in the "files" extra.
		ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
		DBFileList files = Robolectric.buildActivity(DBFileList.class, list.intent).setup().get();
		ListView listView = (ListView) files.findViewById(R.id.listvw);
		assertEquals("report.pdf", listView.getItemAtPosition(0));
		// The click runs DBFileList's listener, which sets RESULT_OK with files[0] in "FILE_NAME"
		// and finishes.
		listView.performItemClick(null, 0, 0);
		Intent result = shadowOf(files).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
		// A non-null pickedName replaces the chosen name, so a test can return a name the list
		// never showed, such as one containing "..".
		if (pickedName != null)
			result.putExtra("FILE_NAME", pickedName);
		shadowOf(a).receiveResult(list.intent, Activity.RESULT_OK, result);
		idle();
		return a;
	}

	@Test
	public void attachesAFileFromDropbox() throws Exception {
		AttachmentActivity a = pickFromDropbox(null);
		// The downloaded content is copied into the files folder as "file2.pdf" because slot 2 is
		// used and the source ends in ".pdf".
		assertEquals("report", Utils.readFileAsString(new File(app.getFilesDir(), "file2.pdf").getPath()));
		assertEquals("file2.pdf", sp.getString("2", ""));
		assertEquals(a.getString(R.string.btn_view_attach_text), text(a, R.id.lbl2));

		// A download the user cancels is neither kept nor recorded.
		DownloadDBFile download = new DownloadDBFile(a, a.dapi, "/report.pdf", "report.pdf", "1");
		// The positive button of the latest dialog is pressed before execute. Because setUpApp
		// runs background tasks inline, the outcome of the cancelled download can be checked right
		// after idle.
		answer(DialogInterface.BUTTON_POSITIVE);
		download.execute();
		idle();
		assertEquals("Canceled", toast());
		// The slot passed to the constructor is "1", so a kept copy would be named file1.pdf.
		assertFalse(new File(app.getFilesDir(), "file1.pdf").exists());
		assertFalse(sp.contains("1"));
	}

	@Test
	public void refusesADropboxNameOutsideTheFilesFolder() throws Exception {
		AttachmentActivity a = pickFromDropbox("../report.pdf");
		assertEquals("Could not save file\n", toast());
		assertFalse(sp.contains("2"));
		// Slot 2 keeps its no-file label because the refused name is never stored.
		assertEquals(a.getString(R.string.btn_txt_no_file), text(a, R.id.lbl2));
	}

	@Test
	public void viewsAndRemovesAnAttachment() throws Exception {
		AttachmentActivity a = attachFromGallery();
		// Tapping a filled slot's label opens the copy with a view intent. The path points into
		// the files folder, and the type comes from the ".png" extension.
		tap(a, R.id.lbl1);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(new File(app.getFilesDir(), "file1.png").getPath(), view.getData().getPath());
		assertEquals("image/png", view.getType());

		// A tap on a filled slot's button removes the attachment: its key is deleted and the label
		// goes back to the no-file text.
		tap(a, R.id.btn1);
		assertFalse(sp.contains("1"));
		assertEquals(a.getString(R.string.btn_txt_no_file), text(a, R.id.lbl1));
	}

	@Test
	public void aSwipeKeepsTheAttachments() throws Exception {
		AttachmentActivity a = attachFromGallery();
		// The left fling from AppTest.swipe must leave the stored slot unchanged.
		swipe(a, true);
		assertEquals("file1.png", sp.getString("1", ""));
	}
}
