/*
 * Opens the dial keyboard when the broadcast's isopen extra is true, and hides it when the extra
 * is false or missing.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.fragment.KcDialFragment;

/** jkey_close_user_lead: 按 isopen 打开或收起拨号盘 */
public class DialCloseUserLeadReceiver extends BroadcastReceiver {
	private final KcDialFragment fragment;

	public DialCloseUserLeadReceiver(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KcDialFragment.toggleKeyboard(fragment, intent.getBooleanExtra("isopen", false));
	}
}
