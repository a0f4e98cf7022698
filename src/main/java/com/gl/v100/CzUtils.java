/*
 * Static helpers for screen jumps and display. Jump codes map to three activities, app links and
 * relative paths become full server addresses, drawables get tinted, and validity dates are
 * compared with the clock.
 */
package com.gl.v100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.dorlevel.me.CzMessageActivity;
import com.dorlevel.me.CzSettingsActivity;
import com.dorlevel.netPhone.CzRechargeActivity;

import java.text.SimpleDateFormat;

public class CzUtils {

	/** 按跳转码打开页面: 2000 充值, 3011 设置, 4002 消息 */
	public static void jumpByCode(Context context, String code, String extra) {
		// Unknown codes, null included, pick no target, so the call returns without starting
		// anything.
		Class<?> target = "2000".equals(code) ? CzRechargeActivity.class : "3011".equals(code) ? CzSettingsActivity.class
				: "4002".equals(code) ? CzMessageActivity.class : null;
		if (target == null)
			return;
		Intent intent = new Intent(context, target).putExtra("extra", extra);
		// Starting an activity from a context that is not an Activity requires the new-task flag.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 应用地址(keepc://xx 或相对路径)补全为服务器地址 */
	public static String buildUrl(String url, Context context) {
		if (url.startsWith(AppConfig.uriScheme))
			url = url.substring(AppConfig.uriScheme.length());
		if (url.startsWith("http://") || url.startsWith("https://"))
			return url;
		return AppGlobals.baseUrl + (url.startsWith("/") ? url.substring(1) : url);
	}

	public static Drawable getTintedDrawable(Context context, int drawable, int color) {
		// mutate keeps the tint from spreading to other users of the same drawable resource.
		Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawable).mutate());
		DrawableCompat.setTint(d, ContextCompat.getColor(context, color));
		return d;
	}

	/** 有效期 "yyyy-MM-dd HH:mm:ss" 未过为有效, 空为长期有效 */
	public static boolean isValid(String validity) {
		if (TextUtils.isEmpty(validity))
			return true;
		try {
			// A date that fails to parse counts as expired.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validity).getTime() > System.currentTimeMillis();
		} catch (Exception e) {
			return false;
		}
	}
}
