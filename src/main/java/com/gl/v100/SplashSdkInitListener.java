/*
 * Receives the ad SDK's init result and narrows the splash activity's useSplashAd flag with it.
 */
package com.gl.v100;

import com.dorlevel.netPhone.SplashActivity;

/** Told by AdSdkManager whether splash ads can be used; the splash uses its ad only when also switched on by config. */
public class SplashSdkInitListener {
	private final SplashActivity activity;

	public SplashSdkInitListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onInit(boolean adsUsable) {
		// AND-ing only ever clears the flag: true with false gives false, and false stays false
		// even when ads are usable.
		activity.useSplashAd &= adsUsable;
	}
}
