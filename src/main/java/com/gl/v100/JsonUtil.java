/*
 * Reads org.json values with defaults instead of exceptions.
 */
package com.gl.v100;

import org.json.JSONObject;

public class JsonUtil {
	/** The value as text, "" when absent or null. */
	public static String getString(JSONObject o, String key) {
		// isNull covers both an absent key and JSON null, so a null never comes back as the text
		// "null".
		return o.isNull(key) ? "" : o.optString(key);
	}

	/** The value as a number, 0 when absent or not a number. */
	public static int getInt(JSONObject o, String key) {
		return o.optInt(key, 0);
	}
}
