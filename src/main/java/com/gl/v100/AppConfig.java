/*
 * Mutable static settings shared by the whole app. They start with the fixed values below, and any
 * code may overwrite them, so a late read can differ from an early one.
 */
package com.gl.v100;

import android.content.Context;

/** App-wide settings: product, channel and the defaults used before the backend's config arrives. */
public class AppConfig {
	public static Context appContext;
	/**
	 * uriScheme is the prefix that CzUtils.buildUrl and CardClickListener check to tell app links
	 * from web addresses.
	 */
	public static String brand = "kc", channel = "", flavor = "", packageName = "com.keepc", productName = "", uriScheme = "keepc://",
			versionName = "", invite = "5";
	public static boolean hideBalance, showContactWx = true, showShopOnStart;
	/** bid, goods_id, recommend_flag, name, des, price, buy_limit, goods_type, total_flag, convert_price, pure_name, present */
	public static String[][] defaultGoods = {
			{ "1", "1001", "1", "50元套餐", "50元通话费,有效期3个月", "50", "0", "0", "0", "50", "50元", "送20元" },
			{ "1", "1002", "0", "100元套餐", "100元通话费,有效期6个月", "100", "0", "0", "0", "100", "100元", "送50元" },
			{ "1", "1003", "0", "300元套餐", "300元通话费,有效期12个月", "300", "0", "0", "0", "300", "300元", "送200元" } };
}
