/*
 * Drives the discovery fragment's shared load state. A page start marks its URL pending and arms a
 * daemon timer that sends message 101 after the fragment's timeout. A clean finish cancels the
 * timer, moves the URL from pending to current, sends message 66 and shows the web view. An error
 * keeps the failing URL pending for the error view's retry.
 */
package com.gl.v100;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlevel.html.CzFoundFragment;

import java.util.Timer;
import java.util.TimerTask;

/** Discovery page loads: a timeout check per page, the page shown when finished, the error view on failure. */
public class FoundWebViewClient extends WebViewClient {
	private final CzFoundFragment fragment;
	/**
	 * Cleared at each start; it stops onPageFinished, which WebView also calls after a failed
	 * load, from showing the page.
	 */
	private boolean failed;

	public FoundWebViewClient(CzFoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		CzFoundFragment.setPendingUrl(fragment, url);
		cancelTimer();
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				CzFoundFragment.getHandler(fragment).sendEmptyMessage(101);
			}
		}, CzFoundFragment.getTimeout(fragment));
		CzFoundFragment.setTimer(fragment, timer);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		cancelTimer();
		if (failed)
			return;
		CzFoundFragment.setPendingUrl(fragment, null);
		CzFoundFragment.setCurrentUrl(fragment, url);
		CzFoundFragment.getHandler(fragment).sendEmptyMessage(66);
		CzFoundFragment.getWebView(fragment).setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		CzFoundFragment.setPendingUrl(fragment, failingUrl);
		fragment.showError();
	}

	private void cancelTimer() {
		Timer timer = CzFoundFragment.getTimer(fragment);
		if (timer != null)
			timer.cancel();
	}
}
