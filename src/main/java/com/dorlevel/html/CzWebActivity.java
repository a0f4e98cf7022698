/*
 * Shows a web page inside the app. The "title" extra becomes the title, or an empty title if it is
 * absent, and the "url" extra is loaded below it in a WebView with JavaScript enabled.
 */
package com.dorlevel.html;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorlevel.base.CzPlainActivity;

/** 应用内网页: 标题与网页 (extras "url", "title") */
public class CzWebActivity extends CzPlainActivity {
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		setTitleText(title == null ? "" : title);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// Full width and one screen tall, because content sits inside a ScrollView.
		content.addView(webView, new LinearLayout.LayoutParams(-1, getResources().getDisplayMetrics().heightPixels));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
