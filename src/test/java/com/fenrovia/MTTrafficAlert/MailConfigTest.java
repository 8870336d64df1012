/*
 * Setting up mail and sending a test mail on the mail settings screen.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;

/**
 * These tests start with no username stored, so the main screen's next button leads to these
 * settings.
 */
public class MailConfigTest extends AppTest {

	MailConfigActivity open() {
		AMTTrafficAlertActivity main = launch();
		tap(main, R.id.nextbtn);
		return next(main, MailConfigActivity.class);
	}

	@Test
	public void setsUpMail() {
		MailConfigActivity a = open();
		// The service is found by its label, so the test does not depend on the array's order.
		// Choosing it fills the host, the port and a sample user.
		String[] services = a.getResources().getStringArray(R.array.mail_services_array);
		((Spinner) a.findViewById(R.id.spinner)).setSelection(Arrays.asList(services).indexOf("Gmail (SSL, port 465)"));
		idle();
		assertEquals("smtp.gmail.com", text(a, R.id.host));
		assertEquals("465", text(a, R.id.port));
		assertEquals("example@gmail.com", text(a, R.id.user));

		type(a, R.id.name, "Sam");
		type(a, R.id.user, "sam@example.com");
		type(a, R.id.password, "secret");
		// Checking isSecure makes the screen store "secure" as "1". The port is stored as text.
		a.findViewById(R.id.isSecure).performClick();
		tap(a, R.id.nextBtn);
		assertEquals("Sam", sp.getString("name", ""));
		assertEquals("sam@example.com", sp.getString("username", ""));
		assertEquals("secret", sp.getString("password", ""));
		assertEquals("465", sp.getString("port", ""));
		assertEquals("smtp.gmail.com", sp.getString("host", ""));
		assertEquals("1", sp.getString("secure", ""));
		next(a, MessageActivity.class);

		// Once configured, the settings are reached from the contacts and their next button goes back.
		AMTTrafficAlertActivity main = launch();
		tap(main, R.id.jumpBtn);
		ContactsActivity contacts = next(main, ContactsActivity.class);
		tap(contacts, R.id.nextpgeBtn);
		MailConfigActivity again = next(contacts, MailConfigActivity.class);
		assertEquals("sam@example.com", text(again, R.id.user));
		tap(again, R.id.nextBtn);
		assertTrue(again.isFinishing());
	}

	@Test
	public void sendsATestMail() {
		MailConfigActivity a = open();
		type(a, R.id.user, "sam@example.com");
		type(a, R.id.host, "smtp.example.com");
		type(a, R.id.port, "587");
		// A send cannot succeed here, so the test checks the failure alert and that confSuccess
		// stays false.
		tap(a, R.id.btnSender);
		assertSendFailed();
		assertFalse(a.confSuccess);
	}
}
