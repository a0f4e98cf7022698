/*
 * Adapts other argument orders to WebUtil and ignores the flag and extra arguments. openUrl
 * expands the path into a server URL, while openUrlWithTitle passes the URL unchanged.
 */
package com.gl.v100;

import android.content.Context;

public class WebLauncher extends WebUtil {

	public static void openUrl(String url, Context context, int flag, Object extra) {
		openUrl(context, url);
	}

	public static void openUrlWithTitle(String url, String title, Context context, Object extra) {
		openWebPage(context, url, title);
	}
}
