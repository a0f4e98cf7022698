/*
 * Tests of the dial fragment inside the main screen. They cover keypad and tones, number search,
 * the call log, placing calls, the call-mode dialog, paste, the new-user offer, broadcast
 * receivers, upgrade tips and ads, the registration countdown, and static number rules. start
 * opens the main screen through TestApp.startMain and looks the fragment up by R.id.fragment_dial.
 * v, vis and t read views inside that fragment's view.
 */
package com.zalrara.base.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.dorlevel.netPhone.CzMainActivity;
import com.gl.v100.*;
import com.keepc.TestApp;
import com.tellatra.wldh.R;
import com.zalrara.base.activity.login.KcBindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KcDialFragmentTest {
	private ActivityController<CzMainActivity> c;
	private CzMainActivity a;
	private KcDialFragment f;

	private void start() throws Exception {
		c = TestApp.startMain();
		a = c.get();
		f = (KcDialFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_dial);
	}

	private View v(int id) {
		return f.getView().findViewById(id);
	}

	private int vis(int id) {
		return v(id).getVisibility();
	}

	private String t(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	private void click(int id) {
		// Idles 600 ms first because KcUtil.isFastDoubleClick reports a second press as fast until
		// about that much looper time has passed, as the rules test shows.
		idle(600);
		v(id).performClick();
		idle(0);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void put(String key, String value) {
		KcUserConfig.putString(a, key, value);
	}

	private void send(Intent i) {
		a.sendBroadcast(i);
		// 100 ms of looper time lets receivers and what they post run.
		idle(100);
	}

	private Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void keypad() throws Exception {
		KcUserConfig.putBoolean(TestApp.context(), KcUserConfig.KEY_TONE, true);
		start();
		click(R.id.DigitOneButton);
		Thread[] ts = new Thread[99]; // the press's tone thread ends before its tone is read
		// Thread.enumerate copies the live threads of this thread's group into ts and returns how
		// many it copied.
		for (int i = Thread.enumerate(ts); i-- > 0;)
			if (ts[i] instanceof DialToneThread)
				ts[i].join();
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		// With tones off, 3 then 8 then delete leaves "13"; a long press on 0 appends "+" giving
		// "13+"; a long press on delete clears back to the 拨号 title.
		KcUserConfig.putBoolean(a, KcUserConfig.KEY_TONE, false);
		click(R.id.DigitThreeButton);
		click(R.id.DigitEightButton);
		click(R.id.DigitDeleteButton);
		v(R.id.DigitZeroButton).performLongClick();
		assertEquals("13+", t(R.id.sys_title_txt));
		v(R.id.DigitDeleteButton).performLongClick();
		assertEquals("拨号", t(R.id.sys_title_txt));
		click(R.id.DigitHideButton);
		idle(1000);
		// Hiding the keypad is saved under jkey_keybord_is_show, read here with true as the
		// default.
		assertFalse(KcUserConfig.getBoolean(a, "jkey_keybord_is_show", true));
		assertEquals(GONE, vis(R.id.kc_input_keyboard));
		click(R.id.iv_keyboard_open_or_close);
		assertEquals(VISIBLE, vis(R.id.kc_input_keyboard));
	}

	@Test
	public void search() throws Exception {
		start();
		ContactCache.contacts.add(new String[] { "张三", "139 1234 5678" });
		// "3912" matches "139 1234 5678" despite the spaces, and tapping the row puts the number
		// in without them.
		KcDialFragment.dialInput.setText("3912");
		ListView list = (ListView) v(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		row.performClick();
		assertEquals("13912345678", t(R.id.sys_title_txt));
	}

	@Test
	public void callLog() throws Exception {
		// Each log entry is an array with the number at index 1.
		KcUserConfig.putString(TestApp.context(), "jkey_call_logs", "[[\"\",\"13912345678\",\"\"]]");
		start();
		assertEquals(GONE, vis(R.id.calllog_null_pro));
		// hand_userdialvalue "1" makes a tap start a tel: intent instead of a callback.
		put("hand_userdialvalue", "1");
		ListView log = (ListView) v(R.id.calllog_list);
		log.getAdapter().getView(0, null, log).performClick();
		assertEquals("tel:13912345678", started().getDataString());
		// The title bar opens a menu whose clear button asks for confirmation before emptying the
		// log.
		click(R.id.ll_title_bar);
		click(R.id.btn_title_bar_clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(0, log.getAdapter().getCount());
		assertEquals(VISIBLE, vis(R.id.calllog_null_pro));
	}

	@Test
	public void call() throws Exception {
		start();
		KcDialFragment.dialInput.setText("13912345678");
		send(new Intent("com.tellatra.dial.call"));
		// The broadcast places a callback that the backend records with uid, caller and callee.
		assertTrue(TestApp.waitFor(() -> TestApp.recorded("callback {\"uid\":\"10001\",\"caller\":\"13800000000\",\"callee\":\"13912345678\""), 5000));
		put("hand_userdialvalue", "1");
		f.onDialCall();
		assertEquals("tel:13912345678", started().getDataString());
		KcDialFragment.dialInput.setText("123");
		// "123" starts nothing; two log entries are expected after the three attempts.
		f.onDialCall();
		assertNull(started());
		assertEquals(2, KcPhoneCallHistory.callLogs.size());
	}

	@Test
	public void callMode() throws Exception {
		start();
		// The label follows the chosen mode; picking one also closes the dialog.
		assertEquals("回拨", t(R.id.btn_nav_right_tv));
		click(R.id.btn_nav_right);
		View dlg = ShadowDialog.getLatestDialog().findViewById(R.id.rg_call_setting);
		dlg.findViewById(R.id.rb_call_hand_layout).performClick();
		assertEquals("手动拨打", t(R.id.btn_nav_right_tv));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		dlg.findViewById(R.id.rb_call_can_layout).performClick();
		assertEquals("2", KcUserConfig.getString(a, "userDialValue"));
		assertEquals("回拨", t(R.id.btn_nav_right_tv));
		// With no active network, the rb_call_can choice stores "2" and shows 回拨; with Wi-Fi
		// connected, the same choice shows 直拨.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		dlg.findViewById(R.id.rb_call_back_layout).performClick();
		dlg.findViewById(R.id.rb_call_can_layout).performClick();
		assertEquals("直拨", t(R.id.btn_nav_right_tv));
	}

	@Test
	public void paste() throws Exception {
		start();
		click(R.id.ll_title_bar);
		// An empty clipboard gives a toast; with a number clipped, paste puts it in the input.
		click(R.id.btn_title_bar_copy);
		assertEquals("粘贴内容不能为空！", ShadowToast.getTextOfLatestToast());
		((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("n", "13912345678"));
		click(R.id.ll_title_bar);
		click(R.id.btn_title_bar_copy);
		assertEquals("13912345678", t(R.id.sys_title_txt));
	}

	@Test
	public void newPeopleOfferThenRegisterThenBind() throws Exception {
		start();
		View offer = ShadowDialog.getLatestDialog().findViewById(R.id.btn_obtain);
		assertTrue(TestApp.texts(offer.getRootView()).containsAll(java.util.List.of("新用户专享：首次通话送30分钟", "绑定手机号再送10分钟")));
		// The offer dialog is shown at start; waiting 600 ms keeps the press from counting as a
		// fast double click.
		idle(600);
		offer.performClick();
		assertEquals(KcBindPhoneActivity.class.getName(), started().getComponent().getClassName());
		// Clearing uid and phone makes the button offer registration; after registering, clearing
		// only the phone makes it offer binding; once bound, the button is hidden.
		put("PREFS_UID", "");
		put("PREFS_PHONE_NUMBER", "");
		c.pause().resume();
		assertEquals("注册", t(R.id.btn_dial_obtain));
		click(R.id.btn_dial_obtain);
		KcBindPhoneActivity b = fill(started(), "13912345678", "pw");
		assertTrue(TestApp.waitFor(b::isFinishing, 5000));
		put("PREFS_PHONE_NUMBER", "");
		c.pause().resume();
		assertEquals("绑定领取", t(R.id.btn_dial_obtain));
		click(R.id.btn_dial_obtain);
		fill(started(), "13912345678");
		assertEquals("13912345678", KcUserConfig.getString(a, "PREFS_PHONE_NUMBER"));
		c.pause().resume();
		assertEquals(GONE, vis(R.id.btn_dial_obtain));
	}

	/**
	 * Walks the form's direct children in order: EditTexts take texts in turn and every Button is
	 * clicked, so a button placed before a field is pressed before that field is filled. A form
	 * with more fields than texts throws ArrayIndexOutOfBoundsException.
	 */
	private static KcBindPhoneActivity fill(Intent i, String... texts) {
		KcBindPhoneActivity b = Robolectric.buildActivity(KcBindPhoneActivity.class, i).setup().get();
		ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		for (int n = 0, k = 0; n < content.getChildCount(); n++) {
			View x = content.getChildAt(n);
			if (x instanceof EditText)
				((EditText) x).setText(texts[k++]);
			else if (x instanceof Button)
				x.performClick();
		}
		idle(100);
		return b;
	}

	@Test
	public void broadcasts() throws Exception {
		start();
		RequestManager.getInstance().requestLatestMessage(a); // held back at start by the new-people offer
		assertTrue(TestApp.waitFor(() -> KcDialFragment.readSystemDialog(f) != null, 5000));
		// The shown system message's id is stored as read.
		assertEquals("1", KcUserConfig.getString(a, "ReadSysMsgID"));
		KcDialFragment.readSystemDialog(f).findViewById(R.id.btn_dlog_obtain).performClick();
		assertEquals("com.dorlevel.netPhone.CzRechargeActivity", started().getComponent().getClassName());
		int n = ShadowDialog.getShownDialogs().size();
		// The same ids "31,32" sent twice add only one shown dialog.
		for (int k = 0; k < 2; k++) {
			send(new Intent("action_sysmsg").putExtra("id", "31,32").putExtra("context", "c"));
			KcDialFragment.readSystemDialog(f).dismiss();
		}
		assertEquals(n + 1, ShadowDialog.getShownDialogs().size());
		// This broadcast fetches the push message, shows it and stores its id.
		send(new Intent("com.tellatra.action_information_ok"));
		assertTrue(TestApp.waitFor(() -> KcDialFragment.readSystemDialog(f).isShowing(), 5000));
		assertEquals("p1", KcUserConfig.getString(a, "jkey_getpushmsgid"));
		send(new Intent("action_no_network"));
		assertEquals("网络不可用，请检查网络设置", t(R.id.tv_network_change));
		// The no-network bar hides again within 5 s of looper time.
		idle(5000);
		assertEquals(GONE, vis(R.id.ll_title_bar_dlog));
		KcDialFragment.dialInput.setText("139");
		send(new Intent("RECEIVER_SET_EDITTECT_NULL"));
		assertEquals("拨号", t(R.id.sys_title_txt));
		send(new Intent("jkey_close_user_lead").putExtra("isopen", false));
		assertFalse(KcDialFragment.isKeyboardShown());
	}

	@Test
	public void upgradeActivitiesAd() throws Exception {
		start();
		put("jkey_upgradetipsnumber", "2");
		// With a limit of 2, the tip check is true twice and then false.
		assertTrue(f.shouldShowUpgradeTip() && f.shouldShowUpgradeTip());
		assertFalse(f.shouldShowUpgradeTip());
		// Message 6 shows the upgrade alert, which the second button closes.
		f.handler.sendEmptyMessage(6);
		idle(100);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(d.isShowing());
		click(R.id.new_activities_bt);
		assertEquals("com.dorlevel.me.CzMessageActivity", started().getComponent().getClassName());
		assertEquals(VISIBLE, vis(R.id.rl_dial_ad));
		// An empty ad list hides the ad area.
		f.loadAdData("[]");
		assertEquals(GONE, vis(R.id.rl_dial_ad));
	}

	@Test
	public void countdown() throws Exception {
		start();
		// 62 seconds left; after 1 s the label reads 01:01 (61 s); 65 s more reach 0, and the
		// button hides.
		put("RegSurplus", "62");
		send(new Intent("com.tellatra.regsendmoeny"));
		idle(1000);
		assertEquals("01:01", t(R.id.btn_nav_left_tv));
		idle(65000);
		assertEquals("0", KcUserConfig.getString(a, "RegSurplus"));
		assertEquals(GONE, vis(R.id.btn_nav_left));
	}

	@Test
	public void rules() {
		// Runs without an activity and uses only static state.
		ContactCache.contacts.add(new String[] { "李四", "010-6666 1234" });
		KcPhoneCallHistory.callLogs.add(new String[] { "", "01066661234", "" });
		KcPhoneCallHistory.callLogs.add(new String[] { "", "13966661111", "" });
		// "6666" matches both log numbers; the first result is named 李四 because "010-6666 1234"
		// equals 01066661234 once separators are removed.
		KcPhoneCallHistory.search("6666");
		assertEquals(2, KcPhoneCallHistory.searchResults.size());
		assertEquals("李四", KcPhoneCallHistory.searchResults.get(0)[0]);
		// A +86 mobile number and an 11-digit landline pass; 10 digits fail, and so does an
		// 11-digit number starting with 2.
		assertTrue(KcUtil.isValidNumber("+8613912345678") && KcUtil.isValidNumber("01066661234"));
		assertFalse(KcUtil.isValidNumber("1391234567") || KcUtil.isValidNumber("23912345678"));
		// The first call is not fast, an immediate second is, and after 600 ms of looper time it
		// is not again.
		assertFalse(KcUtil.isFastDoubleClick());
		assertTrue(KcUtil.isFastDoubleClick());
		idle(600);
		assertFalse(KcUtil.isFastDoubleClick());
	}
}
