package com.android.service;

import android.content.Context;

/** Stand-in for the start-up promotion SDK (not served by any registry): registering only marks this app registered. */
public class StartSDK {
	private static StartSDK instance;
	public boolean registered;

	public static synchronized StartSDK getInstance(Context context) {
		if (instance == null)
			instance = new StartSDK();
		return instance;
	}

	public void registerApp() {
		registered = true;
	}
}
