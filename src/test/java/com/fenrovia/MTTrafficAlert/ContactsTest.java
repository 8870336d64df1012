/*
 * Choosing recipients on the contacts screen, and the e-mail check it rests on.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The jump button opens this screen only when a "name" is stored, as MainScreenTest shows.
 */
public class ContactsTest extends AppTest {

	ContactsActivity openContacts() {
		sp.edit().putString("name", "Sam").commit();
		AMTTrafficAlertActivity main = launch();
		tap(main, R.id.jumpBtn);
		return next(main, ContactsActivity.class);
	}

	@Test
	public void choosesRecipients() {
		// Stored addresses fill the rows: the key "e2" becomes row 2's text.
		sp.edit().putString("e2", "bob@example.com").commit();
		ContactsActivity a = openContacts();
		assertEquals("bob@example.com", text(a, R.id.email2));

		tap(a, R.id.nextBtn);
		// With no row checked, the next button only shows this toast and stays on the screen.
		assertEquals("Please select atleast one valid email before going to next page", toast());

		// A checked row can be edited only between the two taps on editbtn, whose label switches
		// between "Done" and "Edit".
		tap(a, R.id.chk1);
		tap(a, R.id.editbtn);
		assertEquals("Done", text(a, R.id.editbtn));
		assertTrue(a.findViewById(R.id.email1).isEnabled());
		type(a, R.id.email1, "ann@example.com");
		tap(a, R.id.editbtn);
		assertEquals("Edit", text(a, R.id.editbtn));
		assertFalse(a.findViewById(R.id.email1).isEnabled());

		// On next, a checked and valid row is stored twice: as its address under "e1" and as a
		// chosen recipient under "es1". The preview reads the "es" keys.
		tap(a, R.id.nextBtn);
		assertEquals("ann@example.com", sp.getString("e1", ""));
		assertEquals("ann@example.com", sp.getString("es1", ""));
		started(a, PreviewActivity.class);

		tap(a, R.id.nextpgeBtn);
		started(a, MailConfigActivity.class);

		// Remove clears the checked row's field and both of its keys.
		tap(a, R.id.remove);
		assertEquals("", text(a, R.id.email1));
		assertFalse(sp.contains("e1"));
		assertFalse(sp.contains("es1"));

		type(a, R.id.email3, "cat@example.com");
		// Back stores what was typed even in an unchecked row, here "e3", and then finishes the
		// screen.
		tap(a, R.id.backBtn);
		assertEquals("cat@example.com", sp.getString("e3", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void rollsBackAndDropsInvalidAddresses() {
		sp.edit().putString("e2", "bob@example.com").commit();
		ContactsActivity a = openContacts();
		tap(a, R.id.chk2);
		tap(a, R.id.editbtn);
		type(a, R.id.email2, "bob at example");
		tap(a, R.id.editbtn);
		// The toast names the row and begins with two spaces.
		assertEquals("  Email 2 is not valid", toast());

		// A second selection ends editing and puts the saved address back.
		tap(a, R.id.chk3);
		assertEquals("bob@example.com", text(a, R.id.email2));
		assertEquals("Reseting Invalid email for row2", toast());

		type(a, R.id.email4, "dan@");
		// On back, the invalid "dan@" is cleared and not stored. Row 2 is checked and valid again,
		// so it is stored under "es2". Row 3 is checked but empty, so no "es3" is written.
		tap(a, R.id.backBtn);
		assertEquals("", text(a, R.id.email4));
		assertFalse(sp.contains("e4"));
		assertEquals("bob@example.com", sp.getString("es2", ""));
		assertFalse(sp.contains("es3"));
	}
}
