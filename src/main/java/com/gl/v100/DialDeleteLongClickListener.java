/*
 * A long press resets the dial input through the fragment and returns true, so a normal click does
 * not also fire.
 */
package com.gl.v100;

import android.view.View;

import com.zalrara.base.fragment.KcDialFragment;

/** 长按删除键清空号码 */
public class DialDeleteLongClickListener implements View.OnLongClickListener {
	private final KcDialFragment fragment;

	public DialDeleteLongClickListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		KcDialFragment.resetDialInput(fragment);
		return true;
	}
}
