/*
 * Shows a WebView's loading progress on the fragment's sc_progress bar and each page title as the
 * host activity's title. Both callbacks look up the fragment's view or activity each time, so a
 * fragment without a view or activity is skipped.
 */
package com.gl.v100;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorlevel.fragment.CzRechargeFragment;
import com.keepc.R;

/** 商城网页的加载进度(进度条)和标题(页面标题) */
public class ShopWebChromeClient extends WebChromeClient {
	private final CzRechargeFragment fragment;

	public ShopWebChromeClient(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (fragment.getView() == null)
			return;
		ProgressBar bar = (ProgressBar) fragment.getView().findViewById(R.id.sc_progress);
		bar.setProgress(progress);
		// The bar is visible only below 100 percent and while the shop web view itself is shown;
		// e.g. progress 40 with the web view hidden gives GONE.
		bar.setVisibility(progress < 100 && CzRechargeFragment.getShopWebView(fragment).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (fragment.getActivity() != null)
			fragment.getActivity().setTitle(title);
	}
}
