/*
 * Tells the listener whether the splash SDK may start: true whenever NetworkUtil reports any
 * network type other than 0.
 */
package com.gl.v100;

import android.app.Activity;

/** Set-up of the splash ad SDK: ads can be used only with a network. */
public class AdSdkManager {
	private static final AdSdkManager instance = new AdSdkManager();

	public static AdSdkManager getInstance() {
		return instance;
	}

	public void init(Activity activity, SplashSdkInitListener listener) {
		listener.onInit(NetworkUtil.getNetworkType(activity) != 0);
	}
}
