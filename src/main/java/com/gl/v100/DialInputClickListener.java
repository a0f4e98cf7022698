/*
 * Handles taps on the dial input field; the result depends on the keyboard state and on the
 * field's text.
 */
package com.gl.v100;

import android.view.View;
import android.widget.ImageView;

import com.tellatra.wldh.R;
import com.zalrara.base.fragment.KcDialFragment;

/** 点输入框: 键盘收起时打开键盘, 没有号码时展开或收起粘贴/清空栏 */
public class DialInputClickListener implements View.OnClickListener {
	private final KcDialFragment fragment;

	public DialInputClickListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!KcDialFragment.isKeyboardShown()) {
			KcDialFragment.toggleKeyboard(fragment, true);
		} else if (KcDialFragment.dialInput.getText().toString().equals(KcDialFragment.readResources(fragment).getString(R.string.title_dial))) {
			boolean expand = !KcDialFragment.readTitleBarExpanded(fragment);
			KcDialFragment.setTitleBarExpanded(fragment, expand);
			ImageView icon = KcDialFragment.getTitleRightIcon();
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(expand ? R.drawable.title_right_up : R.drawable.title_right_down);
		}
	}
}
