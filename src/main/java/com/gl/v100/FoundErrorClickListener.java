/*
 * Retries the discovery page from its error view. The URL that FoundWebViewClient left pending is
 * preferred, and the last finished page is the fallback.
 */
package com.gl.v100;

import android.text.TextUtils;
import android.view.View;

import com.dorlevel.html.CzFoundFragment;

/** A tap on the discovery page's error view loads the failed page, else the current one, again. */
public class FoundErrorClickListener implements View.OnClickListener {
	private final CzFoundFragment fragment;

	public FoundErrorClickListener(CzFoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Set on each page start and on error, and cleared when a page finishes cleanly, so empty
		// means the last load did not fail.
		String url = CzFoundFragment.getPendingUrl(fragment);
		if (TextUtils.isEmpty(url))
			url = CzFoundFragment.getCurrentUrl(fragment);
		fragment.showLoading();
		CzFoundFragment.getWebView(fragment).loadUrl(url);
	}
}
