/*
 * Reports page shows to the server's pageshow path without waiting: no handler is given, so the
 * answer is dropped and a failure is only logged by RequestManager.
 */
package com.gl.v100;

import android.content.Context;

import org.json.JSONObject;

/** 页面展示计数(后台 pageshow) */
public class PageTracker {
	private final Context context;

	private PageTracker(Context context) {
		// Keeps the application context rather than the caller's activity.
		this.context = context.getApplicationContext();
	}

	public static PageTracker getInstance(Context context) {
		return new PageTracker(context);
	}

	public void onPageShow(String page) {
		try {
			RequestManager.getInstance(context).post("pageshow", new JSONObject().put("page", page), null);
		} catch (Exception e) {
			Logger.log("PageTracker", e.toString());
		}
	}
}
