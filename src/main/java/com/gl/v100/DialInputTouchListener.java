/*
 * Passes each touch to the view itself, then hides the system keyboard from the view's window.
 * Returning true stops the default touch handling from running a second time.
 */
package com.gl.v100;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrara.base.fragment.KcDialFragment;

/** 输入框只用拨号盘输入: 触摸照常处理, 但不弹出系统输入法 */
public class DialInputTouchListener implements View.OnTouchListener {
	private final KcDialFragment fragment;

	public DialInputTouchListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.onTouchEvent(event);
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return true;
	}
}
