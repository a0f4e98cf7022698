/*
 * execute loads the call log on the calling thread, then posts message 2 to the dial page handler.
 */
package com.gl.v100;

import com.zalrara.base.fragment.KcDialFragment;

/** 读取通话记录后让拨号页显示 (消息 2) */
public class DialLoadCallLogTask {
	private final KcDialFragment fragment;

	public DialLoadCallLogTask(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	public void execute() {
		KcPhoneCallHistory.load(fragment.getActivity());
		fragment.handler.sendEmptyMessage(2);
	}
}
