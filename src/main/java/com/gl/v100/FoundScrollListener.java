/*
 * Ties pull-to-refresh to the web view's scroll position: the swipe container is enabled only at
 * vertical offset 0, so scrolling up inside the page is not taken as a refresh.
 */
package com.gl.v100;

import com.dorlevel.html.CzFoundFragment;
import com.dorlevel.widgets.MyWebView;

/** Pull to refresh is on only while the discovery page is at its top. */
public class FoundScrollListener implements MyWebView.ScrollViewListener {
	private final CzFoundFragment fragment;

	public FoundScrollListener(CzFoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(MyWebView view, int x, int y, int oldx, int oldy) {
		CzFoundFragment.getSwipeContainer(fragment).setEnabled(y == 0);
	}
}
