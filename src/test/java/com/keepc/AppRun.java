/*
 * Each step builds the activity named by the previous screen's started intent and gives it 3 s to
 * start another. It then prints the screen. If nothing opened and the screen has a button, it
 * fills fields, presses the button and waits up to 5 s more. The walk ends at the main screen,
 * after six screens, or when no screen opens.
 */
package com.keepc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevel.netPhone.CzMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's start, run only by the README's start command (mvn test -Dtest=AppRun; the name is outside Surefire's test
 * patterns): the backend replacement up, SplashActivity started from the launcher intent, then each screen that opens is
 * followed and printed up to the main screen; where a screen waits for the user, it types into its fields and presses its first button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	/**
	 * The first empty field gets the phone number and the second the password; any later field
	 * reuses the last value.
	 */
	private static final String[] INPUT = { "13800000000", "123456" };

	@Test
	public void run() throws Exception {
		TestApp.startBackend();
		Context app = TestApp.context();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("== launcher intent: " + intent.getComponent().flattenToShortString());
		// The cap of six screens ends the walk even if screens keep opening one another.
		for (int screen = 1; screen <= 6 && intent != null; screen++) {
			// asSubclass throws ClassCastException if the launcher component is not an Activity.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			// One-element array so the lambda can store the intent it takes from the queue.
			Intent[] next = new Intent[1];
			TestApp.waitFor(() -> (next[0] = shadowOf(TestApp.context()).getNextStartedActivity()) != null, 3000);
			print(screen, a);
			if (a instanceof CzMainActivity)
				break; // the main screen: the start is done
			if (next[0] == null && act(a.getWindow().getDecorView()))
				TestApp.waitFor(() -> (next[0] = shadowOf(TestApp.context()).getNextStartedActivity()) != null, 5000);
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			intent = next[0];
			if (intent != null)
				System.out.println("   opens: " + intent.getComponent().getShortClassName());
		}
	}

	private static void print(int screen, Activity a) throws Exception {
		System.out.println("== screen " + screen + ": " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\""
				+ (a.isFinishing() ? " (finished)" : ""));
		System.out.println("   shows: " + TestApp.texts(a.getWindow().getDecorView()));
		// Counts how many top-level keys of the backend's config.json appear in the AppInfo
		// preferences, waiting up to 5 s for all; the count prints even when some are missing.
		JSONObject config = new JSONObject(new String(Files.readAllBytes(Path.of("stubs/backend/data/config.json")), "UTF-8"));
		int[] stored = new int[1];
		TestApp.waitFor(() -> { // the start fetches it in the background
			Map<String, ?> prefs = a.getSharedPreferences("AppInfo", Context.MODE_PRIVATE).getAll();
			stored[0] = 0;
			for (Iterator<String> k = config.keys(); k.hasNext();)
				stored[0] += prefs.containsKey(k.next()) ? 1 : 0;
			return stored[0] == config.length();
		}, 5000);
		System.out.println("   backend config stored: " + stored[0] + " of " + config.length() + " keys");
	}

	/** As a user would: fill the shown empty fields, press the first shown button; false when there is none. */
	private static boolean act(View root) {
		// The counter sits in an array so every recursive fill call advances the same index.
		int[] field = { 0 };
		fill(root, field);
		Button b = firstButton(root);
		if (b == null)
			return false;
		System.out.println("   user presses: " + b.getText());
		b.performClick();
		return true;
	}

	/**
	 * Walks the tree in pre-order, so fields get INPUT values in layout order; only shown, empty
	 * EditTexts are filled.
	 */
	private static void fill(View v, int[] n) {
		if (v instanceof EditText && v.isShown() && ((EditText) v).getText().length() == 0)
			((EditText) v).setText(INPUT[Math.min(n[0]++, INPUT.length - 1)]);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				fill(((ViewGroup) v).getChildAt(i), n);
	}

	/**
	 * Returns the first shown, enabled Button in pre-order; Button subclasses count too; null when
	 * none.
	 */
	private static Button firstButton(View v) {
		if (v instanceof Button && v.isShown() && v.isEnabled())
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = firstButton(((ViewGroup) v).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}
}
