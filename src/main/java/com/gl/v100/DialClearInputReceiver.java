/*
 * Every broadcast it receives posts message 103 to the dial page handler; the actual clearing
 * happens inside that handler.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.fragment.KcDialFragment;

/** 清空输入框 (RECEIVER_SET_EDITTECT_NULL) */
public class DialClearInputReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialClearInputReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.handler.sendEmptyMessage(103);
	}
}
