/*
 * Refreshes the static display list of call logs by clearing it and copying every entry from
 * KcPhoneCallHistory.callLogs in order. Code reading the display list then sees the current logs.
 */
package com.zalrara.base.util;

import com.gl.v100.KcPhoneCallHistory;

/** 通话记录的显示列表 */
public class KcCallLogManagement {
	public static void copyStaticCallLogsToViewList() {
		KcPhoneCallHistory.callLogViewList.clear();
		KcPhoneCallHistory.callLogViewList.addAll(KcPhoneCallHistory.callLogs);
	}
}
