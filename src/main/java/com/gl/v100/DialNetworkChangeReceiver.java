/*
 * Updates the shared network type before posting message 104, so the handler sees the new value.
 * action_no_network forces 0; any other action asks NetworkUtil.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.fragment.KcDialFragment;

/** 网络切换或断开: 记下网络类型, 拨号页显示提示条 (消息 104) */
public class DialNetworkChangeReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialNetworkChangeReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GlobalVariables.networkType = "action_no_network".equals(intent.getAction()) ? 0 : NetworkUtil.getNetworkType(context);
		fragment.handler.sendEmptyMessage(104);
	}
}
