/*
 * Robolectric tests that drive the main screen through its four tab fragments, its launch extras,
 * ad reloads, upgrade and bulletin dialogs, and the back key. Each test builds the activity in one
 * of two ways. TestApp.startMain fetches the config first; start builds the activity from a given
 * intent after a signed-in login. Both store the controller and activity in c and a, so a second
 * start replaces the activity that later checks read. Helpers then read shadow state: the single
 * visible fragment, the next started activity of a class, and the last broadcast of an action.
 * Call checks look for lines the backend recorded.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorlevel.html.CzFoundFragment;
import com.dorlevel.html.CzWebActivity;
import com.dorlevel.jpush.JPushActivity;
import com.dorlevel.me.CzMessageActivity;
import com.gl.v100.ContactCache;
import com.gl.v100.GlobalVariables;
import com.gl.v100.RequestManager;
import com.gl.v100.RichMessageItem;
import com.gl.v100.RichMessageNotice;
import com.gl.v100.UpgradeCheckTask;
import com.gl.v100.UserConfig;
import com.keepc.R;
import com.keepc.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CzMainActivityTest {
	/**
	 * Discover page served by the backend replacement on TestApp.PORT; push and uri tests compare
	 * the url extra of started web intents against it.
	 */
	private static final String FOUND = "http://127.0.0.1:8099/found.html";
	private final Application ctx = TestApp.context();
	private ActivityController<CzMainActivity> c;
	private CzMainActivity a;

	/**
	 * Keeps the controller as well as the activity so tests can drive lifecycle steps such as
	 * pause().resume().
	 */
	private void main() throws Exception {
		a = (c = TestApp.startMain()).get();
	}

	private void start(Intent i) throws Exception {
		TestApp.startBackend();
		TestApp.login("13800000000");
		// setClass rewrites the component, so an intent carrying only extras still starts
		// CzMainActivity.
		a = (c = Robolectric.buildActivity(CzMainActivity.class, i.setClass(ctx, CzMainActivity.class)).setup()).get();
		// Runs work the activity posted while handling the intent, so the asserts that follow see
		// its result.
		idle();
	}

	private void idle() throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void tap(int tab) throws Exception {
		// tab is a child index of the indicator: 0 dial, 1 contacts, 2 discover, 3 me, going by
		// what the tests expect there.
		a.indicator.getChildAt(tab).performClick();
		idle();
	}

	/**
	 * Returns the index of the one visible fragment among the first four, -1 when none is visible
	 * and 9 when several are. With fragments 0 and 2 visible, n becomes 0 at i=0 and then 9 at
	 * i=2, so assertEquals(k, shown()) proves that exactly fragment k shows.
	 */
	private int shown() {
		int n = -1;
		for (int i = 0; i < 4; i++)
			if (!a.fragments[i].isHidden())
				n = n == -1 ? i : 9;
		return n;
	}

	/** The next started activity of that class or action, skipping others. */
	private Intent started(String what) {
		// Each getNextStartedActivity call removes that intent from the queue, so skipped intents
		// are lost to later calls; matches either the action or the component class name.
		for (Intent i; (i = shadowOf(ctx).getNextStartedActivity()) != null;)
			if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName()))
				return i;
		return null;
	}

	/**
	 * Broadcasts are not consumed; a later match overwrites found, so this returns the last one
	 * with that action, or null.
	 */
	private Intent sent(String action) {
		Intent found = null;
		for (Intent i : shadowOf(ctx).getBroadcastIntents())
			found = action.equals(i.getAction()) ? i : found;
		return found;
	}

	@Test
	public void tabsShowOneFragmentAndFollowTapsResumeAndExtra() throws Exception {
		// Seeded before main so the contacts tab lists this entry when it is built.
		ContactCache.contacts = new ArrayList<String[]>();
		ContactCache.contacts.add(new String[] { "张三", "13800000001" });
		main();
		assertEquals(0, shown());
		tap(1);
		assertEquals(1, shown());
		assertTrue(TestApp.texts(a.fragments[1].getView()).containsAll(List.of("张三", "13800000001")));
		assertEquals(1, a.currentTab);
		assertEquals(1, GlobalVariables.currentTab);
		// The shared tab index is changed behind the activity's back; the resume below must read
		// it and show fragment 3.
		GlobalVariables.currentTab = 3;
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted before resume so the size 0 asserted after resume shows that resuming cancels it.
		nm.notify(GlobalVariables.notificationId, new Notification());
		c.pause().resume();
		assertEquals(3, shown());
		assertEquals(0, shadowOf(nm).size());
		// The record holds minutes since the epoch; a delta of 1 lets the minute roll over between
		// the write and this read.
		assertEquals(System.currentTimeMillis() / 60000, UserConfig.getLong(ctx, "JKEY_HOME_TIMERECORD"), 1);
		a.indicator.isShowMeRedHot(true);
		assertEquals(View.VISIBLE, ((ViewGroup) a.indicator.getChildAt(3)).getChildAt(1).getVisibility());
		start(new Intent().putExtra("indicator", 2));
		assertEquals(2, shown());
	}

	@Test
	public void typedNumberTurnsTheDialTabIntoCallAndItsTapCalls() throws Exception {
		main();
		View dial = a.fragments[0].getView();
		// Presses 1 six times, then 3 six times, typing 111111333333; with input present the dial
		// tab label reads 呼叫.
		for (int id : new int[] { com.tellatra.wldh.R.id.DigitOneButton, com.tellatra.wldh.R.id.DigitThreeButton })
			for (int k = 0; k < 6; k++)
				dial.findViewById(id).performClick();
		idle();
		assertTrue(TestApp.texts(a.indicator).contains("呼叫"));
		// In call mode, tapping tab 0 broadcasts the call action instead of only switching tabs.
		tap(0);
		assertNotNull(sent("com.tellatra.dial.call"));
		// The callNumber extra fills the dial input, so the next tap on tab 0 places a call that
		// the backend records with that callee.
		start(new Intent().putExtra("callNumber", "13512345678"));
		tap(0);
		assertTrue(TestApp.waitFor(() -> TestApp.recorded("\"callee\":\"13512345678\""), 5000));
	}

	/**
	 * Builds an intent shaped like an opened push notification: alert text, title and a jpushUrl
	 * that picks where it leads.
	 */
	private Intent push(String url) {
		return new Intent().putExtra(JPushInterface.EXTRA_ALERT, "新消息").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动")
				.putExtra("jpushUrl", url);
	}

	@Test
	public void pushAlertOpensWebPageOrJumpsByCodeOrShowsTheMessage() throws Exception {
		start(push(FOUND));
		Intent web = started(CzWebActivity.class.getName());
		assertEquals(FOUND, web.getStringExtra("url"));
		assertEquals("活动", web.getStringExtra("title"));
		start(push("keepc://4002"));
		assertNotNull(started(CzMessageActivity.class.getName()));
		start(push(null));
		assertEquals("新消息", started(JPushActivity.class.getName()).getStringExtra(JPushInterface.EXTRA_ALERT));
	}

	@Test
	public void appSchemeUriOpensWebPageAndTelUriCalls() throws Exception {
		// The tel URI holds +86 137 5555 1234 percent-encoded; the recorded callee 13755551234
		// shows the prefix and spaces are dropped before calling.
		start(new Intent().putExtra("uri", Uri.parse("tel:%2B86%20137%205555%201234")));
		assertTrue(TestApp.waitFor(() -> TestApp.recorded("\"callee\":\"13755551234\""), 5000));
		start(new Intent().putExtra("uri", Uri.parse("keepc://found.html")));
		assertEquals(FOUND, started(CzWebActivity.class.getName()).getStringExtra("url"));
	}

	@Test
	public void missedCallShowsDialTab() throws Exception {
		main();
		tap(2);
		for (int k = 0; k < 2; k++) // back on the hidden discover tab would go back in its history
			shadowOf(CzFoundFragment.getWebView((CzFoundFragment) a.fragments[2]).getView()).pushEntryToHistory(FOUND);
		// Delivered to the live activity through onNewIntent; the flag switches to the dial tab
		// and broadcasts jkey_close_user_lead.
		c.newIntent(new Intent().putExtra("is_miss_call_notification", true));
		idle();
		assertEquals(0, shown());
		assertNotNull(sent("jkey_close_user_lead"));
		// Back now finishes, because only the shown dial tab counts, not the history of the hidden
		// discover tab.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void adsConfigReloadsEveryAd() throws Exception {
		main();
		// Both ad lists are stored before the handlers are told, just as a config fetch would
		// leave them.
		UserConfig.putString(ctx, "jkey_splash_addata", "[{\"title\":\"s\",\"img\":\"http://127.0.0.1:8099/ad_splash.png\"}]");
		UserConfig.putString(ctx, "jkey_addata_discover", "[{\"title\":\"新活动\",\"img\":\"\"}]");
		RequestManager.getInstance(ctx).notifyHandlers("action.actionAdsConfig");
		idle();
		assertEquals("http://127.0.0.1:8099/ad_splash.png", UserConfig.getString(ctx, "jkey_splash_image"));
		assertEquals("新活动", ((TextView) a.fragments[3].getView().findViewById(R.id.me_discover_info)).getText().toString());
	}

	/**
	 * Sets the mandatory flag and a limit of 5 tips, runs the check task and returns the shown
	 * dialog; the counter must rise by exactly one per call.
	 */
	private AlertDialog upgrade(String mandatory) throws Exception {
		UserConfig.putString(ctx, "JKey_UpgradeMandatory", mandatory);
		UserConfig.putString(ctx, "jkey_upgradetipsnumber", "5");
		int n = UserConfig.getInt(ctx, "jkey_upgradecurrenttipsnumber");
		new UpgradeCheckTask(a).start();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(n + 1, UserConfig.getInt(ctx, "jkey_upgradecurrenttipsnumber")); // none from a finished main screen
		return d;
	}

	@Test
	public void upgradeConfirmDownloadsAndInstalls() throws Exception {
		main();
		// Three bytes placed in the backend data folder; a downloaded length of 3 shows the file
		// came from the backend.
		Files.write(TestApp.DATA.resolve("update.apk"), new byte[] { -1, 0, 3 });
		AlertDialog d = upgrade("");
		assertEquals("新版本：通话更清晰", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Single-element array because the lambda can only assign through a captured final
		// reference.
		Intent[] install = new Intent[1];
		assertTrue(TestApp.waitFor(() -> (install[0] = started(Intent.ACTION_VIEW)) != null, 5000));
		assertEquals(3, new File(ctx.getFilesDir(), "download/update.apk").length());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
	}

	@Test
	public void secondButtonAndCancelExitOnlyWhenForced() throws Exception {
		main();
		// With an empty mandatory flag, the second button only closes the dialog; with force it
		// finishes the activity.
		upgrade("").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(); // the dialog hands clicks on later
		assertFalse(a.isFinishing());
		upgrade("force").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		// A fresh activity is needed because the forced exit left the previous one finishing.
		start(new Intent());
		upgrade("force").cancel();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void upgradeTipShowsUpToTheDailyCount() throws Exception {
		main();
		// With a limit of 2, the check is true twice and then false; storing an earlier day under
		// jkey_upgrade_day resets the count.
		UserConfig.putString(ctx, "jkey_upgradetipsnumber", "2");
		assertTrue(a.shouldShowUpgradeTip());
		assertTrue(a.shouldShowUpgradeTip());
		assertFalse(a.shouldShowUpgradeTip());
		UserConfig.putString(ctx, "jkey_upgrade_day", "2000-01-01");
		assertTrue(a.shouldShowUpgradeTip());
	}

	@Test
	public void showBulletinOpensTheDialog() throws Exception {
		main();
		// The item supplies the body text and the notice supplies the dialog title.
		a.showBulletin(new RichMessageItem(new JSONObject("{\"text\":\"今日通话八折\",\"img\":\"\"}")),
				new RichMessageNotice(new JSONObject("{\"title\":\"公告\"}")));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("公告", shadowOf(d).getTitle().toString());
		assertTrue(TestApp.texts(d.getWindow().getDecorView()).contains("今日通话八折"));
	}

	@Test
	public void backGoesToTheShownTabFirstThenExits() throws Exception {
		main();
		tap(2);
		WebView web = (WebView) CzFoundFragment.getWebView((CzFoundFragment) a.fragments[2]).getView();
		shadowOf(web).pushEntryToHistory(FOUND);
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:8099/shop.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With two history entries on the shown discover page, back goes back one step, consumes
		// the key and keeps the activity open.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		// On the dial tab there is no page history, so the same key finishes the activity.
		tap(0);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}
}
