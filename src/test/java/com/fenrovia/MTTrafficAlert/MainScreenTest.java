/*
 * The report's routes, traffic and address on the main screen, its reset and the ways on, and the
 * rules they rest on.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Each test starts from stored preferences: t1 and t3 are the routes, t2 and t4 their traffic, and
 * t5 the address.
 */
public class MainScreenTest extends AppTest {

	void saveReport(String t1, String t2, String t3, String t4, String t5) {
		sp.edit().putString("t1", t1).putString("t2", t2).putString("t3", t3).putString("t4", t4)
				.putString("t5", t5).commit();
	}

	/** Opens a route's list with its picker button and taps the entry at pos. */
	static void pick(Activity a, int picker, int pos) {
		tap(a, picker);
		// A click on the dialog's list view counts as a tap on the entry at pos.
		dialog().getListView().performItemClick(null, pos, pos);
		idle();
	}

	@Test
	public void showsTheSavedReport() {
		saveReport("Main St", "Heavy", "Bridge Rd", "Slow", "1 High St, Springfield");
		AMTTrafficAlertActivity a = launch();
		assertEquals("Main St", text(a, R.id.edit1));
		assertEquals("Heavy", text(a, R.id.edit2));
		assertEquals("Bridge Rd", text(a, R.id.edit3));
		assertEquals("Slow", text(a, R.id.edit4));
		assertEquals("1 High St, Springfield", text(a, R.id.edit5));
	}

	@Test
	public void picksARouteFromTheList() {
		AMTTrafficAlertActivity a = launch();
		String[] routes = a.getResources().getStringArray(R.array.traffic_routes_array1);
		// Looking the index up by label keeps the test independent of the array's order. Picking a
		// list entry fills the field and locks it.
		int free = Arrays.asList(routes).indexOf("Moving freely");
		pick(a, R.id.traffic_R1_Picker, free);
		assertEquals("Moving freely", text(a, R.id.edit2));
		assertFalse(a.findViewById(R.id.edit2).isEnabled());
		pick(a, R.id.traffic_R2_Picker, free);
		assertEquals("Moving freely", text(a, R.id.edit4));
		assertFalse(a.findViewById(R.id.edit4).isEnabled());

		// The last entry, "Other:", empties the field and unlocks it for free text.
		pick(a, R.id.traffic_R2_Picker, routes.length - 1);
		assertEquals("Other:", routes[routes.length - 1]);
		assertEquals("", text(a, R.id.edit4));
		assertTrue(a.findViewById(R.id.edit4).isEnabled());
	}

	@Test
	public void fillsInTheCurrentAddress() {
		// Fine location lets the screen listen for GPS fixes. GeocoderAnswer returns the address
		// set here, and its lines are trimmed and joined with ", ": " 1 High St " and
		// "Springfield" become "1 High St, Springfield".
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Address address = new Address(Locale.US);
		address.setAddressLine(0, " 1 High St ");
		address.setAddressLine(1, "Springfield");
		GeocoderAnswer.answer.add(address);
		AMTTrafficAlertActivity a = launch();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.8);
		fix.setLongitude(-89.6);
		fix.setTime(System.currentTimeMillis());
		shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(fix);
		idle();
		// A new fix first asks in a "Location Changed" dialog. The field changes only after the
		// positive answer.
		assertEquals("Location Changed", shadowOf(dialog()).getTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1 High St, Springfield", text(a, R.id.edit5));
	}

	@Test
	public void saysWhenNoLocationIsAvailable() {
		AMTTrafficAlertActivity a = launch();
		// Without permission or a fix, the field shows this message with padding, which is why it
		// is trimmed.
		assertEquals("Location not available", text(a, R.id.edit5).trim());
	}

	@Test
	public void resetsTheReport() throws Exception {
		// The reset must delete the attached file, the keys "1", "msg" and "fontname", and the
		// four route fields. It sets fontsize back to "20" and keeps the address.
		File attached = new File(app.getFilesDir(), "file1.jpg");
		attached.createNewFile();
		saveReport("Main St", "Heavy", "Bridge Rd", "Slow", "1 High St");
		sp.edit().putString("1", "file1.jpg").putString("msg", "Jam").putString("fontname", "DroidSans")
				.putString("fontsize", "30").commit();
		AMTTrafficAlertActivity a = launch();
		tap(a, R.id.resetBtn);
		answer(DialogInterface.BUTTON_POSITIVE);
		for (int id : new int[] { R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4 })
			assertEquals("", text(a, id));
		assertEquals("1 High St", text(a, R.id.edit5));
		assertTrue(a.findViewById(R.id.edit2).isEnabled());
		assertFalse(attached.exists());
		assertFalse(sp.contains("1"));
		assertFalse(sp.contains("msg"));
		assertFalse(sp.contains("fontname"));
		assertEquals("20", sp.getString("fontsize", ""));

		// After the reset the pickers still work; entry 1 of the list is "Moving freely".
		pick(a, R.id.traffic_R1_Picker, 1);
		assertEquals("Moving freely", text(a, R.id.edit2));

		// Another screen comes and goes: the emptied routes stay empty.
		a.onPause();
		a.onResume();
		assertEquals("", text(a, R.id.edit1));
		assertEquals("", text(a, R.id.edit3));
	}

	@Test
	public void goesOnToTheMailSettingsOrTheMessage() {
		AMTTrafficAlertActivity a = launch();
		type(a, R.id.edit1, "Elm Rd");
		// A left swipe stores the fields and fills each empty one with "N/A", both in storage and
		// on screen. With no username stored, it opens the mail settings.
		swipe(a, true);
		assertEquals("Elm Rd", sp.getString("t1", ""));
		assertEquals("N/A", sp.getString("t2", ""));
		assertEquals("N/A", sp.getString("t3", ""));
		assertEquals("N/A", sp.getString("t4", ""));
		assertEquals("N/A", text(a, R.id.edit4));
		next(a, MailConfigActivity.class);

		sp.edit().putString("username", "me@example.com").commit();
		type(a, R.id.edit1, "Main St");
		// With a username stored, next saves t1 and opens the message screen.
		tap(a, R.id.nextbtn);
		assertEquals("Main St", sp.getString("t1", ""));
		next(a, MessageActivity.class);
	}

	@Test
	public void jumpsToTheContacts() {
		AMTTrafficAlertActivity a = launch();
		tap(a, R.id.jumpBtn);
		// Without a stored "name", jump only shows a toast and starts nothing.
		assertEquals("Please configure messaging before using jump", toast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		sp.edit().putString("name", "Sam").commit();
		type(a, R.id.edit3, "Bridge Rd");
		tap(a, R.id.jumpBtn);
		assertEquals("Bridge Rd", sp.getString("t3", ""));
		next(a, ContactsActivity.class);
	}

	@Test
	public void selectsOnlyRouteTextFoundInTheList() {
		// A stored value found in the list selects that entry. "my own words" is not in the list,
		// so its spinner stays at 0 and the text stays in the field.
		saveReport("", "Heavy", "", "my own words", "");
		AMTTrafficAlertActivity a = launch();
		assertEquals("Heavy", ((Spinner) a.findViewById(R.id.spinner2)).getSelectedItem());
		assertEquals(0, ((Spinner) a.findViewById(R.id.spinner4)).getSelectedItemPosition());
		assertEquals("my own words", text(a, R.id.edit4));
	}
}
