/*
 * When the hide animation ends, checks the keyboard state again. If the keyboard was reopened in
 * the meantime, the layout stays visible; otherwise the layout goes and the open toggle appears.
 */
package com.gl.v100;

import android.view.View;
import android.view.animation.Animation;

import com.zalrara.base.fragment.KcDialFragment;

/** 拨号盘收起动画: 结束时隐藏拨号盘, 显示打开图标 */
public class DialKeyboardHideListener implements Animation.AnimationListener {
	private final KcDialFragment fragment;

	public DialKeyboardHideListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!KcDialFragment.isKeyboardShown()) {
			KcDialFragment.readKeyboardLayout(fragment).setVisibility(View.GONE);
			KcDialFragment.readKeyboardToggle(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
