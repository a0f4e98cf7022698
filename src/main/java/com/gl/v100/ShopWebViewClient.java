/*
 * Keeps every link tapped in the shop page inside the same WebView: it loads the URL itself and
 * returns true, so the system does not handle the link.
 */
package com.gl.v100;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlevel.fragment.CzRechargeFragment;

/** 商城网页里的链接在商城里打开 */
public class ShopWebViewClient extends WebViewClient {
	public ShopWebViewClient(CzRechargeFragment fragment) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
