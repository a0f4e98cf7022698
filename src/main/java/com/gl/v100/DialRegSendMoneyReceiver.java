/*
 * Every broadcast it receives starts the fragment's countdown by a direct call, not through the
 * handler messages that the other dial receivers use.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.fragment.KcDialFragment;

/** 注册送话费 (com.tellatra.regsendmoeny): 左侧导航开始倒计时 */
public class DialRegSendMoneyReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialRegSendMoneyReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KcDialFragment.startCountdown(fragment);
	}
}
