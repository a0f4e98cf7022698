/*
 * Robolectric tests of the main screen's fourth tab, CzMeFragment. Each test logs in against the
 * test backend and stores a message pattern and a discover ad. It then starts CzMainActivity and
 * waits until the fetched messages turn on the tab's red dot. Clicks go through a helper that
 * returns the next started activity's intent, which is checked or used to build the target screen.
 * Bulletin dialogs are counted among all shown dialogs, so counts are taken as differences from
 * the count before a start.
 */
package com.dorlevel.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.*;

import com.dorlevel.discover.CzDiscoverActivity;
import com.dorlevel.html.CzWebActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.me.*;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.CzRechargeActivity;
import com.dorlevel.widgets.BulletinDialog;
import com.gl.v100.*;
import com.keepc.R;
import com.keepc.TestApp;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CzMeFragmentTest {
	private final Context ctx = TestApp.context();
	private ActivityController<CzMainActivity> ctl;
	private CzMainActivity main;
	private CzMeFragment me;

	/** Main screen with the given message pattern, settled after its data request has loaded the messages. */
	private void start(String pattern) throws Exception {
		// The message cache is static, so it is cleared to keep messages from an earlier start out
		// of the counts.
		MessageCache.messages.clear();
		TestApp.startBackend();
		TestApp.login("13800000000");
		UserConfig.putString(ctx, "MESSAGE_PATTERN_BOX", pattern);
		UserConfig.putString(ctx, "jkey_addata_discover", "[{\"title\":\"活动\",\"img\":\"\",\"link\":\"2000\"}]");
		ctl = Robolectric.buildActivity(CzMainActivity.class).setup();
		main = ctl.get();
		me = (CzMeFragment) main.fragments[3];
		// Waits up to 10 seconds for the background request; the red dot turning visible signals
		// that messages have loaded.
		assertTrue(TestApp.waitFor(() -> view(R.id.me_redhat).getVisibility() == VISIBLE, 10000));
	}

	private View view(int id) {
		return me.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private Intent click(int id) {
		view(id).performClick();
		// Robolectric records started activities instead of running them; this returns the next
		// recorded one.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Collects v and all its descendants of the given type depth-first, in child order, so index 0
	 * is the first matching view on screen.
	 */
	private static ArrayList<View> all(View v, Class<?> type) {
		ArrayList<View> out = new ArrayList<View>();
		if (type.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	private ArrayList<BulletinDialog> bulletins() {
		ArrayList<BulletinDialog> out = new ArrayList<BulletinDialog>();
		for (Object d : ShadowDialog.getShownDialogs())
			if (d instanceof BulletinDialog)
				out.add((BulletinDialog) d);
		return out;
	}

	/**
	 * Feeds one group straight into the fragment's message handling, without the network. The
	 * group holds a notice with the given validity, followed by a list with one empty item.
	 */
	private void load(String validity) throws Exception {
		ArrayList<Object> m = new ArrayList<Object>(Arrays.asList(new RichMessageNotice(new JSONObject().put("validity", validity)),
				new ArrayList<Object>(Arrays.asList(new RichMessageItem(new JSONObject())))));
		// MessageLoadTask is an inner class, so it is created through the fragment instance.
		me.new MessageLoadTask().handleMessages(new ArrayList<ArrayList<Object>>(Arrays.asList(m)));
	}

	@Test
	public void dataAnswerLoadsMessagesShowsDotsAndDialog() throws Exception {
		start("-1");
		assertEquals(1, MessageCache.messages.size());
		// The indicator's fourth child is this tab, and that tab's second child is its dot.
		View tab = ((ViewGroup) main.indicator.getChildAt(3)).getChildAt(1);
		assertEquals(VISIBLE, tab.getVisibility());
		// The stored flag is set together with the dot, and both are cleared when the message row
		// is opened.
		assertTrue(UserConfig.getBoolean(ctx, "jkey_show_message_me", false));
		assertTrue(TestApp.texts(bulletins().get(0).getWindow().getDecorView()).contains("即日起充值50元送50分钟通话。"));
		Intent i = click(R.id.me_msg_ll);
		assertEquals(CzMessageActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(GONE, view(R.id.me_redhat).getVisibility());
		assertEquals(GONE, tab.getVisibility());
		assertFalse(UserConfig.getBoolean(ctx, "jkey_show_message_me", true));
		// The same intent builds the messages screen, which must show the loaded message.
		assertTrue(TestApp.texts(Robolectric.buildActivity(CzMessageActivity.class, i).setup().get().getWindow().getDecorView())
				.contains("充值活动"));
	}

	@Test
	public void rowsOpenTheirScreensLoveAndGameNeedTenCharacters() throws Exception {
		start("0");
		// Parallel arrays pair each row id with the screen it must start; i keeps the last intent,
		// the settings screen, for the next step.
		int[] ids = { R.id.me_information_layout, R.id.me_balance_layout, R.id.me_open_toshow, R.id.me_help_layout,
				R.id.me_about_layout, R.id.me_rechage_layout, R.id.me_set_img };
		Class<?>[] screens = { CzUserDataActivity.class, CzBalanceActivity.class, CzDisplayPhonoActivity.class,
				CzHelpFeedActivity.class, CzAboutActivity.class, CzRechargeActivity.class, CzSettingsActivity.class };
		Intent i = null;
		for (int k = 0; k < ids.length; k++)
			assertEquals(screens[k].getName(), (i = click(ids[k])).getComponent().getClassName());
		// Clicking every checkbox on settings once turns the dial tone on and auto-update off,
		// away from their defaults.
		for (View box : all(Robolectric.buildActivity(CzSettingsActivity.class, i).setup().get().getWindow().getDecorView(), CheckBox.class))
			box.performClick();
		assertTrue(KcUserConfig.getBoolean(ctx, KcUserConfig.KEY_TONE, false));
		assertFalse(KcUserConfig.getBoolean(ctx, "jkey_open_autoupdate", true));
		// Nine versus ten characters: the love row stays hidden while the game row shows, pinning
		// the ten-character threshold.
		UserConfig.putString(ctx, "JKEY_LOVE_URL", "123456789");
		UserConfig.putString(ctx, "game_center_url", "1234567890");
		// Signals the tab as shown again, so the fragment re-reads the stored URLs.
		me.onHiddenChanged(false);
		assertEquals(GONE, view(R.id.me_love_layout).getVisibility());
		assertEquals(VISIBLE, view(R.id.me_game_layout).getVisibility());
		UserConfig.putString(ctx, "JKEY_LOVE_URL", "wap/love.html");
		UserConfig.putString(ctx, "game_center_url", "wap?param={\"title\":\"小游戏\"}");
		main.showTab(3);
		main.getSupportFragmentManager().executePendingTransactions();
		// The game row's title comes from the title in the URL's param JSON.
		assertEquals("小游戏", text(R.id.me_game_title));
		i = click(R.id.me_love_layout);
		assertEquals(CzWebActivity.class.getName(), i.getComponent().getClassName());
		// Relative paths are expanded against AppGlobals.baseUrl before the web screen opens.
		assertEquals(AppGlobals.baseUrl + "wap/love.html", i.getStringExtra("url"));
		assertEquals(AppGlobals.baseUrl + "wap?param={\"title\":\"小游戏\"}", click(R.id.me_game_layout).getStringExtra("url"));
	}

	@Test
	public void discoverAdAndItsScreen() throws Exception {
		start("0");
		assertEquals("活动", text(R.id.me_discover_info));
		Intent i = click(R.id.me_discover_layout);
		// The ads reach the discover screen as a serializable list extra.
		CzAdConfigItem ad = ((ArrayList<CzAdConfigItem>) i.getSerializableExtra("adList")).get(0);
		assertEquals("2000", ad.link);
		CzDiscoverActivity d = Robolectric.buildActivity(CzDiscoverActivity.class, i).setup().get();
		assertTrue(TestApp.texts(d.getWindow().getDecorView()).contains("活动"));
		// An empty JSON array hides the discover image.
		me.loadDiscoverAd("[]");
		assertEquals(GONE, view(R.id.me_discover_img).getVisibility());
	}

	@Test
	public void profileShowsAvatarAndNameOrFallbacks() throws Exception {
		start("0");
		UserConfig.putString(ctx, "JKEY_USER_NAME", "");
		ctl.pause().resume();
		View img = view(R.id.me_user_img);
		// getCreatedFromResId shows which drawable resource the background came from: the default
		// avatar, because no avatar file is stored yet.
		assertEquals(R.drawable.call_user_img, shadowOf(img.getBackground()).getCreatedFromResId());
		assertEquals(ctx.getString(R.string.user_no_tv), text(R.id.me_uesr_name));
		CzUserDataActivity u = Robolectric.buildActivity(CzUserDataActivity.class, click(R.id.me_information_layout)).setup().get();
		View root = u.getWindow().getDecorView();
		((EditText) all(root, EditText.class).get(0)).setText("小明");
		all(root, Button.class).get(0).performClick();
		// Writes a 4x4 PNG to the avatar path, so the next resume finds a stored avatar and shows
		// it rounded.
		try (FileOutputStream out = new FileOutputStream(AvatarUtil.getAvatarPath(ctx))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ctl.pause().resume();
		assertTrue(img.getBackground() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertEquals("小明", text(R.id.me_uesr_name));
	}

	/** Bulletins shown by a start (its data brings a new valid message) and two more loads of a notice. */
	private int shown(String pattern, String validity) throws Exception {
		// Counted before the start, so bulletins left from earlier calls are excluded.
		int n = bulletins().size();
		start(pattern);
		// Cleared after the start's own bulletin, so both loads below run with the flag off.
		UserConfig.putBoolean(ctx, "kc_is_new_richmessage", false);
		load(validity);
		load(validity);
		return bulletins().size() - n;
	}

	@Test
	public void messagePatternsAndValidity() throws Exception {
		// Pattern -1 shows every valid notice: the start plus both loads give 3. A past validity
		// leaves only the start's one.
		assertEquals(3, shown("-1", ""));
		assertEquals(1, shown("-1", "2000-01-01 00:00:00"));
		// Pattern 0 shows none of the three, pattern 1 shows only one, and afterwards the bounced
		// flag is false.
		assertEquals(0, shown("0", ""));
		assertEquals(1, shown("1", ""));
		assertFalse(UserConfig.getBoolean(ctx, "Jkey_Show_message_bounced", true));
		RequestManager.getInstance(ctx).fetchConfig(null); // the server's config sets the count
		// Waits until the fetched config stores 2 as the dialog count.
		assertTrue(TestApp.waitFor(() -> UserConfig.getInt(ctx, "SHOW_MSG_DIALOG_NUM") == 2, 10000));
		// Pattern 3 shows only as many bulletins as SHOW_MSG_DIALOG_NUM allows and uses the count
		// up: 2 shown, then 0 left.
		assertEquals(2, shown("3", ""));
		assertEquals(0, UserConfig.getInt(ctx, "SHOW_MSG_DIALOG_NUM"));
	}
}
