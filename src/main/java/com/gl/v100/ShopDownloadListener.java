/*
 * Passes the URL of any download started in the shop web view to Downloader with the fragment's
 * activity; the other details are dropped.
 */
package com.gl.v100;

import android.webkit.DownloadListener;

import com.dorlevel.fragment.CzRechargeFragment;

/** 商城网页里的下载交给 Downloader */
public class ShopDownloadListener implements DownloadListener {
	private final CzRechargeFragment fragment;

	public ShopDownloadListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Downloader.download(fragment.getActivity(), url);
	}
}
