/*
 * When the new-user dialog is cancelled, including by back or an outside tap, the fragment plays
 * its new-user icon animation.
 */
package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.fragment.KcDialFragment;

/** 新人弹框关闭后图标动画, 再取系统消息 */
public class DialNewPeopleCancelListener implements DialogInterface.OnCancelListener {
	private final KcDialFragment fragment;

	public DialNewPeopleCancelListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		KcDialFragment.playNewPeopleAnimation(fragment);
	}
}
