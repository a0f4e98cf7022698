/*
 * Two names for Logger.log, so both obey Logger's debug switch.
 */
package com.gl.v100;

public class LogUtil extends Logger {
	public static void d(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}
}
