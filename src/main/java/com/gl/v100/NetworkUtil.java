/*
 * Classifies the active connection on a small scale, whose values 1 and 4 KcUtil.canDirectDial
 * reads as good enough for a direct call.
 */
package com.gl.v100;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
	/** 0 no network, 1 wifi (or other unmetered link), 2 2G, 3 3G, 4 4G and faster. */
	public static int getNetworkType(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		// Any connected link other than mobile counts as 1.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return 1;
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return 4;
		// Subtypes not listed, such as UMTS or HSPA, and unknown ones count as 3.
		default:
			return 3;
		}
	}
}
