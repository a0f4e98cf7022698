/*
 * On confirmation, clears the stored call history, then posts message 2 to the dial handler, the
 * same message sent after the call log loads.
 */
package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.fragment.KcDialFragment;

/** 确认清空通话记录 */
public class DialClearConfirmListener implements DialogInterface.OnClickListener {
	private final KcDialFragment fragment;

	public DialClearConfirmListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		KcPhoneCallHistory.clear(fragment.getActivity());
		fragment.handler.sendEmptyMessage(2);
	}
}
