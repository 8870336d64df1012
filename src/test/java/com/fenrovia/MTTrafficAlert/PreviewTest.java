/*
 * The preview, the send, a received report, the way home and the sent message,
 * and the rules they rest on.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Every test builds on stored preferences and on file1.png in the files folder, and follows the
 * app's own intents from screen to screen.
 */
public class PreviewTest extends AppTest {

	/** A folder such as Download, where a received file lies. */
	@Rule
	public TemporaryFolder download = new TemporaryFolder();

	/**
	 * A full report with one attachment in slot 1, a configured mail account, and recipients in
	 * rows 1 and 3 that are both stored and selected.
	 */
	void composeReport() throws Exception {
		sp.edit().putString("t1", "Main St").putString("t2", "Heavy").putString("t3", "Bridge Rd")
				.putString("t4", "Slow").putString("t5", "1 High St, Springfield").putString("msg", "Drive carefully")
				.putString("fontname", "DejaVuSerif").putString("fontsize", "24").putString("1", "file1.png")
				.putString("name", "Sam").putString("username", "sam@example.com").putString("password", "secret")
				.putString("host", "smtp.example.com").putString("port", "465").putString("secure", "1")
				.putString("e1", "ann@example.com").putString("es1", "ann@example.com")
				.putString("e3", "cat@example.com").putString("es3", "cat@example.com").commit();
		write(app.getFilesDir(), "file1.png", "picture");
	}

	/**
	 * The jump button needs "name", and the contacts' next button needs a selected valid row;
	 * composeReport supplies both.
	 */
	PreviewActivity openPreview() throws Exception {
		composeReport();
		AMTTrafficAlertActivity main = launch();
		tap(main, R.id.jumpBtn);
		ContactsActivity contacts = next(main, ContactsActivity.class);
		tap(contacts, R.id.nextBtn);
		return next(contacts, PreviewActivity.class);
	}

	/**
	 * The page is loaded with loadDataWithBaseURL, and the shadow keeps the last data given to it.
	 */
	static String html(PreviewActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	/** A tap on a link of the preview's page, handed to the app's WebViewClient. */
	static void follow(PreviewActivity a, String url) {
		WebView web = (WebView) a.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// True means the app handles the link itself and the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(web, url));
		idle();
	}

	@Test
	public void previewsTheReport() throws Exception {
		PreviewActivity a = openPreview();
		String html = html(a);
		for (String t : new String[] { "Main St", "Heavy", "Bridge Rd", "Slow" })
			assertTrue(html.contains("value='" + t + "'"));
		assertTrue(html.contains(">1 High St, Springfield</textarea>"));
		EditText ev = (EditText) a.findViewById(R.id.ev);
		assertEquals("Drive carefully", ev.getText().toString());
		// The stored size "24" is applied in scaled pixels, so the pixel size divided by
		// scaledDensity gives 24 again.
		assertEquals(24f, ev.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);

		follow(a, "glocator://showem");
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The address is URL-encoded into the query: "1 High St, Springfield" becomes
		// "1+High+St%2C+Springfield".
		assertEquals("http://maps.google.com/maps?q=" + URLEncoder.encode("1 High St, Springfield", "utf-8"),
				map.getDataString());

		// The attachment link is read from the page as it stands. Following it opens the stored
		// copy with a view intent.
		Matcher link = Pattern.compile("href='([^']*)'>File1").matcher(html);
		assertTrue(link.find());
		follow(a, link.group(1));
		Intent file = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, file.getAction());
		assertEquals(new File(app.getFilesDir(), "file1.png").getPath(), file.getData().getPath());
	}

	@Test
	public void escapesSavedTextInThePage() throws Exception {
		composeReport();
		// In the single-quoted value, ' becomes &apos;, " becomes &quot; and < becomes &lt;, while
		// > is kept. In the textarea only < is escaped. In the style, < and > are both escaped.
		sp.edit().putString("t1", "Tom's \"big\" <jam>").putString("t5", "</textarea><b>")
				.putString("fontsize", "</style><b>").commit();
		// Built without an intent, so the page shows only the stored report.
		PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		String html = html(a);
		assertTrue(html.contains("value='Tom&apos;s &quot;big&quot; &lt;jam>'"));
		assertTrue(html.contains(">&lt;/textarea>&lt;b></textarea>"));
		assertTrue(html.contains("font-size: &lt;/style&gt;&lt;b&gt;;"));
	}

	/**
	 * Names come back in archive order, so a list comparison also checks the order.
	 */
	static List<String> entries(File zip) throws Exception {
		List<String> names = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
			names.add(e.getName());
		in.close();
		return names;
	}

	/** Sends the report; returns the .mtta file the app made. */
	File send() throws Exception {
		PreviewActivity a = openPreview();
		tap(a, R.id.nextBtn);
		// The send ends in the failure alert, and the next button stays visible afterwards. The
		// archive stays at files/temp/mtmessage.mtta.
		assertSendFailed();
		assertEquals(View.VISIBLE, a.findViewById(R.id.nextBtn).getVisibility());
		return new File(app.getFilesDir(), "temp/mtmessage.mtta");
	}

	@Test
	public void sendsTheReport() throws Exception {
		File mtta = send();
		// The attachment comes first under its own name, then param.plist and the text parts.
		assertEquals(List.of("file1.png", "param.plist", "ftype.txt", "price.txt", "units.txt", "name.txt",
				"location.txt", "message.txt", "sender.txt", "size.txt", "font.txt"), entries(mtta));

		// An attached file that is gone by the send stops it before any mail.
		new File(app.getFilesDir(), "file1.png").delete();
		PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		// The dialog showing before the tap must still be the latest one after it, so the missing
		// file produces only the toast and no send alert.
		AlertDialog failed = dialog();
		tap(a, R.id.nextBtn);
		assertEquals("Unable to access files", toast());
		assertSame(failed, dialog());
	}

	@Test
	public void gathersTheSelectedRecipients() throws Exception {
		PreviewActivity a = openPreview();
		// An empty entry and "Add Email" are skipped. Only es1 and es3 remain, in row order.
		sp.edit().putString("es2", "").putString("es4", "Add Email").commit();
		assertArrayEquals(new String[] { "ann@example.com", "cat@example.com" }, a.recepientEmails());
	}

	/** Opens a file with a VIEW intent, as another app hands it on. */
	PreviewActivity open(File file) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		// The manifest must send a file view intent to PreviewActivity before the screen is built
		// from it.
		ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
		assertEquals(PreviewActivity.class.getName(), target.activityInfo.name);
		return Robolectric.buildActivity(PreviewActivity.class, view).setup().get();
	}

	@Test
	public void opensAReceivedReport() throws Exception {
		// The space and "(1)" match how a download folder names a repeated file.
		File received = new File(download.getRoot(), "mtmessage (1).mtta");
		assertTrue(send().renameTo(received));
		// Clearing the preferences and deleting the attachment means the whole report must come
		// from the archive.
		sp.edit().clear().commit();
		new File(app.getFilesDir(), "file1.png").delete();

		PreviewActivity a = open(received);
		assertEquals("Main St", sp.getString("t1", ""));
		assertEquals("Heavy", sp.getString("t2", ""));
		assertEquals("Bridge Rd", sp.getString("t3", ""));
		assertEquals("Slow", sp.getString("t4", ""));
		assertEquals("1 High St, Springfield", sp.getString("t5", ""));
		assertEquals("Drive carefully", sp.getString("msg", ""));
		assertEquals("DejaVuSerif", sp.getString("fontname", ""));
		assertEquals("24", sp.getString("fontsize", ""));
		assertEquals("file1.png", sp.getString("1", ""));
		assertEquals("picture", Utils.readFileAsString(new File(app.getFilesDir(), "file1.png").getPath()));
		assertTrue(html(a).contains("value='Main St'"));
		View home = a.findViewById(R.id.nextBtn);
		// The home button must be laid out inside its parent, with a width above zero and its
		// right edge within the parent.
		assertTrue(home.getWidth() > 0 && home.getRight() <= ((View) home.getParent()).getWidth());

		// Forward opens the contacts, and reply opens the main screen.
		tap(a, R.id.fwdBtn);
		started(a, ContactsActivity.class);
		tap(a, R.id.replyBtn);
		started(a, AMTTrafficAlertActivity.class);
	}

	@Test
	public void refusesAnotherFileType() throws Exception {
		File notes = download.newFile("notes.txt");
		PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes))).setup().get();
		assertEquals("Sorry Wrong file type sent or no access to content", toast());
		// A file that is not a report ends in a toast, and the screen finishes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void takesNothingButTheReportFromAReceivedFile() throws Exception {
		sp.edit().putString("username", "me@example.com").commit();
		File zip = download.newFile("crafted.mtta");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		String list = "<plist version=\"1.0\"><dict><key>1</key><string>name.txt</string>"
				+ "<key>username</key><string>sam@example.com</string></dict></plist>";
		// The entry with "../" must not be written outside the files folder. name.txt carries
		// route t1, the plist maps slot 1 to name.txt, and its username must be ignored.
		String[][] files = { { "../escaped.txt", "Main St" }, { "name.txt", "Main St" }, { "param.plist", list } };
		for (String[] file : files) {
			out.putNextEntry(new ZipEntry(file[0]));
			out.write(file[1].getBytes());
		}
		out.close();
		open(zip);
		assertFalse(new File(app.getFilesDir().getParentFile(), "escaped.txt").exists());
		assertEquals("Main St", sp.getString("t1", ""));
		assertEquals("name.txt", sp.getString("1", ""));
		// The username stored on the device stays, even though the plist names another one.
		assertEquals("me@example.com", sp.getString("username", ""));
	}

	@Test
	public void goesHomeFromTheSentPage() throws Exception {
		PreviewActivity a = openPreview();
		follow(a, "gohome://home");
		Intent home = started(a, AMTTrafficAlertActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP drops the screens above the main one when it is already in the
		// task.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void confirmsASentMessage() {
		SendActivity a = Robolectric.buildActivity(SendActivity.class).setup().get();
		// Built on its own, SendActivity's showMessage shows the confirmation text exactly as
		// spelled here.
		a.showMessage();
		assertEquals("your message has been send successfully", toast());
	}
}
