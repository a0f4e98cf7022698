/*
 * Hosts the four-page home screen (fragments for dial, contacts, the fragment_recharg slot and
 * "me"), all declared in the layout and switched by hiding every one and showing the chosen index.
 * onCreate reads new-user hint flags and the channel from UserConfig, wires the bottom
 * FragmentIndicator, pushes ad data into three of the fragments, picks the start page from the
 * "indicator" extra and routes any push or URI extras. Work done elsewhere reaches the screen
 * through a MainHandler registered with RequestManager, and the static dispatchMessage forwards
 * its messages to handleMessage. GlobalVariables.currentTab is shared with other screens; onResume
 * reselects the page when it differs from the local copy.
 */
package com.dorlevel.netPhone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.dorlevel.application.CzApplication;
import com.dorlevel.fragment.CzBaseFragment;
import com.dorlevel.fragment.CzMeFragment;
import com.dorlevel.html.CzFoundFragment;
import com.dorlevel.jpush.JPushActivity;
import com.dorlevel.widgets.BulletinDialog;
import com.dorlevel.widgets.FragmentIndicator;
import com.gl.v100.AdManager;
import com.gl.v100.AppConfig;
import com.gl.v100.AppUtil;
import com.gl.v100.Bulletin;
import com.gl.v100.BulletinItem;
import com.gl.v100.DialogHelper;
import com.gl.v100.Downloader;
import com.gl.v100.GlobalVariables;
import com.gl.v100.Logger;
import com.gl.v100.MainHandler;
import com.gl.v100.MainIndicateListener;
import com.gl.v100.PhoneUtil;
import com.gl.v100.RequestManager;
import com.gl.v100.UpgradeCheckTask;
import com.gl.v100.UserConfig;
import com.gl.v100.WebUtil;
import com.keepc.R;
import com.zalrara.base.fragment.KcDialFragment;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class CzMainActivity extends FragmentActivity implements
		View.OnClickListener {

	public FragmentIndicator indicator;
	public int currentTab = 0;
	private Handler handler;
	public Fragment[] fragments;
	public Context context;
	/**
	 * Message what-codes for tab text and tab image updates, handled in handleMessage and kept
	 * apart from codes 1 and 6 used there.
	 */
	private final char msgTabText = 150;
	private final char msgTabImage = 151;
	private final int maxTabs = 6;
	/** 拨号页读取的新人提示与开关 (onCreate 从服务器配置读取) */
	public static String newPeopleHint = "", showNewPeopleFlag = "false", newPeopleBoundFlag = "false", newPeopleRepeatFlag = "false";
	public static boolean isDoubleCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cz_main_layout);
		context = this;
		newPeopleHint = UserConfig.getString(context, "jkey_newpeople_hint");
		showNewPeopleFlag = UserConfig.getString(context, "jkey_newpeople_show");
		newPeopleBoundFlag = UserConfig.getString(context, "jkey_newpeople_bound");
		newPeopleRepeatFlag = UserConfig.getString(context, "jkey_newpeople_repeat");
		handler = new MainHandler(this);
		String channel = UserConfig.getString(context, UserConfig.KEY_CHANNEL);
		// Only a non-empty stored channel overrides AppConfig.channel; an empty value leaves the
		// existing value in place.
		if (channel.length() > 0) {
			AppConfig.channel = channel;
		}
		// Keep this order: initIndicatorView's selectTab call fills the fragments array, and
		// loadAdData casts its entries by index.
		this.initIndicatorView();
		this.loadAdData();
		this.initIndicator();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// An empty push alert means a plain launch, so only a "uri" extra is handled.
				// Otherwise jpushUrl decides: an http or https URL opens an in-app web page, any
				// other link goes to AppUtil.openLink, and no URL at all hands every extra to
				// JPushActivity.
				if (TextUtils.isEmpty(extras.getString(JPushInterface.EXTRA_ALERT))) {
					Uri uri = intent.getParcelableExtra("uri");
					if (uri != null) {
						handleUri(uri);
					}
				} else {
					String jpushurl = extras.getString("jpushUrl");
					String title = extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
					if (!TextUtils.isEmpty(jpushurl)) {
						if (jpushurl.startsWith("http://") || jpushurl.startsWith("https://"))
							WebUtil.openWebPage(jpushurl, TextUtils.isEmpty(title) ? "" : title, context, null);
						else {
							AppUtil.openLink(this, jpushurl, null);
						}
					} else {
						Intent intent2 = new Intent();
						intent2.setClass(context, JPushActivity.class);
						intent2.putExtras(extras);
						// CLEAR_TOP reuses a running JPushActivity and closes anything stacked
						// above it.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
					}
				}
			}
		}
		CzApplication.getInstance().addActivity(this);
	}


	/**
	 * 功能描述:获取上传过来的网址 <br/>
	 */
	private void handleUri(Uri uri) {
		if (uri != null) {
			// URIs in the app's own scheme, which SplashActivity sets per flavor, open as web
			// URLs; anything else is treated as a dial URI.
			if (uri.toString().startsWith(AppConfig.uriScheme))
				WebUtil.openUrl(uri.toString(), this, null);
			else {
				// Strips encoded spaces, a "+86" prefix and a bare "+", then drops the first four
				// characters as the scheme. Example: "tel:%2B86%2013800" becomes "tel:13800", then
				// "13800". The URI must be at least four characters long after stripping, or
				// substring throws.
				String number = uri.toString().replaceAll("%20", "").replaceAll("%2B86", "").replaceAll("%2B", "").substring(4);
				// A remaining '%' means some other escape was left in the number, so no call is
				// placed.
				if (number.indexOf("%") == -1)
					PhoneUtil.call(number, number, "", context, "");
			}
		}
	}

	/**
	 * 读取初始标签并注册消息处理
	 */
	private void initIndicator() {
		// A missing "indicator" extra selects page 0. The value is mirrored into GlobalVariables
		// so that onResume starts with both copies equal.
		currentTab = getIntent().getIntExtra("indicator", 0);
		GlobalVariables.currentTab = currentTab;
		selectTab(currentTab);
		RequestManager.getInstance(this).registerHandler(handler);
	}

	/**
	 * Runs only when the stored upgrade URL is longer than five characters and the mode is not
	 * "manual". shouldShowUpgradeTip also counts this prompt against the daily limit, and message
	 * 6 then opens the dialog.
	 */
	public void checkUpgrade() {
		// 检查版本更新
		if (UserConfig.getString(context, "JKey_UpgradeUrl").length() > 5
				&& !UserConfig.getString(context, "JKey_UpgradeMandatory")
						.equals("manual"))
			if (shouldShowUpgradeTip()) {
				handler.sendEmptyMessage(6);
			}
	}

	/**
	 * 初始化底部选项标签，并设置它们的监听器OnIndicateListener
	 */
	private void initIndicatorView() {
		indicator = (FragmentIndicator) this.findViewById(R.id.tob_btn_layout);
		boolean isKeyBordShow = UserConfig.getBoolean(this, "jkey_keybord_is_show", true);
		// currentTab still holds its initial 0 here, so this call caches the fragments and shows
		// the dial page.
		selectTab(currentTab);
		indicator.setTabImageFouse(isKeyBordShow);
		indicator.setTabText(isKeyBordShow);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// 处理从通知中跳转过来的状态，暂时忽略有关键盘隐藏的通知
		handleMissedCall(intent);
		super.onNewIntent(intent);
	}
	
	/**
	 * @descripe 添加应用未接电话是否在首页显示键盘的标志传值 
	 */
	private void handleMissedCall(Intent intent) {
		boolean isMissCallNotify = intent.getBooleanExtra("is_miss_call_notification", false);
		Logger.log("VsMainActivity", "handleMissedCallNotify(), isMissCallNotify = " + isMissCallNotify);
		// Only missed-call notifications act. They force page 0 on screen and in the shared state,
		// then broadcast "jkey_close_user_lead" with isopen set to the opposite of the stored
		// keyboard-shown flag (default true, so isopen false).
		if (isMissCallNotify) {
			showTab(0);
			indicator.setIndicator(0);
			currentTab = GlobalVariables.currentTab = 0;
			Intent close_intent = new Intent("jkey_close_user_lead");
			if (UserConfig.getBoolean(context, "jkey_keybord_is_show", true)) {
				close_intent.putExtra("isopen", false);
				close_intent.putExtra("indicator", currentTab);
			} else {
				close_intent.putExtra("isopen", true);
				close_intent.putExtra("indicator", currentTab);
			}
			context.sendBroadcast(close_intent);
		}
	}
	
	public void selectTab(int currentTab) {
		// The four fragments are looked up from the layout only on the first call and cached in
		// that fixed order.
		if (fragments == null) {
			fragments = new Fragment[4];
			fragments[0] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_dial);
			fragments[1] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_contacts_list);
			fragments[2] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_recharg);
			fragments[3] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_me);
		}
		indicator.setIndicator(currentTab);
		if (currentTab > 4)
			showTab(0);
		showTab(currentTab);
		// Each call installs a fresh MainIndicateListener, replacing the previous one.
		indicator.setOnIndicateListener(new MainIndicateListener(this));
	}

	public static void dispatchMessage(final CzMainActivity activity, final Message msg) {
		activity.handleMessage(msg);
	}

	private void handleMessage(Message msg) {
		Bundle bundle;
		switch (msg.what) {

		// Code 1 carries a "flag" string in its data bundle. Code 6 shows the upgrade dialog built
		// from productName plus the title string and the stored upgrade text.
		case 1:
			bundle = msg.getData();
			handleFlag(bundle);
			break;
		case 6:
				DialogHelper.getInstance().showDialog(this,
						AppConfig.productName
								+ getResources().getString(
										R.string.upgrade_check_title),
						UserConfig.getString(context, "JKey_UpgradeInfo"),
						new UpgradeConfirmListener(),
						new UpgradeForceExitListener(),
						new UpgradeCancelListener());
			break;
		case msgTabText:
			Bundle b = msg.getData();
			boolean isopen = b.getBoolean("isopen", false);
			indicator.setTabText(isopen);
			break;
		case msgTabImage:
			Bundle d = msg.getData();
			isopen = d.getBoolean("isopen", false);
			indicator.setTabImage(isopen);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载广告
	 */
	private void loadAdData() {
		// Each load sits in its own try block so that one failure does not stop the rest. The
		// indices assume the layout order: 0 dial, 2 the found fragment, 3 me. This method also
		// runs again when the ads-config flag arrives.
		try {
			// 闪屏
			AdManager.getInstance().loadSplashAd(UserConfig.getString(context, "jkey_splash_addata"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 首页广告,拨号界面广告Banner,发现界面广告Banner
		KcDialFragment dialFragment = (KcDialFragment) fragments[0];
		try {
			dialFragment.loadAdData(UserConfig.getString(context, "jkey_dialpage_addata"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CzFoundFragment foundFragment = (CzFoundFragment) fragments[2];
		try {
			foundFragment.loadAdData(UserConfig.getString(context, "jkey_addata_discover"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CzMeFragment meFragment = (CzMeFragment) fragments[3];
		try {
			// The "me" fragment reads the same "jkey_addata_discover" value as the found fragment.
			meFragment.loadDiscoverAd(UserConfig.getString(context,
					"jkey_addata_discover"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleFlag(Bundle bundle) {
		String flag = bundle.getString("flag");
		// An ads-config flag reloads every ad slot. The upgrade task's class name triggers
		// checkUpgrade only while "jkey_open_autoupdate" is on, which it is by default.
		if ("action.actionAdsConfig".equals(flag)) {
			loadAdData();
		} else if (UpgradeCheckTask.class.getSimpleName().equals(flag)) {
			boolean isOnceUpgrade = UserConfig.getBoolean(context, "jkey_open_autoupdate", true);
			if (isOnceUpgrade)
				checkUpgrade();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears the notification posted under the shared notification id whenever the screen
		// comes to the front.
		nm.cancel(GlobalVariables.notificationId);
		MobclickAgent.onResume(context);
		// Another screen may have changed GlobalVariables.currentTab. If so, switch to that page
		// and restore the tab image from the keyboard-shown flag.
		if (GlobalVariables.currentTab != currentTab) {
			selectTab(GlobalVariables.currentTab);
			boolean isShowKeybord = UserConfig.getBoolean(context, "jkey_keybord_is_show", true);
			sendTabImageMessage(isShowKeybord);
		}
		currentTab = GlobalVariables.currentTab;
		// Any page other than dial always gets the closed tab image.
		if (currentTab != 0)
			sendTabImageMessage(false);
		// Stores whole minutes since the epoch; for example, 1,700,000,000,000 ms is saved as
		// 28,333,333.
		UserConfig.putLong(context, "JKEY_HOME_TIMERECORD", System.currentTimeMillis() / 60000);
	}

	public void sendTabImageMessage(boolean isopen) {
		Message msg = handler.obtainMessage() != null ? handler
				.obtainMessage() : new Message();
		msg.what = msgTabImage;
		Bundle b = new Bundle();// 存放数据
		b.putBoolean("isopen", isopen);
		msg.setData(b);
		// The update runs later on the handler's thread, in the msgTabImage branch of
		// handleMessage.
		handler.sendMessage(msg);
	}

	public void sendTabTextMessage(boolean isopen) {
		Message msg = handler.obtainMessage() != null ? handler
				.obtainMessage() : new Message();
		msg.what = msgTabText;
		Bundle b = new Bundle();// 存放数据
		b.putBoolean("isopen", isopen);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * showTab(显示指定页面的fragment)
	 * 
	 * @param idx
	 */
	public void showTab(int idx) {
		// Hides all four fragments and shows idx in one transaction, so idx must be 0 to 3.
		// Allowing state loss lets this commit run from onResume or from handler callbacks after
		// the state has been saved.
		getSupportFragmentManager()
				.beginTransaction()
				.hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
				.hide(fragments[3]).show(fragments[idx])
				.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is first offered to the current page if it is a CzBaseFragment. A true result
			// means the fragment consumed it. Otherwise the whole application exits, not just this
			// screen.
			if (fragments[currentTab] instanceof CzBaseFragment && ((CzBaseFragment) fragments[currentTab]).onKeyDown(keyCode, event))
				return true;
			CzApplication.getInstance().exit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 初始化公告对话框
	 */
	public void showBulletin(Bulletin bulletin, final BulletinItem bulletinItem) {
		Dialog bulletinDialog = new BulletinDialog(context, bulletin, bulletinItem);
		// Tapping outside the bulletin dismisses it.
		bulletinDialog.setCanceledOnTouchOutside(true);
		bulletinDialog.show();
	}
	
	class UpgradeCancelListener implements DialogInterface.OnCancelListener {
		private UpgradeCancelListener() {
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog quits the app only in "force" upgrade mode; in any other mode
			// it just closes.
			if (UserConfig.getString(context, "JKey_UpgradeMandatory")
					.equals("force"))
				AppUtil.exitApp(context);
		}

    }

	class UpgradeConfirmListener implements DialogInterface.OnClickListener {
		private UpgradeConfirmListener() {
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// Dismisses first, then downloads from the stored upgrade URL.
			dialog.dismiss();
			new Downloader(context).download(UserConfig.getString(
					context, "JKey_UpgradeUrl"), true, null);
		}
	}

	class UpgradeForceExitListener implements DialogInterface.OnClickListener {
		private UpgradeForceExitListener() {
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
			// The second button exits only in "force" mode; otherwise it just closes the dialog.
			if (UserConfig.getString(context, "JKey_UpgradeMandatory")
					.equals("force"))
				AppUtil.exitApp(context);
		}
	}

	/**
	 * 升级提示时间调用配置参数，返回是否弹出
	 * @return  true:弹出  false :不弹出
	 */
	public boolean shouldShowUpgradeTip() {
		// The stored daily limit must be a numeric string, or parseInt throws
		// NumberFormatException.
		int showCount = Integer.parseInt(UserConfig.getString(context, "jkey_upgradetipsnumber"));// 升级提示总次数

		String currentDate = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		String upgradeDate = UserConfig.getString(context, "jkey_upgrade_day");
		// The first call ever seeds the stored date with today's date, so the counter is read
		// rather than reset.
		if (upgradeDate.length() == 0) {
			upgradeDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			UserConfig.putString(context, "jkey_upgrade_day", upgradeDate);
		}
		// 获取当前升级提示今天的提示次数
		int currentCount;
		// A new day resets the stored count to 0 before the check below.
		if (!currentDate.equals(upgradeDate)) {
			upgradeDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			UserConfig.putString(context, "jkey_upgrade_day", upgradeDate);
			currentCount = 0;
			UserConfig.putInt(context, "jkey_upgradecurrenttipsnumber", currentCount);
		} else {
			currentCount = UserConfig
					.getInt(context, "jkey_upgradecurrenttipsnumber");
		}
		// 如果今天的提示次数小于指定次数就提示
		if (currentCount < showCount) {
			currentCount++;
			UserConfig.putInt(context, "jkey_upgradecurrenttipsnumber", currentCount);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
