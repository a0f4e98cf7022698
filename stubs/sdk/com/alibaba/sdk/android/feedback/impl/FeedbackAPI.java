package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/** Stand-in for the Alibaba feedback SDK (not served by any registry): keeps the app key it is given. */
public class FeedbackAPI {
	public static String appKey;

	public static void init(Application application, String key) {
		appKey = key;
	}
}
