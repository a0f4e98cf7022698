package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** Stand-in for the Tencent X5 WebView (not served by any registry): a FrameLayout around the platform WebView. */
public class WebView extends FrameLayout {
	private final android.webkit.WebView view;
	private WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new android.webkit.WebView(context);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Returns the platform WebView, where X5's getView returns a plain View.
	 */
	public android.webkit.WebView getView() {
		return view;
	}

	public WebSettings getSettings() {
		if (settings == null)
			settings = new WebSettings(view.getSettings());
		return settings;
	}

	public void loadUrl(String url) {
		view.loadUrl(url);
	}

	public void reload() {
		view.reload();
	}

	public boolean canGoBack() {
		return view.canGoBack();
	}

	public void goBack() {
		view.goBack();
	}

	public int getProgress() {
		return view.getProgress();
	}

	/**
	 * Here and below the platform's client and listener types are taken, where X5 takes its own
	 * WebViewClient, WebChromeClient and DownloadListener from com.tencent.smtt.sdk.
	 */
	public void setWebViewClient(WebViewClient client) {
		view.setWebViewClient(client);
	}

	public void setWebChromeClient(WebChromeClient client) {
		view.setWebChromeClient(client);
	}

	public void setDownloadListener(DownloadListener listener) {
		view.setDownloadListener(listener);
	}

	public void clearSslPreferences() {
		view.clearSslPreferences();
	}

	public void clearFormData() {
		view.clearFormData();
	}

	public void clearHistory() {
		view.clearHistory();
	}

	public void clearCache(boolean includeDiskFiles) {
		view.clearCache(includeDiskFiles);
	}

	public void clearMatches() {
		view.clearMatches();
	}
}
