/*
 * Stores one message button's type, target and url when built. On a click it passes them to
 * onSysMsgButtonClick, together with the fragment's system dialog, read at click time.
 */
package com.gl.v100;

import android.view.View;

import com.zalrara.base.fragment.KcDialFragment;

/** 系统消息弹框的按钮 */
public class DialSysMsgClickListener implements View.OnClickListener {
	private final KcDialFragment fragment;
	private final String type, target, url;

	public DialSysMsgClickListener(KcDialFragment fragment, String type, String target, String url) {
		this.fragment = fragment;
		this.type = type;
		this.target = target;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		KcDialFragment.onSysMsgButtonClick(fragment, type, target, url, KcDialFragment.readSystemDialog(fragment));
	}
}
