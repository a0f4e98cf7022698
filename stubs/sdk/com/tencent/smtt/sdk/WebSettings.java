package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 WebSettings (not served by any registry): delegates to the platform WebView's settings. */
public class WebSettings {
	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
	public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
	private final android.webkit.WebSettings s;

	WebSettings(android.webkit.WebSettings s) {
		this.s = s;
	}

	public void setJavaScriptEnabled(boolean b) {
		s.setJavaScriptEnabled(b);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
		s.setJavaScriptCanOpenWindowsAutomatically(b);
	}

	public void setDomStorageEnabled(boolean b) {
		s.setDomStorageEnabled(b);
	}

	public void setDatabaseEnabled(boolean b) {
		s.setDatabaseEnabled(b);
	}

	public void setGeolocationEnabled(boolean b) {
		s.setGeolocationEnabled(b);
	}

	public void setAllowUniversalAccessFromFileURLs(boolean b) {
		s.setAllowUniversalAccessFromFileURLs(b);
	}

	public void setUseWideViewPort(boolean b) {
		s.setUseWideViewPort(b);
	}

	public void setSupportZoom(boolean b) {
		s.setSupportZoom(b);
	}

	public void setDefaultFontSize(int size) {
		s.setDefaultFontSize(size);
	}

	public void setCacheMode(int mode) {
		s.setCacheMode(mode);
	}

	/** The platform WebView has no app cache nor geolocation database path since API 33: nothing to set. */
	public void setAppCacheEnabled(boolean b) {
	}

	/**
	 * This path and the one below are dropped, though X5 keeps its app cache and geolocation data
	 * at them.
	 */
	public void setAppCachePath(String path) {
	}

	public void setGeolocationDatabasePath(String path) {
	}
}
