/*
 * Robolectric tests of the discovery tab's web page. start launches the signed-in main screen,
 * taps the third indicator tab and takes the fragment from fragment_recharg. The web view's shadow
 * exposes the client, chrome client and download listener that the fragment installed. Tests call
 * those callbacks directly to drive loading, errors, titles and downloads, then check which of the
 * loading, error and web layers is visible.
 */
package com.dorlevel.html;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.dorlevel.netPhone.CzMainActivity;
import com.gl.v100.AppGlobals;
import com.gl.v100.RequestManager;
import com.gl.v100.UserConfig;
import com.keepc.R;
import com.keepc.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CzFoundFragmentTest {
	private CzMainActivity main;
	private CzFoundFragment found;
	private String page;

	/** The app started signed in, then the discovery tab tapped. */
	private void start() throws Exception {
		main = TestApp.startMain().get();
		main.indicator.getChildAt(2).performClick();
		found = (CzFoundFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_recharg);
		page = AppGlobals.baseUrl + "found.html";
	}

	private WebView web() {
		// The fragment's web view holder returns the actual WebView from getView.
		return CzFoundFragment.getWebView(found).getView();
	}

	private ShadowWebView shadow() {
		return shadowOf(web());
	}

	private View view(int id) {
		return found.getView().findViewById(id);
	}

	private void idle() throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Reports a full start and finish of url, then drains the posted work, as a real load would.
	 */
	private void finishPage(String url) throws Exception {
		shadow().getWebViewClient().onPageStarted(web(), url, null);
		shadow().getWebViewClient().onPageFinished(web(), url);
		idle();
	}

	@Test
	public void configuredPageLoadsBehindLoadingUntilFinished() throws Exception {
		start();
		assertEquals(page, shadow().getLastLoadedUrl());
		// While the page loads, the loading layer covers it and the frame animation runs.
		assertEquals(VISIBLE, view(R.id.load_layout).getVisibility());
		assertEquals(GONE, view(R.id.cz_webview).getVisibility());
		AnimationDrawable anim = (AnimationDrawable) ((ImageView) view(R.id.load_img)).getDrawable();
		assertTrue(TestApp.waitFor(anim::isRunning, 2000));
		// Finishing swaps the layers and records the page as the current URL.
		finishPage(page);
		assertEquals(GONE, view(R.id.load_layout).getVisibility());
		assertEquals(VISIBLE, view(R.id.cz_webview).getVisibility());
		assertEquals(page, CzFoundFragment.getCurrentUrl(found));
	}

	@Test
	public void pageNotFinishedInTimeShowsErrorAndTapRetriesIt() throws Exception {
		start();
		// Shortens the load timeout to 300 ms, so a started page that never finishes times out
		// quickly.
		ReflectionHelpers.setField(found, "timeout", 300L);
		String next = AppGlobals.baseUrl + "shop.html";
		shadow().getWebViewClient().onPageStarted(web(), next, null);
		assertTrue(TestApp.waitFor(() -> view(R.id.load_error_ayout).getVisibility() == VISIBLE, 5000));
		assertEquals(GONE, view(R.id.cz_webview).getVisibility());
		// Tapping the error layer reloads the page that timed out and shows loading again.
		view(R.id.load_error_ayout).performClick();
		assertEquals(next, shadow().getLastLoadedUrl());
		assertEquals(VISIBLE, view(R.id.load_layout).getVisibility());
		assertEquals(GONE, view(R.id.load_error_ayout).getVisibility());
	}

	@Test
	public void loadErrorShowsErrorAndIsNotHiddenByItsFinish() throws Exception {
		start();
		String bad = AppGlobals.baseUrl + "missing.html";
		shadow().getWebViewClient().onPageStarted(web(), bad, null);
		// An error reported before the finish keeps the error layer up even after onPageFinished.
		shadow().getWebViewClient().onReceivedError(web(), -2, "host lookup", bad);
		shadow().getWebViewClient().onPageFinished(web(), bad);
		idle();
		assertEquals(VISIBLE, view(R.id.load_error_ayout).getVisibility());
		assertEquals(GONE, view(R.id.cz_webview).getVisibility());
		// Loads another URL first, so the retry can only pass by loading the failed URL again.
		web().loadUrl("about:blank");
		view(R.id.load_error_ayout).performClick();
		assertEquals(bad, shadow().getLastLoadedUrl());
	}

	@Test
	public void retryWithoutPendingPageReloadsTheCurrentOne() throws Exception {
		start();
		finishPage(page);
		// Message 101 shows the error layer with no pending URL, so the retry falls back to the
		// last finished page.
		CzFoundFragment.getHandler(found).sendEmptyMessage(101);
		idle();
		assertEquals(VISIBLE, view(R.id.load_error_ayout).getVisibility());
		web().loadUrl("about:blank");
		view(R.id.load_error_ayout).performClick();
		assertEquals(page, shadow().getLastLoadedUrl());
	}

	@Test
	public void pullToRefreshOnlyAtTopClearsCacheAndReloads() throws Exception {
		start();
		View swipe = view(R.id.swipe_container);
		// Scrolled 120 pixels down, the swipe control is off; back at the top, it is on again.
		web().scrollTo(0, 120);
		assertFalse(swipe.isEnabled());
		web().scrollTo(0, 0);
		assertTrue(swipe.isEnabled());
		// Refresh clears the cache, reloads exactly once and stops the spinner.
		found.onRefresh();
		assertTrue(shadow().wasClearCacheCalled());
		assertEquals(1, shadow().getReloadInvocations());
		assertFalse(CzFoundFragment.getSwipeContainer(found).isRefreshing());
	}

	@Test
	public void backKeyStepsBackThroughHistoryThenLeaves() throws Exception {
		start();
		finishPage(page);
		shadow().pushEntryToHistory(page); // history: the page, then a page it linked to
		shadow().pushEntryToHistory(AppGlobals.baseUrl + "shop.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press steps back in history to the page, shows loading and keeps the app
		// open. The second, with no history left, finishes the main screen.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(page, web().getUrl());
		assertEquals(VISIBLE, view(R.id.load_layout).getVisibility());
		assertFalse(main.isFinishing());
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(main.isFinishing());
	}

	@Test
	public void titleBarAdsShowAndTapOpensTheLastMatch() throws Exception {
		start();
		// One ad is titled left and two are titled right; the right slot takes the later right ad,
		// so a tap opens r2.
		UserConfig.putString(main, "jkey_addata_discover", "[{\"title\":\"left\",\"img\":\"http://127.0.0.1:8099/l.png\",\"link\":\"http://a/l\"},"
				+ "{\"title\":\"right\",\"img\":\"http://127.0.0.1:8099/r1.png\",\"link\":\"http://a/r1\"},"
				+ "{\"title\":\"right\",\"img\":\"http://127.0.0.1:8099/r2.png\",\"link\":\"http://a/r2\"}]");
		// The ads config action makes the fragment re-read the stored ads.
		RequestManager.getInstance(main).notifyHandlers("action.actionAdsConfig");
		idle();
		assertEquals(VISIBLE, view(R.id.cz_title_left).getVisibility());
		view(R.id.cz_title_right).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CzWebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://a/r2", opened.getStringExtra("url"));
	}

	@Test
	public void onlyLowerOrUpperGifSuffixGoesThroughGlide() throws Exception {
		start();
		// A gif suffix goes through Glide, which leaves a Request tag, only in all lower or all
		// upper case; the mixed-case .Gif does not.
		found.loadAdData("[{\"title\":\"left\",\"img\":\"http://127.0.0.1:8099/l.Gif\"},{\"title\":\"right\",\"img\":\"http://127.0.0.1:8099/r.GIF\"}]");
		assertTrue(view(R.id.cz_title_right).getTag() instanceof Request);
		assertFalse(view(R.id.cz_title_left).getTag() instanceof Request);
	}

	@Test
	public void pageTitleShowsAndDownloadsGoToDownloader() throws Exception {
		start();
		// Page titles go to the fragment's own title text, not the activity title.
		shadow().getWebChromeClient().onReceivedTitle(web(), "精彩活动");
		assertEquals("精彩活动", ((TextView) view(R.id.sys_title_txt)).getText().toString());
		// Downloads are saved under files/download with the URL's file name.
		shadow().getDownloadListener().onDownloadStart(page, "ua", "", "text/html", 0);
		File file = new File(main.getFilesDir(), "download/found.html");
		assertTrue(TestApp.waitFor(file::exists, 5000));
	}
}
