/*
 * Builds a JSON body from a report's code, type, time and value and posts it to the statistics
 * endpoint with no callback. Any exception while building or posting is logged and swallowed, so
 * it never reaches the caller.
 */
package com.gl.v100;

import android.content.Context;

import org.json.JSONObject;

/** 统计上报(后台 statistics) */
public class StatisticsUtil {
	public static void report(int code, String type, String time, String value, Context context) {
		try {
			JSONObject body = new JSONObject().put("code", code).put("type", type).put("time", time).put("value", value);
			RequestManager.getInstance(context).post("statistics", body, null);
		} catch (Exception e) {
			Logger.log("StatisticsUtil", e.toString());
		}
	}
}
