/*
 * One static switch gates all logging; it starts false, so nothing is logged until setDebug(true)
 * is called.
 */
package com.gl.v100;

import android.util.Log;

/** Debug log, on only in test versions (config.properties istestv). */
public class Logger {
	private static boolean debug;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void log(String tag, String msg) {
		if (debug)
			Log.d(tag, msg);
	}
}
