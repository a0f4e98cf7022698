/*
 * Wraps CzUtils.buildUrl with a guard, so null or empty input never reaches it.
 */
package com.gl.v100;

import android.content.Context;
import android.text.TextUtils;

public class UrlUtil {
	/** 应用地址补全为服务器地址; 空地址为 "" */
	public static String formatUrl(String url, Context context) {
		return TextUtils.isEmpty(url) ? "" : CzUtils.buildUrl(url, context);
	}
}
