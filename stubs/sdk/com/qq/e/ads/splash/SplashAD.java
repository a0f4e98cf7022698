package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/** Stand-in for the GDT ad SDK's splash ad (not served by any registry): there is no ad network, so it always answers "no ad". */
public class SplashAD {
	public static final int NO_AD = 5004;

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
		// The container and ids go unused, so no splash is ever shown in the container.
		new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(NO_AD));
	}
}
