/*
 * Static helpers used across screens: filling GlobalVariables from the display and the network,
 * login and phone checks from stored user values, app exit, version lookup, a pinned launcher
 * shortcut, and link routing. openLink sends web addresses to WebUtil. Everything else has its
 * scheme and query split off and goes to CzUtils.jumpByCode.
 */
package com.gl.v100;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.DisplayMetrics;

import com.dorlevel.application.CzApplication;
import com.dorlevel.netPhone.SplashActivity;

public class AppUtil {
	/** Display metrics and network type into GlobalVariables. */
	public static void init(Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		GlobalVariables.density = dm.density;
		GlobalVariables.screenWidth = dm.widthPixels;
		GlobalVariables.networkType = NetworkUtil.getNetworkType(c);
	}

	public static boolean isLoggedIn(Context c) {
		return UserConfig.getString(c, "PREFS_UID").length() > 0;
	}

	public static boolean isPhoneBound(Context c) {
		return UserConfig.getString(c, "PREFS_PHONE_NUMBER").length() > 0;
	}

	public static void exitApp(Context c) {
		CzApplication.getInstance().exit();
	}

	public static String getVersionName(Context c) {
		try {
			// versionName may be null in the package info, so it falls back to an empty string,
			// the same as any lookup failure.
			String v = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (Exception e) {
			return "";
		}
	}

	/** Asks the launcher for a home-screen shortcut that starts the app. */
	public static void createShortcut(Context c, String name, int icon) {
		Intent start = new Intent(c, SplashActivity.class).setAction(Intent.ACTION_MAIN);
		ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(c, "start").setShortLabel(name)
				.setIcon(IconCompat.createWithResource(c, icon)).setIntent(start).build();
		// The pin request is made only on launchers that support pinned shortcuts; on others the
		// method does nothing.
		if (ShortcutManagerCompat.isRequestPinShortcutSupported(c))
			ShortcutManagerCompat.requestPinShortcut(c, info, null);
	}

	/** http(s) links open in the in-app web page; app links ("keepc://2000?x") and bare codes go to CzUtils.jumpByCode. */
	public static void openLink(Context c, String link, String title) {
		if (link == null || link.length() == 0)
			return;
		if (link.startsWith("http://") || link.startsWith("https://")) {
			WebUtil.openWebPage(c, link, title == null ? "" : title);
			return;
		}
		int s = link.indexOf("://");
		String code = s < 0 ? link : link.substring(s + 3), extra = "";
		int q = code.indexOf('?');
		if (q >= 0) {
			extra = code.substring(q + 1);
			code = code.substring(0, q);
		}
		CzUtils.jumpByCode(c, code, extra);
	}
}
