/*
 * Copies every title the discovery page's WebView reports into the fragment's title text, so the
 * header follows navigation.
 */
package com.gl.v100;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorlevel.html.CzFoundFragment;

/** Shows the discovery page's title. */
public class FoundWebChromeClient extends WebChromeClient {
	private final CzFoundFragment fragment;

	public FoundWebChromeClient(CzFoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		fragment.titleText.setText(title);
	}
}
