/*
 * Passes handler messages to the dial fragment only while it is attached to an activity; messages
 * that arrive after it detaches are dropped.
 */
package com.gl.v100;

import android.os.Handler;
import android.os.Message;

import com.zalrara.base.fragment.KcDialFragment;

public class DialHandlerCallback implements Handler.Callback {
	private final KcDialFragment fragment;

	public DialHandlerCallback(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (fragment.getActivity() != null)
			fragment.handleMessage(msg);
		return true;
	}
}
