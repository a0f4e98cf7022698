/*
 * Every overload ends in openWebPage, which starts CzWebActivity with the URL and title as extras.
 * openUrl first expands the path through CzUtils.buildUrl and sends an empty title.
 */
package com.gl.v100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.html.CzWebActivity;

/** 在应用内网页打开链接 */
public class WebUtil {

	public static void openUrl(Context context, String url) {
		openWebPage(context, CzUtils.buildUrl(url, context), "");
	}

	public static void openUrl(String url, Context context, Object extra) {
		openUrl(context, url);
	}

	public static void openWebPage(Context context, String url, String title) {
		Intent intent = new Intent(context, CzWebActivity.class).putExtra("url", url).putExtra("title", title);
		// Starting an activity from a non-activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK; without it Android refuses the start.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openWebPage(String url, String title, Context context, Object extra) {
		openWebPage(context, url, title);
	}
}
