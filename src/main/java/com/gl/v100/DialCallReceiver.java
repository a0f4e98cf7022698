/*
 * Broadcast receiver for the dial page: the show-calllog action reloads the call log, and every
 * other action goes to dialCall.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.fragment.KcDialFragment;

/** com.tellatra.dial.call: 拨打输入的号码; com.tellatra.show.calllog: 重新显示通话记录 */
public class DialCallReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialCallReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.tellatra.show.calllog".equals(intent.getAction())) {
			new DialLoadCallLogTask(fragment).execute();
			return;
		}
		// Any action other than the call log one ends up here, not only the dial action.
		KcDialFragment.dialCall(fragment);
	}
}
