/*
 * Typed reads and writes of app preferences, each delegating straight to StorageUtil with the same
 * key. String reads default to an empty string rather than null, and int and long reads default to
 * 0. Callers can therefore test length or compare with zero without null checks. The KEY_
 * constants are shared key names that other classes pass in.
 */
package com.gl.v100;

import android.content.Context;

import com.tellatra.wldh.util.StorageUtil;

/** The app's preferences, kept by StorageUtil. */
public class UserConfig {
	/**
	 * These values are the stored keys themselves, so changing one makes readers look at a
	 * different entry.
	 */
	public static final String KEY_FORCE_LOGIN = "jkey_force_login", KEY_CHANNEL = "jkey_channel", KEY_TONE = "jkey_dial_tone",
			KEY_RECHARGE_TIME = "jkey_recharge_time";

	public static String getString(Context c, String key) {
		return StorageUtil.getString(c, key, "");
	}

	public static String getString(Context c, String key, String def) {
		return StorageUtil.getString(c, key, def);
	}

	/** The stored text, or def when nothing or an empty text is stored. */
	public static String getStringOrDefault(Context c, String key, String def) {
		String v = getString(c, key);
		return v.length() > 0 ? v : def;
	}

	public static boolean getBoolean(Context c, String key, boolean def) {
		return StorageUtil.getBoolean(c, key, def);
	}

	public static int getInt(Context c, String key) {
		return StorageUtil.getInt(c, key, 0);
	}

	public static long getLong(Context c, String key) {
		return StorageUtil.getLong(c, key, 0);
	}

	public static void putString(Context c, String key, String v) {
		StorageUtil.saveString(c, key, v);
	}

	public static void putBoolean(Context c, String key, boolean v) {
		StorageUtil.saveBoolean(c, key, v);
	}

	public static void putInt(Context c, String key, int v) {
		StorageUtil.saveInt(c, key, v);
	}

	public static void putLong(Context c, String key, long v) {
		StorageUtil.saveLong(c, key, v);
	}

	/**
	 * Empty when nothing is stored, because it goes through the two-argument getString.
	 */
	public static String getContentText(Context c) {
		return getString(c, "jkey_content_text");
	}
}
