/*
 * Process-wide setup and a registry of open screens. onCreate publishes this instance and the
 * application context to static fields, reads the base URL and app name from resources, and starts
 * the image loader before any screen runs. exit finishes every screen that registered through
 * addActivity.
 */
package com.dorlevel.application;

import android.app.Activity;
import android.app.Application;

import com.gl.v100.AdManager;
import com.gl.v100.AppConfig;
import com.gl.v100.AppConstants;
import com.gl.v100.AppGlobals;
import com.keepc.R;

import java.util.ArrayList;

public class CzApplication extends Application {
	private static CzApplication instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static CzApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.appContext = this;
		AppGlobals.baseUrl = getString(R.string.base_url);
		AppConfig.productName = AppConstants.appName = getString(R.string.app_name);
		AdManager.initImageLoader(this);
	}

	public void addActivity(Activity a) {
		// An activity added twice is kept once, so exit finishes it only once.
		if (!activities.contains(a))
			activities.add(a);
	}

	/** Finishes every activity added with addActivity. */
	public void exit() {
		for (Activity a : activities)
			if (!a.isFinishing())
				a.finish();
		activities.clear();
	}
}
