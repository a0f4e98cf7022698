/*
 * Hides the dial keyboard, if it is shown, as soon as the list starts moving, whether dragged or
 * flung; coming to rest changes nothing.
 */
package com.gl.v100;

import android.widget.AbsListView;

import com.zalrara.base.fragment.KcDialFragment;

/** 列表滚动时收起拨号盘 */
public class DialSearchScrollListener implements AbsListView.OnScrollListener {
	private final KcDialFragment fragment;

	public DialSearchScrollListener(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE && KcDialFragment.isKeyboardShown())
			KcDialFragment.toggleKeyboard(fragment, false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
