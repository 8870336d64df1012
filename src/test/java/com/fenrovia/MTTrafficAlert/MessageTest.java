/*
 * Writing the message, with its font and size, on the message screen.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The message screen is reached from the main screen with a username stored.
 */
public class MessageTest extends AppTest {

	@Test
	public void writesTheMessageWithFontAndSize() {
		sp.edit().putString("username", "sam@example.com").commit();
		AMTTrafficAlertActivity main = launch();
		tap(main, R.id.nextbtn);
		MessageActivity a = next(main, MessageActivity.class);
		Spinner fonts = (Spinner) a.findViewById(R.id.spinner);
		Spinner sizes = (Spinner) a.findViewById(R.id.spinner2);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fonts.getCount(); i++)
			names.add(fonts.getItemAtPosition(i).toString());
		assertTrue(names.contains("DroidSans"));
		// Sizes run from 10 to 34 in steps of one, which makes 25 entries, so position 14 is "24".
		assertEquals(25, sizes.getCount());
		assertEquals("10", sizes.getItemAtPosition(0));
		assertEquals("34", sizes.getItemAtPosition(24));

		type(a, R.id.edit1msg, "Accident at the bridge");
		// The font is chosen by name because the test does not depend on the list's order.
		fonts.setSelection(names.indexOf("DejaVuSerif"));
		sizes.setSelection(14);
		idle();
		// Next stores the message, the font name and the size as text, then opens the attachment
		// screen.
		tap(a, R.id.nextbtn);
		assertEquals("Accident at the bridge", sp.getString("msg", ""));
		assertEquals("DejaVuSerif", sp.getString("fontname", ""));
		assertEquals("24", sp.getString("fontsize", ""));
		next(a, AttachmentActivity.class);
	}
}
