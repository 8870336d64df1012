/*
 * Edits a message and lets the user pick a system font and size for it, saving the text and
 * choices in shared preferences under "msg", "fontname", "fontsize" and "fontdisp". onCreate
 * builds both spinner lists, attaches their listeners and then restores any saved values, so the
 * lists must be filled before the restore runs. Next or a left swipe saves and opens
 * AttachmentActivity. Back or a right swipe closes the screen without saving. The listeners change
 * the text box live, but only saveAll stores the message and the chosen name and size.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

public class MessageActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener, AppConstants {

	SimpleGestureFilter detector;
	EditText edit1;
	Spinner fontList;
	Spinner fontSizeList;
	ImageButton btnChangeFont;
	SharedPreferences	sp;
	Activity	context;
	ImageButton	nextBtn;
	ImageButton	backBtn;
	ArrayList<String>	fontArr;
	ArrayList<String>  fontSizeArr;
	
	int szInited = 0;
	int fnInited = 0;
	/**
	 * Keeps the soft keyboard hidden each time the screen returns to the front.
	 */
	protected void onResume() {
		super.onResume();
		Utils.hideSoftKeyboard(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Implementing the Gesture
		detector = new SimpleGestureFilter(this, this);
		setContentView(R.layout.message_activity);

		edit1 = (EditText) findViewById(R.id.edit1msg);
		edit1.setMaxWidth(edit1.getWidth());
		// This must be set before the FontSizeListener is created below, because that listener's
		// field initializer calls sp.edit().
		sp = getSharedPreferences(SHARED_PARAM_NAME, MODE_PRIVATE);
		fontList = (Spinner) findViewById(R.id.spinner);
		fontSizeList = (Spinner) findViewById(R.id.spinner2);
		btnChangeFont = (ImageButton) findViewById(R.id.btnChangeFont);
		context = this;
		 // Both lists are kept in fields because restoreDefaults and FontSizeListener look values
		 // up in them after the adapters are built.
		 fontArr = readAllFonts();
		 fontSizeArr = getAllFontSizes();

		CharSequence[] cs = fontArr.toArray(new CharSequence[fontArr.size()]);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, cs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		fontList.setAdapter(adapter);

		fontList.setOnItemSelectedListener(new FontListener());
		
		CharSequence[] cs2 = fontSizeArr.toArray(new CharSequence[fontSizeArr.size()]);
		
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, cs2);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		fontSizeList.setAdapter(adapter1);

		fontSizeList.setOnItemSelectedListener(new FontSizeListener());
		
		btnChangeFont.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveAll();
			}
		});

		nextBtn = (ImageButton) findViewById(R.id.nextbtn);
		backBtn = (ImageButton) findViewById(R.id.backbtn);

		nextBtn.setOnClickListener(new NextBtnClickListner());
		backBtn.setOnClickListener(new BackBtnClickListner());

		// Runs after the adapters are attached, so setSelection has items to choose from.
		restoreDefaults();
	}

	/**
	 * Puts back the saved message, then finds each saved font name and size in the current lists
	 * with Utils.searchForStr and selects the index it returns. A key that was never saved leaves
	 * that control at its default.
	 */
	void restoreDefaults() {
		if (sp.contains("msg")) {
			edit1.setText(sp.getString("msg", ""));
			edit1.invalidate();
		}
		System.out.println(edit1.getText().toString());
		if (sp.contains("fontname")) {
			String[] arr = fontArr.toArray(new String[fontArr.size()]);
			String fn = sp.getString("fontname", "");
			int idx = Utils.searchForStr(fn, arr);
			fontList.setSelection(idx);
		}
		if (sp.contains("fontsize")) {
			String[] arr = fontSizeArr.toArray(new String[fontSizeArr.size()]);
			String fs = sp.getString("fontsize", "");
			int idx = Utils.searchForStr(fs, arr);
			fontSizeList.setSelection(idx);
		}

		Utils.hideSoftKeyboard(this);
	}

	
	/**
	 * Lists the device font folder and keeps only .ttf files whose names do not contain
	 * "AndroidClock". For example, "Roboto-Regular.ttf" becomes the entry "Roboto-Regular". The
	 * entries follow the order that listFiles returns.
	 */
	private ArrayList<String> readAllFonts() {
		ArrayList<String> fontNames = new ArrayList<String>();
		File temp = new File("/system/fonts/");
		final String fontSuffix = ".ttf";

		for (File font : temp.listFiles()) {
			String fontName = font.getName();
			if (fontName.endsWith(fontSuffix)
					&& (fontName.indexOf("AndroidClock") == -1)) {
				// The stored name drops the ".ttf" suffix; FontListener appends it again to load
				// the typeface, so the two must agree.
				fontNames.add(fontName.subSequence(0,
						fontName.lastIndexOf(fontSuffix)).toString());
			}
		}
		return fontNames;
	}
	
	/**
	 * Builds the strings "10" through "34", which is 25 entries, so index 10 holds "20" and index
	 * 11 holds "21".
	 */
	private ArrayList<String> getAllFontSizes() {
		ArrayList<String> fontSizes = new ArrayList<String>();
		for (int i = 10; i<35; i++) {
			fontSizes.add(""+i);
		}
		return fontSizes;
	}

	/**
	 * Each touch goes to the gesture detector first so swipes are seen anywhere on the screen.
	 * Returning the normal dispatch result lets the child views still get the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of SimpleGestureFilter class
		detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {

		// A left swipe saves and moves on to the attachment screen; a right swipe closes this screen
		// without saving.
		case SimpleGestureFilter.SWIPE_LEFT:
			gotoAttachmentView();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			goBack();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDoubleTap() {
	}

	/**
	 * Saves before starting the next screen, the same as the Next button.
	 */
	void gotoAttachmentView() {
		saveAll();
		Intent intent = new Intent();
		intent.setClass(this, AttachmentActivity.class);
		startActivity(intent);
	}

	void goBack() {
		finish();
	}

	/**
	 * Always stores the message, but stores the font name and size only when the spinner has a
	 * selection. commit writes synchronously, so the next screen sees the saved values.
	 */
	void saveAll() {
		SharedPreferences.Editor prefsEditor = sp.edit();
		prefsEditor.putString("msg", edit1.getText().toString());
		if (fontList.getSelectedItem() != null)
			prefsEditor.putString("fontname", (String) fontList.getSelectedItem());
		if (fontSizeList.getSelectedItem() != null)
			prefsEditor.putString("fontsize", (String) fontSizeList.getSelectedItem());
		System.out.println("Font size is "+fontSizeList.getSelectedItem());
		prefsEditor.commit();
	}


	public class BackBtnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View vw) {
			finish();
		}

	}

	public class NextBtnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			saveAll();
			Intent intent = new Intent();
			intent.setClass(context, AttachmentActivity.class);
			startActivity(intent);
		}

	}

	public class FontListener implements AdapterView.OnItemSelectedListener {

		String s;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			
			// The name has no suffix, so ".ttf" is added back to rebuild the file path. For
			// example, "Roboto-Regular" loads "/system/fonts/Roboto-Regular.ttf".
			s = parent.getItemAtPosition(pos).toString();
			if (s != null) {
				Typeface tface = Typeface.createFromFile("/system/fonts/" + s
						+ ".ttf");
				edit1.setTypeface(tface);

				SharedPreferences.Editor prefsEditor = sp.edit();
				// "fontdisp" is written three times in order, so the last true test wins. A
				// typeface that is both bold and italic is stored as "italic".
				prefsEditor.putString("fontdisp", "normal");
				if (tface.isBold())
					prefsEditor.putString("fontdisp", "bold");
				if (tface.isItalic())
					prefsEditor.putString("fontdisp", "italic");
				prefsEditor.commit();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			if (s.equals("Other")) {
				edit1.setEnabled(true);
				Utils.showToast((Activity) parent.getContext(), "Please enter text into the box");
			}
		}

	}

	public class FontSizeListener implements AdapterView.OnItemSelectedListener {

		String s;
		/**
		 * The editor is created once per listener, which is why sp must already be set when this
		 * class is instantiated.
		 */
		SharedPreferences.Editor prefsEditor = sp.edit();

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			// With no saved size, the text is set to 20 and index 10 ("20") is selected, and "20"
			// is saved. That selection fires this listener again, and the next call takes the else
			// branch.
			if (sp.getString("fontsize", "").equals("")) {
				edit1.setTextSize(20);
				fontSizeList.setSelection(10);
				prefsEditor.putString("fontsize", "20");
				prefsEditor.commit();
			} else {
				// Applies the saved size first, falling back to 20 if it does not parse. The
				// selected item then overrides it, so saved "15" with "28" picked ends at 28.
				String sz = sp.getString("fontsize", "");
				int szi = 20;
				try {
					szi = Integer.parseInt(sz);
				} catch (Exception e) {}
				edit1.setTextSize(szi);

			
			s = parent.getItemAtPosition(pos).toString();
			if (s != null) {
				// -1 marks a failed parse, and in that case the saved size stays in effect.
				int i = -1;
				try {
					i = Integer.parseInt(s);
				} catch (Exception e) {
				}
				if (i != -1)
					edit1.setTextSize(i);
				if (fontSizeArr != null) {
					System.out.println(""+fontSizeArr.toArray());
					
					}
			} else {
				fontSizeList.setSelection(11);
			}
			}
		
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			if (s.equals("Other")) {
				edit1.setEnabled(true);
				Utils.showToast((Activity) parent.getContext(), "Please enter text into the box");
			}
		}

	}

}
