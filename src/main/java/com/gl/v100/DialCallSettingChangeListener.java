/*
 * Saves the chosen dial mode, updates the shared hand-dial flag and the title text, then hides the
 * settings panel.
 */
package com.gl.v100;

import android.content.Context;
import android.widget.RadioGroup;

import com.tellatra.wldh.R;
import com.zalrara.base.fragment.KcDialFragment;

/** 选择拨打方式: 存储并更新标题右侧文字, 关闭弹框 */
public class DialCallSettingChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final KcDialFragment fragment;

	public DialCallSettingChangeListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Context c = fragment.getActivity();
		boolean hand = checkedId == R.id.rb_call_hand;
		// userDialValue keeps the last choice that is not hand: soft is 1, can is 2, any other
		// button is 3. Picking hand leaves the old value in place.
		if (!hand)
			KcUserConfig.putString(c, "userDialValue", checkedId == R.id.rb_call_soft ? "1" : checkedId == R.id.rb_call_can ? "2" : "3");
		KcUserConfig.putString(c, "hand_userdialvalue", hand ? "1" : "0");
		KcDialFragment.handDialEnabled = hand;
		// Title: hand shows call_dial_my; soft, or can when KcUtil.canDirectDial allows it, shows
		// call_dial; everything else shows call_back.
		fragment.setRightNavText(KcDialFragment.readResources(fragment).getString(hand ? R.string.call_dial_my
				: checkedId == R.id.rb_call_soft || checkedId == R.id.rb_call_can && KcUtil.canDirectDial(c) ? R.string.call_dial : R.string.call_back));
		fragment.showCallSetting(false);
	}
}
