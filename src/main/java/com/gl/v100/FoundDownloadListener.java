/*
 * Receives downloads started inside the discovery page's WebView and passes only the URL, with the
 * fragment's host activity, to Downloader; agent, type and length are dropped.
 */
package com.gl.v100;

import android.webkit.DownloadListener;

import com.dorlevel.html.CzFoundFragment;

/** Hands downloads started by the discovery page to the Downloader. */
public class FoundDownloadListener implements DownloadListener {
	private final CzFoundFragment fragment;

	public FoundDownloadListener(CzFoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Downloader.download(CzFoundFragment.getHostActivity(fragment), url);
	}
}
