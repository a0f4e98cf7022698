/*
 * Makes the keyboard layout visible as the show animation starts, so the animation plays on a
 * visible view; end and repeat need nothing.
 */
package com.gl.v100;

import android.view.View;
import android.view.animation.Animation;

import com.zalrara.base.fragment.KcDialFragment;

/** 拨号盘打开动画: 开始时显示拨号盘 */
public class DialKeyboardShowListener implements Animation.AnimationListener {
	private final KcDialFragment fragment;

	public DialKeyboardShowListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		KcDialFragment.readKeyboardLayout(fragment).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
