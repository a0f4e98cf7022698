/*
 * Robolectric tests of the start flow and the shared core. They cover splash decisions on first
 * and later starts, guide pages, the login form, exiting every activity, network broadcasts from
 * the core service, preference defaults, ad-list parsing and the config fetch. setUp starts the
 * backend replacement before every test, so config, install and sign-in requests reach local data.
 * Tests that need a signed-in user call TestApp.login first.
 */
package com.gl.v100;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.EditText;

import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.netPhone.*;
import com.dorlevel.service.CzCoreService;
import com.dorlevel.start.CzLoginActivity;
import com.dorlevel.widgets.ScrollLayout;
import com.keepc.R;
import com.keepc.TestApp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final Application app = TestApp.context();

	@Before
	public void setUp() throws Exception {
		TestApp.startBackend();
	}

	/**
	 * Consumes the next started activity from the queue and returns its class name, or null when
	 * nothing was started.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Marks the app as already run and stores the current version under DfineV, so the splash
	 * skips the guide. The splash is still open right after setup and finishing after 1.6 s of
	 * looper time.
	 */
	private SplashActivity laterStart(Intent start) {
		UserConfig.putBoolean(app, "jkey_frist_login_app", false);
		UserConfig.putString(app, "DfineV", AppUtil.getVersionName(app));
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
		assertFalse(a.isFinishing());
		idle(1600);
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void firstStartFetchesConfigAndOpensGuide() throws Exception {
		// With fresh preferences, the splash opens the guide, starts the core service, pins a
		// shortcut and clears the first-run flag.
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(SlideActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
		assertEquals(CzCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("网络电话", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel());
		assertFalse(UserConfig.getBoolean(app, "jkey_frist_login_app", true));
		// Waits for the fetched config, then asks the backend for each stored page path;
		// Uri.encode keeps ?, = and . so query strings survive while other characters are escaped.
		assertTrue(TestApp.waitFor(() -> UserConfig.getString(app, "JKEY_FOUND_URL").equals("found.html"), 10000));
		for (String k : new String[] { "JKEY_FOUND_URL", "recharge_shop_url", "recharge_card_url", "JKEY_LOVE_URL", "game_center_url" })
			assertEquals("text/html; charset=utf-8", new java.net.URL(AppGlobals.baseUrl + Uri.encode(UserConfig.getString(app, k), "?=."))
					.openConnection().getContentType());
	}

	@Test
	public void laterStartLoggedInOpensMainWithUriAndRecordsInstallOnce() throws Exception {
		TestApp.login("13800000000");
		Uri uri = Uri.parse("keepc://2000");
		SplashActivity a = laterStart(new Intent(Intent.ACTION_VIEW, uri));
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(CzMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(uri, main.getParcelableExtra("uri"));
		// The flag turns false once the install record is sent, and the backend's line carries uid
		// 10001 from TestApp.login.
		assertTrue(TestApp.waitFor(() -> !UserConfig.getBoolean(app, "recordinstall_with_uid", true), 10000));
		assertTrue(TestApp.records().stream().anyMatch(l -> l.startsWith("recordinstall ") && l.contains("10001")));
	}

	@Test
	public void laterStartNotLoggedInOpensLogin() {
		assertEquals(CzLoginActivity.class.getName(), next(laterStart(new Intent())));
	}

	@Test
	public void messageLinkOpensTheLinkInsteadOfMain() {
		TestApp.login("13800000000");
		SplashActivity a = laterStart(new Intent().putExtra("messagelink", "keepc://2000"));
		// The message link opens the recharge screen; next(a) then finds nothing else queued, so
		// the main screen was not started.
		assertEquals(CzRechargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(next(a));
	}

	/**
	 * Sends 12 events 100 ms apart: i=0 is ACTION_DOWN (0), i=11 ACTION_UP (1), the rest
	 * ACTION_MOVE (2). x moves linearly over i 0..10 and stays at to for the up; from 0.9 to 0.1
	 * on a 1000 px width gives 900, 820, … 100. The 1 s idle lets the page settle.
	 */
	private static void drag(ScrollLayout s, float from, float to) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) // down, slow moves, up
			s.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, i == 0 ? 0 : i == 11 ? 1 : 2, s.getWidth() * (from + (to - from) * Math.min(i, 10) / 10), 5, 0));
		idle(1000);
	}

	private static void idle(long ms) {
		// idleFor advances the looper's clock as well, so delayed posts within ms also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void guideDotsFollowPagesAndGoButtonOpensLogin() {
		SlideActivity a = Robolectric.buildActivity(SlideActivity.class).setup().get();
		ScrollLayout s = a.findViewById(R.id.ScrollLayout);
		ViewGroup dots = a.findViewById(R.id.llayout);
		// The disabled dot marks the current page; after one drag, dot 1 is disabled and dot 0
		// enabled.
		assertFalse(dots.getChildAt(0).isEnabled());
		drag(s, 0.9f, 0.1f);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		a.findViewById(R.id.go_to_btn_12).performClick();
		assertEquals(CzLoginActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void guideSlidPastLastPageOpensMainOnceWhenLoggedIn() {
		TestApp.login("13800000000");
		SlideActivity a = Robolectric.buildActivity(SlideActivity.class).setup().get();
		ScrollLayout s = a.findViewById(R.id.ScrollLayout);
		// Two drags only page forward; the third, past the last page, opens main exactly once and
		// finishes the guide.
		drag(s, 0.9f, 0.1f);
		drag(s, 0.9f, 0.1f);
		assertNull(next(a));
		drag(s, 0.9f, 0.1f);
		assertEquals(CzMainActivity.class.getName(), next(a));
		assertNull(next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginRefusesAnEmptyFieldThenSignsIn() throws Exception {
		CzLoginActivity a = Robolectric.buildActivity(CzLoginActivity.class).setup().get();
		// Fields are found by position: the first child of the content's first child holds phone
		// at index 1, password at 2 and the button at 3.
		ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		EditText phone = (EditText) list.getChildAt(1), pwd = (EditText) list.getChildAt(2);
		View button = list.getChildAt(3);
		phone.setText("13900000001");
		button.performClick();
		assertEquals(a.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		// An always-false wait runs the looper for 300 ms so that any request would have reached
		// the backend; none may carry the number.
		TestApp.waitFor(() -> false, 300);
		assertFalse(TestApp.records().toString().contains("13900000001"));
		pwd.setText("secret");
		button.performClick();
		assertTrue(TestApp.waitFor(() -> a.isFinishing(), 10000));
		assertEquals(CzMainActivity.class.getName(), next(a));
		assertTrue(AppUtil.isLoggedIn(a));
		assertEquals("13900000001", UserConfig.getString(a, "PREFS_PHONE_NUMBER"));
	}

	@Test
	public void backOnMainExitsEveryAddedActivity() throws Exception {
		// Built before main, so finishing it proves that back on main closes activities other than
		// itself.
		SlideActivity guide = Robolectric.buildActivity(SlideActivity.class).setup().get();
		CzMainActivity main = TestApp.startMain().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(guide.isFinishing());
		assertTrue(main.isFinishing());
	}

	private void network(NetworkInfo info) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// idle(0) runs the delivered broadcast without advancing the clock.
		idle(0);
	}

	@Test
	public void coreServiceBroadcastsNetworkChanges() {
		Robolectric.buildService(CzCoreService.class).create();
		// No active network gives type 0 and action_no_network as the last broadcast; connected
		// Wi-Fi gives type 1 and action_net_change.
		network(null);
		assertEquals(0, GlobalVariables.networkType);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("action_no_network", sent.get(sent.size() - 1).getAction());
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, GlobalVariables.networkType);
		assertEquals("action_net_change", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void preferenceDefaults() {
		// A missing string reads as "", an empty stored string falls back to the given default,
		// and missing int and long values read 0.
		assertEquals("", PrefsUtil.getString(app, "nothing"));
		UserConfig.putString(app, "empty", "");
		assertEquals("d", UserConfig.getStringOrDefault(app, "empty", "d"));
		assertEquals(0, UserConfig.getInt(app, "nothing"));
		assertEquals(0, KcUserConfig.getLong(app, "nothing"));
	}

	@Test
	public void adListParsing() {
		// The numeric element is skipped, leaving one ad; malformed JSON and null both give an
		// empty list.
		List<CzAdConfigItem> ads = AdManager.getInstance().parseAdList("[{\"title\":\"left\",\"img\":\"a.png\",\"link\":\"2000\"},3]");
		assertEquals(1, ads.size());
		assertEquals("a.png", ads.get(0).imageUrl);
		assertEquals("2000", ads.get(0).link);
		assertTrue(AdManager.getInstance().parseAdList("{bad").isEmpty());
		assertTrue(AdManager.getInstance().parseAdList(null).isEmpty());
	}

	@Test
	public void configIsStoredAndHandlersTold() throws Exception {
		List<String> flags = new ArrayList<String>();
		// Records each handler message as "what:flag"; the fetch below must send what 1 for the
		// upgrade check, goods config and ads config.
		RequestManager.getInstance(app).registerHandler(new Handler(Looper.getMainLooper(), m -> flags.add(m.what + ":" + m.getData().getString("flag"))));
		RequestManager.getInstance(app).fetchConfig(null);
		assertTrue(TestApp.waitFor(() -> flags.contains("1:" + UpgradeCheckTask.class.getSimpleName()), 10000));
		assertTrue(flags.contains("1:action.goodsconfig") && flags.contains("1:action.actionAdsConfig"));
		assertEquals("yes", UserConfig.getString(app, "JKEY_IS_UNICON_SPLASH_AD"));
		assertEquals("2000", AdManager.getInstance().parseAdList(UserConfig.getString(app, "jkey_addata_regchagepage")).get(0).link);
	}
}
