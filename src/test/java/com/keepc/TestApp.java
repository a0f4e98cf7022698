/*
 * The backend replacement starts once per JVM and stays up for every later test in that JVM. Its
 * data folder is reused, so records.log keeps lines from earlier tests. login and startMain write
 * the same preference keys the app reads, so tests can begin from a signed-in state without the
 * login screen.
 */
package com.keepc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.netPhone.CzMainActivity;
import com.gl.v100.RequestManager;
import com.gl.v100.UserConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

/** The shared test helper: the backend replacement on its port, the main looper run while background work answers, a signed-in start. */
public final class TestApp {
	public static final int PORT = 8099;
	/** The backend's data folder: a copy of stubs/backend/data made once per test JVM; records.log lands here. */
	public static final Path DATA = Path.of("target/backend-data");

	/** Starts the backend replacement (stubs/backend/Backend.java) in this JVM once, unless its port already answers. */
	public static synchronized void startBackend() throws Exception {
		// When the port already answers, whatever listens there is used as is and nothing is
		// copied or compiled.
		if (answers())
			return;
		Files.createDirectories(DATA);
		// Cleared only on a real start, so record checks later in the same JVM also see earlier
		// tests' lines.
		Files.deleteIfExists(DATA.resolve("records.log"));
		for (File f : new File("stubs/backend/data").listFiles())
			Files.copy(f.toPath(), DATA.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		File out = new File("target/backend-classes");
		out.mkdirs();
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), "stubs/backend/Backend.java") != 0)
			throw new IllegalStateException("backend does not compile");
		// Parented on the platform loader, so Backend sees only JDK classes, not the test
		// classpath.
		URLClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() }, ClassLoader.getPlatformClassLoader());
		// main receives the port and data folder and must return with the server listening, since
		// the port is probed right after.
		loader.loadClass("Backend").getMethod("main", String[].class).invoke(null, (Object) new String[] { "" + PORT, DATA.toString() });
		if (!answers())
			throw new IllegalStateException("backend not up on " + PORT);
	}

	private static boolean answers() {
		// Only a connect attempt; any failure counts as not answering.
		try (Socket s = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper (its clock too) until cond holds; false after timeoutMs of real time. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
		// The timeout is in wall-clock time, while each round advances the looper clock by 100 ms
		// and sleeps only 20 ms. With a cheap cond, a 300 ms wait can move looper time by over a
		// second.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return true;
	}

	public static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a signed-in user as a successful sign-in does. */
	public static void login(String phone) {
		// uid 10001 is fixed; tests look for it in backend records.
		UserConfig.putString(context(), "PREFS_UID", "10001");
		UserConfig.putString(context(), "PREFS_PHONE_NUMBER", phone);
	}

	/** Backend up, config fetched and stored, user signed in, then CzMainActivity started and settled. */
	public static ActivityController<CzMainActivity> startMain() throws Exception {
		startBackend();
		login("13800000000");
		RequestManager.getInstance(context()).fetchConfig(null);
		// The config counts as stored once JKEY_FOUND_URL is non-empty; the result is ignored, so
		// main starts even after a timeout.
		waitFor(() -> UserConfig.getString(context(), "JKEY_FOUND_URL").length() > 0, 10000);
		ActivityController<CzMainActivity> c = Robolectric.buildActivity(CzMainActivity.class).setup();
		// 300 ms of real time of looper work lets the requests the main screen makes on start
		// settle before tests read it.
		waitFor(() -> false, 300);
		return c;
	}

	/** The lines the backend recorded (POSTs) so far. */
	public static List<String> records() throws Exception {
		Path f = DATA.resolve("records.log");
		// No file yet means nothing recorded: an empty list.
		return Files.exists(f) ? Files.readAllLines(f) : new ArrayList<String>();
	}

	/** Whether the backend recorded a line holding this text. */
	public static boolean recorded(String text) {
		try {
			// Searches List.toString of all lines, so a match can also span the ", " joining two
			// lines.
			return records().toString().contains(text);
		} catch (Exception e) {
			return false;
		}
	}

	/** The texts (or hints of empty fields) that a view tree shows. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// A null or hidden view yields nothing, and the children of a hidden group are skipped.
		if (v == null || !v.isShown())
			return out;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty field with a hint is reported as "[hint]".
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null)
				t = "[" + ((EditText) v).getHint() + "]";
			if (t.toString().trim().length() > 0)
				out.add(t.toString().trim());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
