/*
 * Returns the device's ANDROID_ID setting, or an empty string when the system has none.
 */
package com.gl.v100;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
	public static String getDeviceId(Context c) {
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
