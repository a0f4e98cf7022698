/*
 * Static fields shared by all screens without locking; currentTab is set by MainIndicateListener
 * and pendingDialNumber by PhoneUtil.call.
 */
package com.gl.v100;

import android.os.Build;

/** Runtime state shared by the screens: display metrics, current tab, network type. */
public class GlobalVariables {
	public static float density = 1;
	public static int screenWidth, sdkVersion = Build.VERSION.SDK_INT, currentTab, networkType, notificationId = 1;
	public static String pendingDialNumber = "", phoneModel = "", deviceId = "";
}
