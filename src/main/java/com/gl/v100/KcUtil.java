/*
 * Dial-tab helpers built on AppUtil: callNumber validates and strips a number, places the call the
 * way the stored settings choose, then records it in KcPhoneCallHistory.
 */
package com.gl.v100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 拨号页用到的工具, 与 AppUtil/CzUtils 相同的部分直接调用它们 */
public class KcUtil extends AppUtil {
	/**
	 * Starts 1000 ms below zero uptime, so the very first click is never counted as a double
	 * click.
	 */
	private static long lastClickTime = -1000;

	/** 按存储的拨打方式拨打: 手动拨打交给系统拨号盘, 其余经服务器呼叫; 拨出后记入通话记录 */
	public static boolean callNumber(Context c, String number) {
		number = number == null ? "" : number.replaceAll("[ -]", "");
		// After stripping, "138-1234-5678" becomes "13812345678" and passes; 7 or 8 digit local
		// numbers also pass.
		if (!isValidNumber(number) && !number.matches("\\d{7,8}")) {
			Toast.makeText(c, number.length() == 0 ? "请输入电话号码" : "号码无效，请重新输入", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("1".equals(UserConfig.getString(c, "hand_userdialvalue", "0"))) {
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			if (!(c instanceof Activity))
				dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(dial);
		} else {
			String mode = UserConfig.getString(c, "userDialValue", "3");
			// && binds tighter than ||. Mode 1 is always direct, mode 2 is direct only on wifi or
			// 4G, and any other mode, including the default 3, is a call back.
			RequestManager.getInstance(c).requestCall(number, "1".equals(mode) || "2".equals(mode) && canDirectDial(c) ? "direct" : "back");
		}
		// Logged for both ways of calling, and before the broadcast.
		KcPhoneCallHistory.add(c, number, new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		c.sendBroadcast(new Intent("com.tellatra.show.calllog"));
		return true;
	}

	/** 网络够好(wifi 或 4G 以上)时可以直拨 */
	public static boolean canDirectDial(Context c) {
		int type = NetworkUtil.getNetworkType(c);
		return type == 1 || type == 4;
	}

	/** 去掉号码中的空格、横线和 +86, 没有号码时为 null */
	public static String getCallNumber(Context c, String number) {
		// Keeps only digits and +, then drops a leading +86: "+86 138-1234-5678" gives
		// "13812345678", while a bare leading 86 stays.
		String n = number == null ? "" : number.replaceAll("[^0-9+]", "");
		if (n.startsWith("+86"))
			n = n.substring(3);
		return n.length() == 0 ? null : n;
	}

	public static void initScreenSize(Activity activity) {
		init(activity);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 500 毫秒内的第二次点击 */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis(), d = now - lastClickTime;
		// A double click does not move lastClickTime, so clicks at 0, 300 and 600 ms count as
		// single, double, single.
		if (d >= 0 && d < 500)
			return true;
		lastClickTime = now;
		return false;
	}

	/** 手机号(可带 86)或带区号的固话 */
	public static boolean isValidNumber(String number) {
		return number != null && number.matches("(\\+?86)?1\\d{10}|0\\d{9,11}");
	}

	public static void jumpByCode(String code, Context c) {
		CzUtils.jumpByCode(c, code, "");
	}

	public static void openExternalLink(String url, Context c) {
		try {
			c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			LogUtil.d("KcUtil", "no viewer for " + url);
		}
	}

	public static void openInAppLink(String url, Context c, int flag, Object extra) {
		openLink(c, url, null);
	}
}
