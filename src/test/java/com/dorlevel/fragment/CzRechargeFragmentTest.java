/*
 * Robolectric tests of the recharge screen. start builds CzRechargeActivity, drains the main
 * looper and finds the fragment placed in the content view. The tests then check that fragment's
 * goods list, shop web view, header texts and ads. Goods config is written to preferences and
 * announced with the action.goodsconfig action, and backend requests are counted from the test
 * app's request records. The after hook restores the static brand and shop-on-start flags, which
 * some tests change, so later tests see the defaults.
 */
package com.dorlevel.fragment;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.dorlevel.html.CzWebActivity;
import com.dorlevel.netPhone.CzRechargeActivity;
import com.gl.v100.*;
import com.keepc.R;
import com.keepc.TestApp;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CzRechargeFragmentTest {
	private final Context ctx = TestApp.context();
	private CzRechargeActivity activity;
	private CzRechargeFragment fragment;

	@After
	public void reset() {
		AppConfig.brand = "kc";
		AppConfig.showShopOnStart = false;
	}

	private void start() {
		activity = Robolectric.buildActivity(CzRechargeActivity.class).setup().get();
		// Drains work posted during setup, such as the first goods load, before any assertion
		// runs.
		shadowOf(getMainLooper()).idle();
		fragment = (CzRechargeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private View view(int id) {
		return fragment.getView().findViewById(id);
	}

	private int vis(int id) {
		return view(id).getVisibility();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private RechargeGoodsAdapter adapter() {
		return CzRechargeFragment.getGoodsAdapter(fragment);
	}

	private static String good(int sortId) {
		return "{\"sort_id\":" + sortId + ",\"name\":\"g" + sortId + "\"}";
	}

	/**
	 * Joins one good per sort id, in the given order, into a JSON array; e.g. goods(2, 1) gives g2
	 * followed by g1.
	 */
	private static String goods(int... ids) {
		String s = "";
		for (int id : ids)
			s += "," + good(id);
		return "[" + s.substring(1) + "]";
	}

	private void config(String goodsInfo) {
		// Stores the goods, fires the goods config action so the fragment reloads, and idles until
		// the reload has run.
		UserConfig.putString(ctx, "RechargeGoodsInfo", goodsInfo);
		RequestManager.getInstance(ctx).notifyHandlers("action.goodsconfig");
		shadowOf(getMainLooper()).idle();
	}

	private static int records(String name, String has) {
		try {
			// A record matches when it starts with the endpoint name plus a space and contains the
			// given text. Checked exceptions become assertion errors, so the lambdas given to
			// waitFor can call this.
			return (int) TestApp.records().stream().filter(r -> r.startsWith(name + " ") && r.contains(has)).count();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void jumpCodeOpensCentreWithBackendGoodsSortedAndCountsThePage() throws Exception {
		TestApp.startBackend();
		RequestManager.getInstance(ctx).fetchConfig(null);
		// Waits until the fetched config has stored a goods list.
		assertTrue(TestApp.waitFor(() -> UserConfig.getString(ctx, "RechargeGoodsInfo").length() > 0, 10000));
		CzUtils.jumpByCode(ctx, "2000", null);
		assertEquals(CzRechargeActivity.class.getName(), shadowOf(TestApp.context()).getNextStartedActivity().getComponent().getClassName());
		// Page-show records are counted before start, so exactly one more is expected afterwards.
		int shows = records("pageshow", "CzRechargeFragment");
		start();
		int n = new JSONArray(UserConfig.getString(ctx, "RechargeGoodsInfo")).length();
		// At most four goods show at first, in ascending sort id.
		assertEquals(Math.min(4, n), adapter().getCount());
		for (int i = 1; i < adapter().getCount(); i++)
			assertTrue(adapter().getItem(i - 1).sortId <= adapter().getItem(i).sortId);
		assertTrue(TestApp.waitFor(() -> records("pageshow", "CzRechargeFragment") == shows + 1, 5000));
	}

	@Test
	public void laterConfigReloadsSortedGoodsAndMoreShowsAllAboveFour() {
		start();
		assertEquals(0, adapter().getCount());
		// Sort ids 5, 3, 9, 1, 7 become 1, 3, 5, 7, 9; the first four show with g1 first, and the
		// more button appears.
		config(goods(5, 3, 9, 1, 7));
		assertEquals(4, adapter().getCount());
		assertEquals("g1", adapter().getItem(0).name);
		assertEquals(VISIBLE, vis(R.id.btn_recharge_more));
		view(R.id.btn_recharge_more).performClick();
		// More shows all five, ending with g9.
		assertEquals(5, adapter().getCount());
		assertEquals("g9", adapter().getItem(4).name);
		// A new screen still offers more for the stored five goods; four goods then hide it, since
		// none is left beyond four.
		start();
		assertEquals(VISIBLE, vis(R.id.btn_recharge_more));
		config(goods(4, 3, 2, 1));
		assertEquals(4, adapter().getCount());
		assertEquals(GONE, vis(R.id.btn_recharge_more));
	}

	@Test
	public void badOrEmptyGoodsKeepParsedOnesOrFallBackToDefaults() {
		start();
		// Appends a bare 7 and a good with sort id 0 to goods(2, 1). Parsing stops at the 7, so g0
		// is dropped and only g1 and g2 show, with g1 first.
		config(goods(2, 1).replace("]", ",7," + good(0) + "]"));
		assertEquals(2, adapter().getCount());
		assertEquals("g1", adapter().getItem(0).name);
		// Text that is not JSON, an empty array and an array without goods all fall back to
		// AppConfig.defaultGoods, again capped at four.
		for (String bad : new String[] { "not json", "[]", "[7]" }) {
			config(bad);
			assertEquals(Math.min(4, AppConfig.defaultGoods.length), adapter().getCount());
			// Index 3 of a default goods row holds its name.
			assertEquals(AppConfig.defaultGoods[0][3], adapter().getItem(0).name);
		}
	}

	@Test
	public void shopTabShowsShopPageWithItsLinksTitleProgressAndDownloads() throws Exception {
		TestApp.startBackend();
		UserConfig.putString(ctx, "recharge_shop_url", "shop.html");
		UserConfig.putString(ctx, "recharge_shop_title", "话费商城");
		start();
		RadioButton shop = (RadioButton) view(R.id.rb_recharge_shop);
		WebView web = (WebView) view(R.id.sc_webview);
		// Saving passwords must be off in the shop web view.
		assertFalse(web.getSettings().getSavePassword());
		assertEquals("话费商城", shop.getText().toString());
		// The stored path is loaded against the base URL as soon as the fragment starts, before
		// the shop tab is chosen.
		assertEquals(AppGlobals.baseUrl + "shop.html", shadowOf(web).getLastLoadedUrl());
		// Reports with 2001 are counted before the tab click, so a new one can be awaited.
		int reports = records("statistics", "2001");
		shop.performClick();
		assertEquals(VISIBLE, web.getVisibility());
		assertEquals(GONE, vis(R.id.recharge_scrollview));
		assertTrue(TestApp.waitFor(() -> records("statistics", "2001") > reports, 5000));
		// In-page links are reported as handled and load in the same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppGlobals.baseUrl + "a.html"));
		assertEquals(AppGlobals.baseUrl + "a.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "商城首页");
		assertEquals("商城首页", activity.getTitle().toString());
		// Progress 40 keeps the bar visible because the shop web view is showing.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(VISIBLE, vis(R.id.sc_progress));
		shadowOf(web).getDownloadListener().onDownloadStart(AppGlobals.baseUrl + "config", "", "", "", 0);
		// The download lands in files/download under the URL's last path segment.
		assertTrue(TestApp.waitFor(new File(ctx.getFilesDir(), "download/config")::exists, 5000));
		view(R.id.rb_recharge_center).performClick();
		assertEquals(GONE, web.getVisibility());
		assertEquals(VISIBLE, vis(R.id.recharge_scrollview));
	}

	@Test
	public void startFlagOnceAndBroadcastOpenShopReportingOnce() throws Exception {
		TestApp.startBackend();
		int reports = records("statistics", "2001");
		// The static flag opens the shop tab on start and is cleared once used.
		AppConfig.showShopOnStart = true;
		start();
		assertEquals(VISIBLE, vis(R.id.sc_webview));
		assertFalse(AppConfig.showShopOnStart);
		// Waits half a second on a never-true condition, so a duplicate report would have time to
		// arrive before the count is checked.
		TestApp.waitFor(() -> false, 500);
		assertEquals(reports + 1, records("statistics", "2001"));
		view(R.id.rb_recharge_center).performClick();
		// After the switch back to the centre tab, this broadcast brings the shop back.
		activity.sendBroadcast(new Intent("action_recharge_update_shop"));
		shadowOf(getMainLooper()).idle();
		assertEquals(VISIBLE, vis(R.id.sc_webview));
	}

	@Test
	public void headerShowsStoredTextsAndCardOpensCardPageForKc() {
		UserConfig.putString(ctx, PrefKeys.KEY_RECHARGE_TIME, "每月1日到账");
		UserConfig.putString(ctx, "jkey_content_text", "充100送50");
		UserConfig.putString(ctx, "jkey_recommend_title", "推荐: 100元");
		UserConfig.putString(ctx, "recharge_card_url", "card.html");
		start();
		assertEquals("每月1日到账", text(R.id.tv_time));
		assertEquals("充100送50", text(R.id.tv_content));
		assertEquals("推荐: 100元", text(R.id.tv_text1));
		// For the default brand the card row opens the stored card path through the web screen.
		view(R.id.uu_card_layout).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CzWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(AppGlobals.baseUrl + "card.html", next.getStringExtra("url"));
	}

	@Test
	public void headerHidesEmptyRowsAndCardForOtherBrands() {
		// With another brand, the unset recharge time hides its row, the stored content text 12345
		// is replaced by the resource text, and the card row is hidden.
		AppConfig.brand = "uu";
		UserConfig.putString(ctx, "jkey_content_text", "12345");
		start();
		assertEquals(GONE, vis(R.id.tv_time));
		assertEquals(GONE, vis(R.id.rl_recharge));
		assertEquals(ctx.getString(R.string.recharge_content), text(R.id.tv_content));
		assertEquals(GONE, vis(R.id.uu_card_layout));
	}

	@Test
	public void storedPageAdsFillAdAreaAndTapOpensAd() {
		start();
		// With no ads stored the area stays hidden; a second start picks up the stored ad.
		assertEquals(GONE, vis(R.id.rl_recharge_ad));
		UserConfig.putString(ctx, "jkey_addata_regchagepage", "[{\"title\":\"a\",\"img\":\"\",\"link\":\"2000\"}]");
		start();
		assertEquals(VISIBLE, vis(R.id.rl_recharge_ad));
		((FrameLayout) view(R.id.rl_recharge_adwidget)).getChildAt(0).performClick();
		assertEquals(CzRechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkTypeSetsCacheMode() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes the shop web view skip the cache.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		start();
		assertEquals(WebSettings.LOAD_NO_CACHE, ((WebView) view(R.id.sc_webview)).getSettings().getCacheMode());
	}
}
