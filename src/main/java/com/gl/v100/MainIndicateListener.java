/*
 * Handles bottom tab taps for CzMainActivity. A tap normally switches the page, the indicator and
 * the stored tab, then sends the tab image and text messages.
 */
package com.gl.v100;

import android.content.Intent;
import android.view.View;

import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.widgets.FragmentIndicator;

/** 底部标签点击: 切换页面; 拨号页已显示且有号码时拨打 */
public class MainIndicateListener implements FragmentIndicator.OnIndicateListener {
	private final CzMainActivity activity;

	public MainIndicateListener(CzMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndicate(View v, int which) {
		// Tapping tab 0 again while isCallOpen asks for a call by broadcast and changes nothing
		// else.
		if (which == 0 && activity.currentTab == 0 && activity.indicator.isCallOpen()) {
			activity.sendBroadcast(new Intent("com.tellatra.dial.call"));
			return;
		}
		activity.showTab(which);
		activity.indicator.setIndicator(which);
		activity.currentTab = GlobalVariables.currentTab = which;
		// Both messages get true only when tab 0 becomes current while isCallOpen.
		activity.sendTabImageMessage(which == 0 && activity.indicator.isCallOpen());
		activity.sendTabTextMessage(which == 0 && activity.indicator.isCallOpen());
	}
}
