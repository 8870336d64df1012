/*
 * Shared steps of the tests: the app's preferences, the screen the app started last, taps,
 * swipes, dialogs and toasts, as a user and the device give them.
 */
package com.fenrovia.MTTrafficAlert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	Application app;
	SharedPreferences sp;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		sp = app.getSharedPreferences(AppConstants.SHARED_PARAM_NAME, 0);
		// Background tasks run in turn with the main looper, so a test sees their outcome.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The launcher activity of the manifest, started as Android starts it. */
	AMTTrafficAlertActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AMTTrafficAlertActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AMTTrafficAlertActivity.class, intent).setup().get();
	}

	/** The intent of the screen that the given one started last. */
	static Intent started(Activity from, Class<? extends Activity> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that the given one started last, set up from the app's own intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A fling across the screen, to the left or to the right. */
	static void swipe(Activity a, boolean left) {
		long t = SystemClock.uptimeMillis();
		float from = left ? 280 : 40, to = left ? 40 : 280;
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
		idle();
	}

	/** Writes a file, as the user or another app leaves it on the device. */
	static File write(File dir, String name, String content) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes());
		out.close();
		return f;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the dialog on screen. */
	static void answer(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/**
	 * The alert the app shows when the mail was not sent: the mail component's licence check
	 * ends every send.
	 */
	static void assertSendFailed() {
		assertEquals("Configuration not successful.\n Please check the settings provided.",
				shadowOf(dialog()).getMessage().toString());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
