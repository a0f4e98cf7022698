package com.qq.e.ads.splash;

/** Stand-in for the GDT ad SDK's splash listener (not served by any registry). */
public interface SplashADListener {
	void onADDismissed();

	void onNoAD(int errorCode);

	void onADPresent();

	void onADClicked();
}
