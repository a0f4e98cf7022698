/*
 * A long press feeds KEYCODE_PLUS into the fragment's key handling; returning true stops the click
 * on zero from also firing.
 */
package com.gl.v100;

import android.view.KeyEvent;
import android.view.View;

import com.zalrara.base.fragment.KcDialFragment;

/** 长按 0 输入 "+" */
public class DialZeroLongClickListener implements View.OnLongClickListener {
	private final KcDialFragment fragment;

	public DialZeroLongClickListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		KcDialFragment.applyKeyCode(fragment, KeyEvent.KEYCODE_PLUS);
		return true;
	}
}
