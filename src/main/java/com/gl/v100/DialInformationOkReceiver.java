/*
 * Turns every broadcast it receives into message 8 on the dial page handler, which does the actual
 * work.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.fragment.KcDialFragment;

/** 通知信息就绪 (com.tellatra.action_information_ok): 拨号页去取推送消息 (消息 8) */
public class DialInformationOkReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialInformationOkReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.handler.sendEmptyMessage(8);
	}
}
