/*
 * Web view subclass that reports every scroll to one ScrollViewListener. Scrolls of the inner view
 * from getView are routed through onScrollChanged as well. The listener therefore sees both paths,
 * always with this view as the source.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The discovery page's web view: tells a listener when its page scrolls. */
public class MyWebView extends WebView {
	public interface ScrollViewListener {
		void onScrollChanged(MyWebView view, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		scrollViewListener = listener;
		// The page scrolls inside the wrapped view, so its scrolls are handed on here.
		getView().setOnScrollChangeListener((v, x, y, oldx, oldy) -> onScrollChanged(x, y, oldx, oldy));
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Without a listener, scrolls are handled only by the superclass.
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
