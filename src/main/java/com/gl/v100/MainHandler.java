/*
 * Forwards messages to CzMainActivity.dispatchMessage on the looper of the thread that creates it,
 * and drops them once the activity is finishing.
 */
package com.gl.v100;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.netPhone.CzMainActivity;

public class MainHandler extends Handler {
	private final CzMainActivity activity;

	public MainHandler(CzMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) // 已退出的主界面仍登记在 RequestManager
			CzMainActivity.dispatchMessage(activity, msg);
	}
}
