package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush push SDK (not served by any registry): no push service, so no registration id. */
public class JPushInterface {
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	/**
	 * Empty here; JPush's own call feeds its usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
