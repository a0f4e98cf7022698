/*
 * Forwards unread system-message broadcasts, extras intact, to the dial handler as message 7; a
 * broadcast with no id is dropped.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.base.fragment.KcDialFragment;

/** 系统消息 (action_sysmsg): 未读过的交给拨号页弹框 (消息 7); 多个 id 时以最后保存的一个为准 */
public class DialSysMsgReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialSysMsgReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("id");
		// Only the part after the last comma is checked: "3,7" checks "7", and an id without a
		// comma is checked whole.
		if (id == null || fragment.isSysMsgRead(id.substring(id.lastIndexOf(',') + 1)))
			return;
		Message msg = fragment.handler.obtainMessage(7);
		msg.setData(intent.getExtras());
		fragment.handler.sendMessage(msg);
	}
}
