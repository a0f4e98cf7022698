/*
 * Bound to the main looper so the load task starts on the UI thread. It runs only for what 1, as
 * RequestManager sends on success and from notifyHandlers, and only while the fragment is added.
 */
package com.gl.v100;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.fragment.CzMeFragment;

/** Answers of the me tab's data request: when the data arrives the rich messages are loaded. */
public class MeFragmentHandler extends Handler {
	private final CzMeFragment fragment;

	public MeFragmentHandler(CzMeFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && fragment.isAdded())
			fragment.new MessageLoadTask().execute();
	}
}
