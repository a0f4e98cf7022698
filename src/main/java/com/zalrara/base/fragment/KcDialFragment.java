/*
 * Runs the dial-pad screen: a custom keypad feeds digits into a title-bar text field, and the
 * screen keeps the call log, the number-search list, the call button and the new-user panel in
 * step with what was typed. Keys go through applyKeyCode, which turns the placeholder text into
 * real input, forwards key events to the field and shows or hides the lists. Slow or timed work
 * comes back through the handler as numbered messages to handleMessage: the call-log load, the
 * registration countdown, banners, dialogs and button animations. Many helper listeners and
 * receivers get this fragment as a constructor argument and reach its private state through the
 * static read/set bridge methods. Receivers registered while the view is built are all
 * unregistered in onDestroy.
 */
package com.zalrara.base.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatra.wldh.R;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.widgets.AdWidget;
import com.gl.v100.AdManager;
import com.gl.v100.AppConstants;
import com.gl.v100.CallLogAdapter;
import com.gl.v100.CustomDialogBuilder;
import com.gl.v100.DialCallLogScrollListener;
import com.gl.v100.DialCallReceiver;
import com.gl.v100.DialCallSettingChangeListener;
import com.gl.v100.DialClearCancelListener;
import com.gl.v100.DialClearConfirmListener;
import com.gl.v100.DialClearInputReceiver;
import com.gl.v100.DialCloseUserLeadReceiver;
import com.gl.v100.DialDeleteLongClickListener;
import com.gl.v100.DialHandlerCallback;
import com.gl.v100.DialInformationOkReceiver;
import com.gl.v100.DialInputClickListener;
import com.gl.v100.DialInputTouchListener;
import com.gl.v100.DialInputWatcher;
import com.gl.v100.DialKeyboardHideListener;
import com.gl.v100.DialKeyboardShowListener;
import com.gl.v100.DialLoadCallLogTask;
import com.gl.v100.DialNetworkChangeReceiver;
import com.gl.v100.DialNewPeopleCancelListener;
import com.gl.v100.DialRegSendMoneyReceiver;
import com.gl.v100.DialSearchAdapter;
import com.gl.v100.DialSearchScrollListener;
import com.gl.v100.DialSysMsgClickListener;
import com.gl.v100.DialSysMsgReceiver;
import com.gl.v100.DialToneThread;
import com.gl.v100.DialUpgradeExitListener;
import com.gl.v100.DialUpgradeLeftListener;
import com.gl.v100.DialUpgradeRightListener;
import com.gl.v100.DialZeroLongClickListener;
import com.gl.v100.GlobalVariables;
import com.gl.v100.KcPhoneCallHistory;
import com.gl.v100.KcUserConfig;
import com.gl.v100.KcUtil;
import com.gl.v100.LogUtil;
import com.gl.v100.RequestManager;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.util.KcCallLogManagement;
import com.dorlevel.netPhone.CzMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 拨号盘界面
 */
public class KcDialFragment extends KcBaseFragment implements View.OnClickListener {

	/**
	 * Shared static field, so every instance and every helper class see the same input; while
	 * nothing has been typed it holds the title_dial placeholder text, which getDialNumber reports
	 * as an empty number.
	 */
	public static EditText dialInput;// 拨号输入框
	/**
	 * Loaded from "hand_userdialvalue" in initViews ("1" means true) and forced to false when
	 * setNetworkBanner reports a non-zero network type.
	 */
	public static boolean handDialEnabled = false;// 手动拨号
	private View navLeftIcon;
	private View line1, line2;
	private static ImageView titleRightIcon;
	private ListView numberListView;
	private LinearLayout titleBar, titleBarDialog;
	private LinearLayout titleBarDialog1, titleBarDialog2;
	private Button copyButton, clearButton;
	private TextView callLogNullText, networkChangeText;
	public static DialSearchAdapter numberAdapter = null;
	public static CallLogAdapter callLogAdapter;
	private ListView callLogListView;
	private ToneGenerator toneGenerator;
	/**
	 * Guards creation of toneGenerator in initToneGenerator and its release in onDestroy, so the
	 * two steps never overlap.
	 */
	private Object toneLock = new Object();
	private TranslateAnimation slideInAnimation, slideOutAnimation;
	private ImageView keyboardToggleIcon;
	/**
	 * Seconds left in the registration countdown. It is static, so it lives beyond one fragment
	 * instance; onResume recomputes it from the stored deadline, and handler message 10 lowers it
	 * by one each second.
	 */
	private static long countdownSeconds = 0;
	private static boolean regAwardEnabled = false;
	private Animation slideAnimation;
	private boolean regTimerRunning = false;
	private String regTimeKey = "change_reg_time";
	private String countdownText = "";
	private Button activitiesButton;
	public static boolean isInCallState = false;
	/**
	 * Chooses the new-user dialog layout: 1 shows the bind-phone section, 2 hides it, and 0 leaves
	 * checkNewPeople with nothing to show. It is static and only ever set to 1 or 2, so a mode
	 * chosen earlier stays if neither condition matches later.
	 */
	private static int dialMode = 0;
	private Animation scaleAnimation;
	private AlphaAnimation fadeAnimation;
	private LinearLayout keyboardLayout;
	private Animation keyboardShowAnimation, keyboardHideAnimation;
	/**
	 * Starts as true, and onResume reloads it from "jkey_keybord_is_show", so the keypad reopens
	 * in the state the user last left it in.
	 */
	private static boolean keyboardShown = true;
	private Intent openCallIntent;
	private Intent closeCallIntent;
	private Intent doubleBtnIntent;
	private String tag = "KcDialFragment";
	/**
	 * Set to "invalid" in onDestroy; handler message 1 checks it so no activity dialog opens for a
	 * fragment that is already destroyed.
	 */
	private String fragmentState = "valid";

	private AudioManager audioManager;

	private Button registerButton;
	private TextView newPeopleText;
	private ImageView newPeopleIcon;

	/** 消息msg */
	private final int msgShowUpgrade = 6;
	/**
	 * Message codes handled in handleMessage, together with literal codes: 1–3 dialog and call-log
	 * work, 10 countdown tick, 11–13 activities-button animation, 103 input reset, 104 network
	 * banner toggle.
	 */
	private final int msgShowSysMsg = 7;
	private final int msgRequestPushMsg = 8;
	/**
	 * Only when this is "valid" does handleMessage show a system message dialog; this code never
	 * changes it.
	 */
	String msgState = "valid";
	/** 提示条栏是否展开 **/
	private boolean titleBarExpanded = false;
	/** 是否显示新人面板 */
	private boolean is_new_people = false;
	/** 是否需要注册 */
	private boolean is_need_to_regist = false;
	/**
	 * True while the network-change banner is showing; message 104 reads it to decide whether to
	 * show or hide the banner.
	 */
	boolean isChangeNetwork = false;

	RadioGroup rg_call_seting;
	private View rootView;
	private View mDialogView;
	private View newPeopleView;
	/**
	 * True while text is being put into dialInput by code (paste or a pending number) rather than
	 * by keys. Each click resets it to false first, and onResume also ends with it set to false.
	 */
	private boolean programmaticInput = false;
	private ProgressDialog loadDialog;
	private Dialog newPeopleDialog;
	private Dialog callSettingDialog;// 选择拨号方式弹框
	private Dialog systemDialog;
	private Resources resources;
	/**
	 * Built in onActivityCreated around a DialHandlerCallback, so nothing may post messages before
	 * that call.
	 */
	public Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_dial, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The info receiver is registered here, and the other receivers are registered in
		// initViews; onDestroy unregisters all of them, so every registration must keep its
		// matching unregister.
		super.onActivityCreated(savedInstanceState);
		// 注册通知信息内容监听
		mActivity.registerReceiver(infoOkReceiver, new IntentFilter("com.tellatra.action_information_ok"));

		rootView = getView();
		resources = getActivity().getResources();
		handler = new Handler(new DialHandlerCallback(this));
		// A number passed in by the launching activity; onResume replays it into the input once
		// and then clears it.
		pendingCallNumber = mActivity.getIntent().getStringExtra("callNumber");
		initViews();
		// The fade goes from full to half opacity over 3 s. The slide animations move a view 250
		// px horizontally over 1 s, and fillAfter keeps the end position; handler message 12 uses
		// slideOutAnimation to push the activities button off to the right.
		fadeAnimation = new AlphaAnimation(1f, 0.5f);
		fadeAnimation.setDuration(3000);
		fadeAnimation.setFillAfter(true);
		slideInAnimation = new TranslateAnimation(250, 0, 0, 0);
		slideInAnimation.setDuration(1000);
		slideInAnimation.setInterpolator(new AccelerateInterpolator());
		slideInAnimation.setFillAfter(true);
		slideOutAnimation = new TranslateAnimation(0, 250, 0, 0);
		slideOutAnimation.setDuration(1000);
		slideOutAnimation.setInterpolator(new AccelerateInterpolator());
		slideOutAnimation.setFillAfter(true);
	}

	/**
	 * Looks up and wires all views, listeners and receivers, picks the new-user dialog mode,
	 * resumes a running countdown and chooses between the upgrade tip and the new-user check.
	 * rootView and resources must already be set, because later steps such as resetDialInput and
	 * refreshDialType read them.
	 */
	private void initViews() {

		activitiesButton = (Button) rootView.findViewById(R.id.new_activities_bt);
		activitiesButton.setOnClickListener(this);

		// Broadcast actions that turn the call button on and off; the digit keys send the first
		// one, and resetDialInput and keyboard hiding send the second.
		openCallIntent = new Intent("action_open_call_btn");
		closeCallIntent = new Intent("action_close_call_btn");
		/** 双应答拨号 **/
		doubleBtnIntent = new Intent("action_is_double_btn");
		// Must run before anything that touches dialInput, titleRightIcon or the nav views,
		// because this call is where they are bound.
		initTitleView(rootView);
		// TYPE_NULL stops the system soft keyboard from opening, so input comes only from the
		// on-screen keypad.
		dialInput.setInputType(InputType.TYPE_NULL);
		refreshDialType();
		callLogNullText = (TextView) rootView.findViewById(R.id.calllog_null_pro);
		newPeopleIcon = (ImageView) rootView.findViewById(R.id.iv_new_people);
		registerButton = (Button) rootView.findViewById(R.id.btn_dial_obtain);
		newPeopleText = (TextView) rootView.findViewById(R.id.tv_new_people);
		line1 = rootView.findViewById(R.id.v_line1);
		line2 = rootView.findViewById(R.id.v_line2);
		// resetDialInput also puts the placeholder text into the field, so the setText on the next
		// line leaves the same text there.
		resetDialInput();
		dialInput.setText(R.string.title_dial);
		numberListView = (ListView) rootView.findViewById(R.id.listview);
		callLogListView = (ListView) rootView.findViewById(R.id.calllog_list);
		// Loads the call log in the background; its result comes back through handler message 2,
		// which fills callLogListView, so the list must be bound before this runs.
		new DialLoadCallLogTask(this).execute();
		// A number left in GlobalVariables by another screen is shown in the input once and then
		// cleared, so it does not come back next time. If getCallNumber returns null, the pending
		// value is kept.
		if (!"".equals(GlobalVariables.pendingDialNumber)) {
			String number = KcUtil.getCallNumber(mActivity, GlobalVariables.pendingDialNumber);
			if (number != null) {
				dialInput.setInputType(InputType.TYPE_NULL);
				dialInput.setText(number);
				dialInput.requestFocus();
				GlobalVariables.pendingDialNumber = "";
			}
		}
		keyboardLayout = (LinearLayout) rootView.findViewById(R.id.kc_input_keyboard);
		if (keyboardShowAnimation == null) {
			// The keypad slides the full distance of (200 + 318.5) dp; at density 2.0 that is 1037
			// px, taking 300 ms in either direction.
			keyboardShowAnimation = new TranslateAnimation(0, 0, (200 + 318.5f) * GlobalVariables.density, 0);
			keyboardShowAnimation.setDuration(300);
		}
		if (keyboardHideAnimation == null) {
			keyboardHideAnimation = new TranslateAnimation(0, 0, 0, (200 + 318.5f) * GlobalVariables.density);
			keyboardHideAnimation.setDuration(300);
		}
		keyboardShowAnimation.setAnimationListener(new DialKeyboardShowListener(this));
		keyboardHideAnimation.setAnimationListener(new DialKeyboardHideListener(this));
		// Builds the call-mode dialog now so onNavRightClick can show it; onResume builds it again
		// so it reflects changed settings.
		initCallSettingDialog();

		keyboardToggleIcon = (ImageView) rootView.findViewById(R.id.iv_keyboard_open_or_close);

		titleBar = (LinearLayout) rootView.findViewById(R.id.ll_title_bar);// 提示栏显示
		titleBar.setOnClickListener(this);
		titleBarDialog = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_dlog);
		titleBarDialog1 = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_dlog_1);
		titleBarDialog2 = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_dlog_2);
		copyButton = (Button) rootView.findViewById(R.id.btn_title_bar_copy);
		clearButton = (Button) rootView.findViewById(R.id.btn_title_bar_clear);
		networkChangeText = (TextView) rootView.findViewById(R.id.tv_network_change);
		copyButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		rootView.findViewById(R.id.DigitHideButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitDeleteButton).setOnClickListener(this);
		// The delete key has both a click handler (one character) and a long-click handler; zero
		// also has a long-click handler of its own.
		rootView.findViewById(R.id.DigitDeleteButton).setOnLongClickListener(new DialDeleteLongClickListener(this));
		rootView.findViewById(R.id.DigitOneButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitTwoButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitThreeButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitFourButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitFiveButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitSixButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitSevenButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitEightButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitNineButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitZeroButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitZeroButton).setOnLongClickListener(new DialZeroLongClickListener(this));
		rootView.findViewById(R.id.DigitHideButton).setOnClickListener(this);
		rootView.findViewById(R.id.DigitDeleteButton).setOnClickListener(this);
		// The watcher reacts to every text change, including those made by code, which is why
		// programmaticInput exists.
		dialInput.addTextChangedListener(new DialInputWatcher(this));
		numberAdapter = new DialSearchAdapter(mActivity);
		numberListView.setAdapter(numberAdapter);
		keyboardToggleIcon.setOnClickListener(this);

		// Picks the dialog mode. Mode 1 needs a new-user hint, a bind-phone hint,
		// showNewPeopleFlag "true" and newPeopleBoundFlag "false". Mode 2 needs a hint plus either
		// the repeat flag "true" or both show and bound flags "true". For example, hint set,
		// repeat "true", everything else false gives mode 2.
		bindPhoneHint = KcUserConfig.getString(mActivity, "JKey_BindPhoneNumberHint");
		// 根据开关显示不同弹窗
		if (!KcUtil.isEmpty(CzMainActivity.newPeopleHint) && KcUtil.isEmpty(bindPhoneHint) == false && "true".equals(CzMainActivity.showNewPeopleFlag) && "false".equals(CzMainActivity.newPeopleBoundFlag)) {
			dialMode = 1;
		} else if (!KcUtil.isEmpty(CzMainActivity.newPeopleHint) && "true".equals(CzMainActivity.newPeopleRepeatFlag) || (!KcUtil.isEmpty(CzMainActivity.newPeopleHint) && "true".equals(CzMainActivity.showNewPeopleFlag) && "true".equals(CzMainActivity.newPeopleBoundFlag))) {
			dialMode = 2;
		}
		// The dialog is built here but not shown; showNewPeopleDialog shows it later through
		// checkNewPeople.
		newPeopleView = buildNewPeopleDialog(dialMode);
		// A countdown that is already running is stored as a flag, so after a restart the ticking
		// resumes from the saved deadline instead of starting over.
		regTimerRunning = KcUserConfig.getBoolean(mActivity, regTimeKey, false);
		if (regTimerRunning) {
			startCountdown();
		}
		mActivity.registerReceiver(sysMsgReceiver, new IntentFilter("action_sysmsg"));
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction("action_net_change");
		netFilter.addAction("action_no_network");
		mActivity.registerReceiver(networkReceiver, netFilter);
		mActivity.registerReceiver(regSendReceiver, new IntentFilter("com.tellatra.regsendmoeny"));
		mActivity.registerReceiver(closeUserLeadReceiver, new IntentFilter("jkey_close_user_lead"));
		// 拨打电话相关广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tellatra.dial.call");
		filter.addAction("com.tellatra.show.calllog");
		mActivity.registerReceiver(dialReceiver, filter);
		// The tone generator must exist before a key press plays a tone.
		initToneGenerator();
		/** 隐藏键盘！ **/
		hideSoftInput();
		/** 清空输入框 **/
		mActivity.registerReceiver(clearInputReceiver, new IntentFilter("RECEIVER_SET_EDITTECT_NULL"));
		numberListView.setOnScrollListener(new DialSearchScrollListener(this));
		callLogListView.setOnScrollListener(new DialCallLogScrollListener(this));
		registerButton = (Button) rootView.findViewById(R.id.btn_dial_obtain);
		newPeopleText = (TextView) rootView.findViewById(R.id.tv_new_people);
		// A stored upgrade URL longer than 5 characters, whose mode is not "manual", may show the
		// upgrade tip, limited per day. In every other case the new-user check runs instead, so
		// the two prompts never both start here.
		if (KcUserConfig.getString(mActivity, "JKey_UpgradeUrl").length() > 5 && !KcUserConfig.getString(mActivity, "JKey_UpgradeMandatory").equals("manual")) {
			if (shouldShowUpgradeTip())
				this.handler.sendEmptyMessage(msgShowUpgrade);
		} else {
			checkNewPeople();
		}
		// The stored value defaults to "0", so a fresh install starts with manual dialing off.
		handDialEnabled = KcUserConfig.getString(mActivity, "hand_userdialvalue", "0").equals("1");// true表示可以手动拨号
		// Applies the stored keypad state right away; this also broadcasts the open or close
		// call-button intent.
		toggleKeyboard(keyboardShown);
		// A user who is not registered sees a register prompt, and a registered user with no bound
		// phone sees a bind prompt. is_need_to_regist records that state so resetDialInput can
		// show the panel again.
		if (isRegistered() == false) {
			registerButton.setText(R.string.login_register);
			newPeopleText.setText(R.string.msg_bind_btn_str1);
			setNewPeopleVisible(true);
			is_need_to_regist = true;
		} else if (KcUtil.isPhoneBound(mActivity) == false) {
			registerButton.setText(R.string.register_receive);
			if (KcUtil.isEmpty(bindPhoneHint)) {
				bindPhoneHint = "验证手机有惊喜";
			}
			newPeopleText.setText(bindPhoneHint);
			setNewPeopleVisible(true);
			is_need_to_regist = true;
		}

	}

	/** 新人相关信息 **/
	private void checkNewPeople() {
		// Runs only for mode 1 or 2 when the show flag or the repeat flag is "true"; afterwards
		// one flag is set to "false" so the dialog does not pop up again.
		if ((dialMode == 1 || dialMode == 2) && (CzMainActivity.showNewPeopleFlag.equals("true") || CzMainActivity.newPeopleRepeatFlag.equals("true"))) {
			is_new_people = true;
			showNewPeopleDialog();
			// Only one flag is reset: the repeat flag whenever it is not empty, otherwise the show
			// flag.
			if (!KcUtil.isEmpty(CzMainActivity.newPeopleRepeatFlag)) {
				CzMainActivity.newPeopleRepeatFlag = "false";
			} else if (!KcUtil.isEmpty(CzMainActivity.showNewPeopleFlag)) {
				CzMainActivity.showNewPeopleFlag = "false";
			}

			// Mode 1 also shows the inline bind-phone panel under the input, using the bind hint
			// as its text.
			if (dialMode == 1) {
				registerButton.setText(R.string.register_receive);
				newPeopleText.setText(bindPhoneHint);
				setNewPeopleVisible(true);
				is_need_to_regist = true;
			}
		}
		// When no new-user dialog was shown, the latest message is requested now; otherwise
		// playNewPeopleAnimation requests it after the dialog.
		if (!is_new_people) {
			RequestManager.getInstance().requestLatestMessage(mActivity);
		}
	}

	/** 新人弹窗 **/
	private View buildNewPeopleDialog(int mode) {
		// Builds the new-user dialog and its view, sizes the window to fit the content at the top
		// of the screen, and prepares a slide-down animation of matching height. It returns the
		// view so showNewPeopleDialog can animate it.
		newPeopleDialog = new Dialog(mActivity, R.style.CommonDialogStyle);
		View dlgView = View.inflate(mActivity, R.layout.new_people_dlog, null);
		TextView tv_text1 = (TextView) dlgView.findViewById(R.id.tv_text1);
		TextView tv_hint = (TextView) dlgView.findViewById(R.id.tv_text2);
		// Both hints are read as HTML, so markup in the server-provided text is shown with its
		// formatting.
		tv_text1.setText(Html.fromHtml(CzMainActivity.newPeopleHint));
		tv_hint.setText(Html.fromHtml(bindPhoneHint));
		Button btn_obtain = (Button) dlgView.findViewById(R.id.btn_obtain);
		LinearLayout ll_is_show = (LinearLayout) dlgView.findViewById(R.id.ll_is_show);
		if (mode == 1) {
			ll_is_show.setVisibility(View.VISIBLE);
		} else {
			ll_is_show.setVisibility(View.GONE);
		}

		btn_obtain.setOnClickListener(this);
		newPeopleDialog.setContentView(dlgView);
		newPeopleDialog.setCanceledOnTouchOutside(true);
		newPeopleDialog.setCancelable(true);
		// Gravity TOP with x and y at 0 pins the window to the top edge, full screen width.
		Window window = newPeopleDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		lp.x = 0;
		lp.y = 0;

		lp.width = GlobalVariables.screenWidth; // 宽高可设置具体大小
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// Measuring with UNSPECIFIED lets the view report its natural height; that height becomes
		// the window height, so the dialog fits its content exactly.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// 重新测量
		dlgView.measure(w, h);
		lp.height = dlgView.getMeasuredHeight();

		lp.alpha = 1.0f; // 透明度
		window.setAttributes(lp);
		// Starts one window height above its final place and slides down into view over 500 ms.
		slideAnimation = new TranslateAnimation(0, 0, -lp.height, 0);
		slideAnimation.setDuration(500);
		return dlgView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each case is one unit of deferred UI work; messages arrive through the handler built on
		// DialHandlerCallback.
		switch (msg.what) {
		case 1:
			// Does nothing once onDestroy has marked the fragment invalid.
			if ("valid".equals(fragmentState)) {
				getActivity().showDialog(0);
			}
			break;
		// Sent after the call log has loaded: shows the empty-state text when there are no logs,
		// copies the logs into the view list and attaches a new adapter.
		case 2:
			// 显示历史通话记录
			if (KcPhoneCallHistory.callLogs.size() > 0) {
				callLogNullText.setVisibility(View.GONE);
			} else {
				callLogNullText.setVisibility(View.VISIBLE);
			}
			KcCallLogManagement.copyStaticCallLogsToViewList();
			callLogAdapter = new CallLogAdapter(mActivity);
			callLogListView.setAdapter(callLogAdapter);
			LogUtil.d(tag, "KcPhoneCallHistory.callLogs.SIZE ===" + KcPhoneCallHistory.callLogs.size() + "   \nKcPhoneCallHistory.callLogViewList.size====" + KcPhoneCallHistory.callLogViewList.size());
			break;
		// Closes the loading dialog if one exists; loadDialog is never assigned in this class, so
		// this does nothing unless something sets it.
		case 3:
			// 关闭加载进度条窗口
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			break;
		// Shows the upgrade dialog with three listeners: the right button, the left button and
		// exit.
		case msgShowUpgrade:
			// 版本更新
			showUpgradeDialog(AppConstants.appName + getResources().getString(R.string.upgrade_check_title), KcUserConfig.getString(mActivity, "JKey_UpgradeInfo"), new DialUpgradeRightListener(this, null), new DialUpgradeLeftListener(this, null),
					new DialUpgradeExitListener(this, null));
			break;
		// Shows a pushed system message. A null body, or a null activity, drops the message.
		case msgShowSysMsg:
			LogUtil.d(tag, "is_new_people====" + is_new_people);
			if ("valid".equals(msgState)) {
				String title = msg.getData().getString("title");
				String context = (String) msg.getData().get("context");
				String id = (String) msg.getData().get("id");
				if (context == null || mActivity == null) {
					break;
				}
				// A comma-separated id list is saved one id at a time. saveReadSysMsgId overwrites
				// a single key, so for "5,6,7" the stored id ends up "7".
				if (id.indexOf(",") != -1) {
					String[] arr = id.split(",");
					for (int i = 0; i < arr.length; i++) {
						saveReadSysMsgId(arr[i]);
					}
				} else {
					saveReadSysMsgId(id);
				}

				String btn_text = msg.getData().getString("redirect_btn_text");
				String type = msg.getData().getString("redirect_type");
				String redirect_target = msg.getData().getString("redirect_target");
				String url = msg.getData().getString("url");
				// If only one of redirect_target and url is set, it fills in for the other; if
				// both are empty, both stay empty.
				if (redirect_target == null || "".equals(redirect_target)) {
					redirect_target = url;
				}
				if (url == null || "".equals(url)) {
					url = redirect_target;
				}

				showSystemDialog(title, context, btn_text, type, redirect_target, url);
			}
			break;
		// The push-message request runs only for a logged-in user, and passes the last stored push
		// id.
		case msgRequestPushMsg:
			if (KcUtil.isLoggedIn(mActivity)) {
				RequestManager.getInstance().requestPushMessage(mActivity, KcUserConfig.getString(mActivity, "jkey_getpushmsgid"));
			}
			break;

		// Message 103 resets the input to the placeholder.
		case 103:
			resetDialInput();
			break;

		// Flips the banner: while isChangeNetwork is true this hides it, which is how the 5-second
		// auto-hide from setNetworkBanner works.
		case 104:
			setNetworkBanner(isChangeNetwork ? false : true);
			break;
		// 计时
		case 10:
			// Runs one countdown tick, and only for a logged-in user with a stored phone number;
			// otherwise the tick is dropped and no next tick is scheduled.
			if (KcUtil.isLoggedIn(mActivity) && KcUserConfig.getString(mActivity, "PREFS_PHONE_NUMBER").length() > 0) {
				// 设置倒计时
				if (countdownSeconds > 0) {
					// Lowers the count, formats it as mm:ss with zero padding and schedules the
					// next tick 1 s later. For example, 125 becomes 124, which is 2 minutes 4
					// seconds and shows as "02:04".
					countdownSeconds--;
					long mins = countdownSeconds / 60;
					long secs = countdownSeconds % 60;
					// The padding only handles values under 10; minutes of 100 or more print all
					// their digits, so 6000 seconds shows as "100:00".
					String secsStr = (secs < 10) ? "0" + secs : secs + "";
					String minsStr = (mins < 10) ? "0" + mins : mins + "";
					countdownText = minsStr + ":" + secsStr;
					updateNavLeft(true, countdownText);
					handler.sendEmptyMessageDelayed(10, 1000);
				} else {
					KcUserConfig.putString(mActivity, "RegSurplus", "0");
					regTimerRunning = false;
					setNewPeopleVisible(false);
					updateNavLeft(false, countdownText);
					KcUserConfig.putBoolean(mActivity, regTimeKey, false);
					handler.removeMessages(10);
					KcUserConfig.putLong(mActivity, "JKey_start_time", System.currentTimeMillis() / 1000);
				}
			}
			break;

		// Message 13 starts an endless 2-second pulse on the activities button: it scales from 1
		// to 1.1 on both axes while moving 20 px left from its current x.
		case 13:
			activitiesButton.clearAnimation();
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(activitiesButton, "scaleX", 1f, 1.1f);
			animatorX.setDuration(2000);
			animatorX.setRepeatCount(ValueAnimator.INFINITE);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(activitiesButton, "scaleY", 1f, 1.1f);
			animatorY.setDuration(2000);
			animatorY.setRepeatCount(ValueAnimator.INFINITE);
			// The start x is read when the message runs, so the 20 px shift is measured from
			// wherever the button is at that moment.
			float startX = activitiesButton.getX();
			ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(activitiesButton, "x", startX, startX - 20);
			animatorLeft.setDuration(2000);
			animatorLeft.setRepeatCount(ValueAnimator.INFINITE);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(animatorLeft).with(animatorY).with(animatorX);
			animatorSet.start();
			break;
		// Message 11 removes the activities button; message 12 posts it 1 s after starting the
		// 1-second slide-out, so the hide comes when the slide ends.
		case 11:
			activitiesButton.clearAnimation();
			activitiesButton.setVisibility(View.GONE);
			break;
		case 12:
			activitiesButton.clearAnimation();
			activitiesButton.startAnimation(slideOutAnimation);
			handler.sendEmptyMessageDelayed(11, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleView(View view) {
		// Binds the title views, including the static dialInput and titleRightIcon, so the
		// placeholder and arrow are shared with other code. The right icon and left icon are
		// looked up from rootView, the rest from the passed view.
		titleRightIcon = (ImageView) rootView.findViewById(R.id.iv_title_right_icon);
		navLeftIcon = rootView.findViewById(R.id.btn_nav_left_tv_icon);
		dialInput = (EditText) view.findViewById(R.id.sys_title_txt);
		navLeftLayout = (LinearLayout) view.findViewById(R.id.btn_nav_left);
		navLeftText = (TextView) view.findViewById(R.id.btn_nav_left_tv);
		navRightLayout = (LinearLayout) view.findViewById(R.id.btn_nav_right);
		navRightText = (TextView) view.findViewById(R.id.btn_nav_right_tv);
		titleLineLeft = (ImageView) view.findViewById(R.id.title_line_left);
		titleLineRight = (ImageView) view.findViewById(R.id.title_line_right);
		smallTitleLayout = (RelativeLayout) view.findViewById(R.id.small_title);
		dialInput.setOnClickListener(new DialInputClickListener(this));
	}

	@Override
	protected void onNavRightClick() {
		super.onNavRightClick();
		MobclickAgent.onEvent(mActivity, "Rec_DialSet");
		// Opens the call-mode dialog and, if the tip bar is expanded, collapses it and turns the
		// arrow back down.
		showCallSetting(true);
		if (titleBarExpanded) {
			setTitleBarExpanded(titleBarExpanded ? false : true);
			titleRightIcon.setImageResource(R.drawable.title_right_down);
		}
	}

	@Override
	public void onStop() {
		LogUtil.d("beifen", "stop");
		// Tells adapters to refresh when they have data, so lists rebuilt while the screen was
		// hidden match their data on return.
		if (KcPhoneCallHistory.callLogViewList.size() > 0) {
			callLogAdapter.notifyDataSetChanged();
		}
		if (KcPhoneCallHistory.searchResults.size() > 0) {
			numberAdapter.notifyDataSetChanged();
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Any click except on the tip bar itself collapses an expanded tip bar first, so the copy
		// and clear buttons close when the keypad is used.
		programmaticInput = false;
		if (v.getId() != R.id.ll_title_bar && titleBarExpanded) {
			setTitleBarExpanded(!titleBarExpanded);
			titleBarExpanded = false;
			titleRightIcon.setImageResource(R.drawable.title_right_down);
		}
		switch (v.getId()) {
		// Each digit key broadcasts the call-button open intent, feeds the matching key code
		// through applyKeyCode and plays a key tone with the digit as argument.
		case R.id.DigitOneButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_1);
			playTone(1);
			break;
		case R.id.DigitTwoButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_2);
			playTone(2);
			break;
		case R.id.DigitThreeButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_3);
			playTone(3);
			break;
		case R.id.DigitFourButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_4);
			playTone(4);
			break;
		case R.id.DigitFiveButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_5);
			playTone(5);
			break;
		case R.id.DigitSixButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_6);
			playTone(6);
			break;
		case R.id.DigitSevenButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_7);
			playTone(7);
			break;
		case R.id.DigitEightButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_8);
			playTone(8);
			break;
		case R.id.DigitNineButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_9);
			playTone(9);
			break;
		case R.id.DigitZeroButton:
			mActivity.sendBroadcast(openCallIntent);
			applyKeyCode(KeyEvent.KEYCODE_0);
			playTone(0);
			break;
		// Delete sends no open-call broadcast; if it empties the number, applyKeyCode resets the
		// input, which closes the call button.
		case R.id.DigitDeleteButton:
			applyKeyCode(KeyEvent.KEYCODE_DEL);
			playTone(15);
			break;
		// isFastDoubleClick stops a fast second tap from toggling the bar twice; the arrow points
		// up while expanded and down while collapsed.
		case R.id.ll_title_bar:
			if (!KcUtil.isFastDoubleClick()) {
				if (titleBarExpanded) {
					setTitleBarExpanded(titleBarExpanded == true ? false : true);
					titleRightIcon.setVisibility(View.VISIBLE);
					titleRightIcon.setImageResource(R.drawable.title_right_down);
				} else {
					setTitleBarExpanded(titleBarExpanded == true ? false : true);
					titleRightIcon.setVisibility(View.VISIBLE);
					titleRightIcon.setImageResource(R.drawable.title_right_up);
				}
			}
			break;
		// Opens the target for code "4002", stores 3 under "new_activities_show_num" and hides the
		// button.
		case R.id.new_activities_bt:
			KcUtil.jumpByCode("4002", mActivity);
			MobclickAgent.onEvent(mActivity, "new_activitys");
			KcUserConfig.putInt(mActivity, "new_activities_show_num", 3);
			activitiesButton.setVisibility(View.GONE);
			break;
		// The inline register button and the dialog's obtain button share one handler. A logged-in
		// user goes to the bind-phone flow and others to registration, then the new-user dialog is
		// dismissed.
		case R.id.btn_dial_obtain:
		case R.id.btn_obtain:
			if (!KcUtil.isFastDoubleClick()) {
				Intent intent = new Intent(mActivity, KcBindPhoneActivity.class);
				if (KcUtil.isLoggedIn(mActivity)) {
					/** 绑定手机 **/
					MobclickAgent.onEvent(mActivity, "Rec_BindClick");
					intent.putExtra("newRegister", "newRegister");
				} else {
					/** 注册 **/
					MobclickAgent.onEvent(mActivity, "Rec_RegisterClick");
					intent.putExtra("type", "reg");
				}
				startActivity(intent);
				newPeopleDialog.dismiss();
			}
			break;
		// Opens the keypad; its hide counterpart is DigitHideButton further down.
		case R.id.iv_keyboard_open_or_close:
			if (!KcUtil.isFastDoubleClick()) {
				toggleKeyboard(true);
				LogUtil.d(tag, "打开键盘");
				playTone(7);
			}
			break;

		// Pastes clipboard text into the input. The input is reset first, then the trimmed
		// clipboard text is checked: empty text shows a toast, and any exception shows a different
		// toast without changing the input.
		case R.id.btn_title_bar_copy:
			if (!KcUtil.isFastDoubleClick()) {
				resetDialInput();
				String s;
				try {
					// Above sdkVersion 11 the android.content ClipboardManager is used; older
					// versions use the android.text one.
					if (GlobalVariables.sdkVersion > 11) {
						ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						if (clipboard.getText() != null) {
							s = clipboard.getText().toString().trim();
						} else {
							s = "";
						}
					} else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						if (clipboard.getText() != null) {
							s = clipboard.getText().toString().trim();
						} else {
							s = "";
						}
					}
					// Text starting with this fixed prefix is logged and treated as empty, so it
					// is never pasted into the dial field.
					if (s.startsWith("intent:#Intent;S.K_1171477665")) {
						LogUtil.d("beifen", s);
						s = "";
					}
					if (!KcUtil.isEmpty(s)) {
						programmaticInput = true;
						// 多追加一位再模拟退格，以走按键处理流程
						dialInput.setText(s + "1");
						dialInput.setSelection(s.length() + 1);
						applyKeyCode(KeyEvent.KEYCODE_DEL);
						mActivity.sendBroadcast(openCallIntent);
						setTitleBarExpanded(false);
						titleRightIcon.setImageResource(R.drawable.title_right_down);
					} else {
						toastUtil.show("粘贴内容不能为空！", Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastUtil.show("粘贴功能不能使用！", Toast.LENGTH_LONG);
				}
			}
			break;
		// Resets the input, then asks for confirmation before the call log is cleared; the confirm
		// and cancel listeners do the actual work.
		case R.id.btn_title_bar_clear:
			if (!KcUtil.isFastDoubleClick()) {
				resetDialInput();
				MobclickAgent.onEvent(mActivity, "Rec_EmptyRecord");
				new CustomDialogBuilder(mActivity).setTitle(AppConstants.appName + getResources().getString(R.string.prompt)).setMessage(getResources().getString(R.string.dial_clean_sure))
						.setPositiveButton(getResources().getString(R.string.ok), new DialClearConfirmListener(this))
						.setNegativeButton(getResources().getString(R.string.cancel), new DialClearCancelListener(this)).create().show();
			}
			break;
		 // Tapping the row around a radio button checks that button; the RadioGroup listener then
		 // saves the chosen mode.
		 case R.id.rb_call_back_layout:
			 rg_call_seting.check(R.id.rb_call_back);
			 break;
		 case R.id.rb_call_soft_layout:
			 rg_call_seting.check(R.id.rb_call_soft);
			 break;
		 case R.id.rb_call_can_layout:
			 rg_call_seting.check(R.id.rb_call_can);
			 break;
		 case R.id.rb_call_hand_layout:
			 rg_call_seting.check(R.id.rb_call_hand);
			 break;	
		// Closes the keypad, guarded against double taps like the open key.
		case R.id.DigitHideButton:
			// 关闭键盘
			if (!KcUtil.isFastDoubleClick()) {
				toggleKeyboard(false);
				LogUtil.d(tag, "关闭键盘");
				playTone(7);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static bridges that let helper listeners, receivers and tasks in other classes call private
	 * methods and read private fields of a given fragment instance.
	 */
	public static String readDialNumber(KcDialFragment fragment) {
		return fragment.getDialNumber();
	}

	public static void applyKeyCode(KcDialFragment fragment, int keyCode) {
		fragment.applyKeyCode(keyCode);
	}

	public static void setAudioManager(KcDialFragment fragment, AudioManager audioManager) {
		fragment.audioManager = audioManager;
	}

	public static void onSysMsgButtonClick(KcDialFragment fragment, String type, String target, String url, Dialog dialog) {
		fragment.onSysMsgButtonClick(type, target, url, dialog);
	}

	public static void updateNavLeft(KcDialFragment fragment, boolean show, String text) {
		fragment.updateNavLeft(show, text);
	}

	public static void toggleKeyboard(KcDialFragment fragment, boolean isShow) {
		fragment.toggleKeyboard(isShow);
	}

	public static void startCountdown(KcDialFragment fragment) {
		fragment.startCountdown();
	}

	public static String readTag(KcDialFragment fragment) {
		return fragment.tag;
	}

	public static void resetDialInput(KcDialFragment fragment) {
		fragment.resetDialInput();
	}

	public static void checkNewPeople(KcDialFragment fragment) {
		fragment.checkNewPeople();
	}

	public static void playNewPeopleAnimation(KcDialFragment fragment) {
		fragment.playNewPeopleAnimation();
	}

	public static boolean readRegisterRequired(KcDialFragment fragment) {
		return fragment.is_need_to_regist;
	}

	public static ListView readNumberList(KcDialFragment kcDialFragment) {
		return kcDialFragment.numberListView;
	}

	public static ListView readCallLogList(KcDialFragment kcDialFragment) {
		return kcDialFragment.callLogListView;
	}

	public static boolean readTitleBarExpanded(KcDialFragment kcDialFragment) {
		return kcDialFragment.titleBarExpanded;
	}

	public static void setTitleBarExpanded(KcDialFragment kcDialFragment, boolean titleBarExpanded) {
		kcDialFragment.setTitleBarExpanded(titleBarExpanded);
	}

	public static Dialog readSystemDialog(KcDialFragment kcDialFragment) {
		return kcDialFragment.systemDialog;
	}

	public static void setNewPeopleVisible(KcDialFragment kcDialFragment, boolean setNewPeopleVisible) {
		kcDialFragment.setNewPeopleVisible(setNewPeopleVisible);
	}

	public static TranslateAnimation readSlideInAnimation(KcDialFragment kcDialFragment) {
		return kcDialFragment.slideInAnimation;
	}

	public static ImageView getTitleRightIcon() {
		return titleRightIcon;
	}

	public static Resources readResources(KcDialFragment kcDialFragment) {
		return kcDialFragment.resources;
	}

	public static ImageView readKeyboardToggle(KcDialFragment kcDialFragment) {
		return kcDialFragment.keyboardToggleIcon;
	}

	public static LinearLayout readKeyboardLayout(KcDialFragment kcDialFragment) {
		return kcDialFragment.keyboardLayout;
	}

	public static ToneGenerator readToneGenerator(KcDialFragment kcDialFragment) {
		return kcDialFragment.toneGenerator;
	}

	public static AudioManager readAudioManager(KcDialFragment kcDialFragment) {
		return kcDialFragment.audioManager;
	}

	public static Button readActivitiesButton(KcDialFragment kcDialFragment) {
		return kcDialFragment.activitiesButton;
	}

	public static AlphaAnimation readFadeAnimation(KcDialFragment kcDialFragment) {
		return kcDialFragment.fadeAnimation;
	}

	public static Intent readDoubleBtnIntent(KcDialFragment kcDialFragment) {
		return kcDialFragment.doubleBtnIntent;
	}

	public static String readCountdownText(KcDialFragment kcDialFragment) {
		return kcDialFragment.countdownText;
	}

	public static boolean isRegAwardEnabled() {
		return regAwardEnabled;
	}

	public static long getCountdownSeconds() {
		return countdownSeconds;
	}

	public static boolean isKeyboardShown() {
		return keyboardShown;
	}

	/**
	 * 按下软键盘的时候判断是否为第一次按键，如果是第一次按，清空提示文字
	 * 
	 * @param keyCode
	 */
	private void applyKeyCode(int keyCode) {

		// The first real key replaces the placeholder: any text containing title_dial is cleared
		// before the key event is applied.
		if (dialInput.getText().toString().contains(resources.getString(R.string.title_dial))) {
			dialInput.setText("");
		}

		// The key is handed to the EditText's own onKeyDown, so the key code inserts a digit or
		// deletes at the cursor just as a hardware key would.
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		dialInput.onKeyDown(keyCode, keyEvent);
		// The tip bar is not clickable while a number is being typed; the reset paths below make
		// it clickable again.
		titleBar.setClickable(false);

		// Recomputes the left nav button; getDialNumber is called there and below, and it has side
		// effects on list visibility.
		refreshNavLeft();

		// With no number and no call logs, the empty-state text shows and the input goes back to
		// the placeholder.
		if (getDialNumber().length() == 0 && KcPhoneCallHistory.callLogs.size() == 0) {
			callLogNullText.setVisibility(View.VISIBLE);
			resetDialInput();
			titleBar.setClickable(true);
		} else {
			callLogNullText.setVisibility(View.GONE);
		}

		// 如果点击退格的时候输入为空，则清空搜索列表
		if (keyCode == KeyEvent.KEYCODE_DEL && getDialNumber().length() <= 0) {
			// Deleting the last digit clears the shared search results, hides the search list and
			// resets the input, so an old match list never stays on screen.
			KcPhoneCallHistory.searchResults.clear();
			numberAdapter.notifyDataSetChanged();
			numberListView.setVisibility(View.GONE);
			resetDialInput();
			titleBar.setClickable(true);
		} else {
			numberListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 打开或收起界面软键盘的动画，并保存是否显示
	 */
	private void toggleKeyboard(boolean isShow) {
		// Opening the keypad also enables the call button when the input holds a valid number or
		// has exactly 7 or 8 characters. The new state is saved to "jkey_keybord_is_show" so
		// onResume can restore it.
		if (isShow) {
			String account_number = dialInput.getText().toString();
			// The placeholder text is excluded only from the validity test; the 7 or 8 character
			// tests compare only the length.
			if ((!account_number.equals(resources.getString(R.string.title_dial)) && KcUtil.isValidNumber(account_number)) || account_number.length() == 7 || account_number.length() == 8) {
				mActivity.sendBroadcast(openCallIntent);
			}
			keyboardShown = true;
			keyboardToggleIcon.clearAnimation();
			keyboardToggleIcon.setVisibility(View.GONE);
			keyboardLayout.startAnimation(keyboardShowAnimation);
			KcUserConfig.putBoolean(mActivity, "jkey_keybord_is_show", keyboardShown);
		} else {
			// Closing always disables the call button, animates the keypad away and posts message
			// 100 after 100 ms.
			mActivity.sendBroadcast(closeCallIntent);
			keyboardShown = false;
			KcUserConfig.putBoolean(mActivity, "jkey_keybord_is_show", keyboardShown);
			keyboardLayout.startAnimation(keyboardHideAnimation);
			// handleMessage has no case for 100, so this message falls through to default unless
			// the handler's callback acts on it.
			handler.sendEmptyMessageDelayed(100, 100);
		}
	}

	/**
	 * 用输入框中的号码拨打电话
	 */
	@Override
	protected void onDialCall() {
		// Dials whatever getDialNumber returns; with the placeholder showing that is an empty
		// string.
		String number = getDialNumber();
		KcUtil.callNumber(mActivity, number);

	}

	/**
	 * 播放电话按键的音效
	 */
	private void playTone(int tone) {
		// Tones play only when the stored KEY_TONE setting is true; each one runs on its own
		// DialToneThread, so a click does not wait for the sound.
		if (KcUserConfig.getBoolean(mActivity, KcUserConfig.KEY_TONE, false)) {
			new DialToneThread(this, tone).start();
		}
	}

	/**
	 * 获取界面中的dialInput电话号码的文本
	 */
	private String getDialNumber() {

		// Reading the number can change the screen: when the field shows only the placeholder, the
		// field is emptied and "" is returned; otherwise the empty-state text and search list are
		// hidden and the trimmed text is returned.
		String initphone = dialInput.getText().toString();
		String number = null;
		if (initphone.equals(resources.getString(R.string.title_dial))) {
			// 如果输入框是初始显示直接为空
			number = "";
			dialInput.setText("");
		} else {
			// These views are hidden on every non-placeholder read; applyKeyCode shows the search
			// list again afterwards when the number is not empty.
			callLogNullText.setVisibility(View.GONE);
			numberListView.setVisibility(View.GONE);
			// 否则把空格给去掉
			number = initphone.trim();
		}
		return number;
	}

	/**
	 * Brings the input back to its idle state: placeholder text, call button off, right arrow
	 * visible, new-user panel per is_need_to_regist, empty-state text per call-log count, and the
	 * left nav showing the countdown only while seconds remain.
	 */
	private void resetDialInput() {
		dialInput.getText().clear();
		dialInput.setText(R.string.title_dial);
		mActivity.sendBroadcast(closeCallIntent);
		titleRightIcon.setVisibility(View.VISIBLE);

		// is_need_to_regist must be current before this runs, because it alone decides whether the
		// panel shows again.
		setNewPeopleVisible(is_need_to_regist);
		if (KcPhoneCallHistory.callLogs.size() > 0) {
			callLogNullText.setVisibility(View.GONE);
		} else {
			callLogNullText.setVisibility(View.VISIBLE);
		}
		if (countdownSeconds > 0) {
			updateNavLeft(true, countdownText);
		} else {
			updateNavLeft(false, countdownText);
		}

	}

	/**
	 * 设置标题左边的部分
	 * 
	 * @param show
	 * @param text
	 */
	private void updateNavLeft(boolean show, String text) {

		// isInCallState takes precedence over show: while it is true the left nav becomes an
		// enabled add-contact button and the right arrow is hidden.
		if (!isInCallState) {
			if (show) {
				setLeftNavText(text);
				navLeftLayout.setVisibility(View.VISIBLE);
				navLeftText.setVisibility(View.VISIBLE);
				navLeftIcon.setVisibility(View.VISIBLE);
				navLeftText.setCompoundDrawables(null, null, null, null);
				navLeftLayout.setEnabled(false);
				navLeftText.setEnabled(false);
				navLeftIcon.setEnabled(false);
			} else {
				navLeftLayout.setVisibility(View.GONE);
				navLeftText.setVisibility(View.GONE);
				navLeftIcon.setVisibility(View.GONE);
				navLeftLayout.setEnabled(true);
				navLeftText.setEnabled(true);
			}
		} else {
			// This is the same layout that refreshNavLeft sets when typing begins.
			navLeftText.setVisibility(View.GONE);
			navLeftIcon.setVisibility(View.GONE);
			setLeftNavText("");
			setLeftNavDrawable(R.drawable.contact_add_selecter);
			titleRightIcon.setVisibility(View.GONE);
			navLeftLayout.setEnabled(true);
			navLeftText.setEnabled(true);
		}
	}

	/**
	 * 初始化拨号界面软键盘的输入提示音效
	 */
	private void initToneGenerator() {
		if (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1) {

		}
		// The generator is created once, on the music stream at volume 60. If the constructor
		// throws a RuntimeException, the field stays null and readToneGenerator returns null.
		synchronized (toneLock) {
			if (toneGenerator == null) {
				try {
					// Making the activity's volume keys control the music stream lets users change
					// the key-tone volume with the hardware keys.
					toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
					getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
				} catch (RuntimeException e) {
					toneGenerator = null;
				}
			}
		}
	}

	/**
	 * 每隔一秒钟倒计时的方法
	 */
	private void scheduleCountdown() {

		// Posts one tick; each tick in handleMessage case 10 posts the next, so the countdown
		// keeps running until it reaches zero or message 10 is removed.
		handler.sendEmptyMessageDelayed(10, 1000);
	}

	/**
	 * 倒计时的方法
	 */
	private void startCountdown() {
		// Starts or resumes the registration countdown. The first run turns "RegSurplus" seconds
		// into an absolute deadline in seconds since the epoch; later runs compute remaining =
		// deadline − now.
		regAwardEnabled = KcUserConfig.getBoolean(mActivity, "RegAwardSwitch", true);
		try {
			// The running flag comes from storage, so a countdown begun before a restart continues
			// from its deadline instead of starting over.
			regTimerRunning = KcUserConfig.getBoolean(mActivity, regTimeKey, false);
			if (!regTimerRunning) {
				// Example: RegSurplus "600" at now = 1000 stores deadline 1600; a later resume at
				// now = 1100 gives 500 seconds left.
				countdownSeconds = Long.parseLong(KcUserConfig.getString(mActivity, "RegSurplus", "0"));
				LogUtil.d("beifen", "countdown_time1111  ====" + countdownSeconds);
				KcUserConfig.putBoolean(mActivity, regTimeKey, true);
				KcUserConfig.putLong(mActivity, "JKey_start_time", System.currentTimeMillis() / 1000 + countdownSeconds);
			} else {
				countdownSeconds = KcUserConfig.getLong(mActivity, "JKey_start_time") - System.currentTimeMillis() / 1000;
				LogUtil.d("beifen", "countdown_time333333  ====" + countdownSeconds);
			}
		} catch (Exception e) {
			// A stored value that cannot be parsed counts as no time left, which hides the panel
			// below.
			countdownSeconds = 0;
		}
		// Ticking starts only when the reward switch (default true) is on and time remains;
		// otherwise the new-user panel is hidden.
		if (regAwardEnabled && countdownSeconds > 0) {

			// When the remaining time equals the full RegSurplus value (a fresh start),
			// "IsSetCallTishi" is set to false.
			if (countdownSeconds == Long.parseLong(KcUserConfig.getString(mActivity, "RegSurplus", "0"))) {
				if (KcUserConfig.getBoolean(mActivity, "IsSetCallTishi", true)) {
					KcUserConfig.putBoolean(mActivity, "IsSetCallTishi", false);
				}
			}
			LogUtil.d("beifen", "countdown_time22222 ===" + countdownSeconds);
			scheduleCountdown();
		} else {
			setNewPeopleVisible(false);
		}
	}

	/**
	 * 执行新人图标的移动动画
	 */
	private void playNewPeopleAnimation() {
		// Zooms the new-user icon from 1.2× to normal around its centre while sliding it in from
		// 129 dp right and 160 dp down over 500 ms, then requests the latest message that
		// checkNewPeople skipped while the dialog was up.
		if (scaleAnimation == null) {
			scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		scaleAnimation.setDuration(500);
		// This replaces the shared slideAnimation field, which the dialog builders also assign;
		// showNewPeopleDialog starts whichever instance was assigned last.
		slideAnimation = new TranslateAnimation(129f * GlobalVariables.density, 0, 160 * GlobalVariables.density, 0);
		slideAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(slideAnimation);
		newPeopleIcon.startAnimation(animationSet);
		is_new_people = false;
		RequestManager.getInstance().requestLatestMessage(mActivity);
	}

	/** 设置新人界面布局可见性 **/
	private void setNewPeopleVisible(boolean v) {
		// The icon, button, hint text and both divider lines always change visibility together.
		if (v) {
			newPeopleIcon.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			newPeopleText.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		} else {
			newPeopleIcon.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			newPeopleText.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
	}

	/** 显示或者隐藏提示条栏 **/
	private void setTitleBarExpanded(boolean isShow) {
		// The expanded state is kept in titleBarExpanded here, so callers flip the bar with this
		// method rather than setting the field.
		if (isShow) {
			titleBarExpanded = true;
			titleBarDialog.setVisibility(View.VISIBLE);
			titleRightIcon.setVisibility(View.VISIBLE);
			titleBarDialog1.setVisibility(View.VISIBLE);
			copyButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			titleBarExpanded = false;
			titleBarDialog.setVisibility(View.GONE);
			titleRightIcon.setVisibility(View.GONE);
			titleBarDialog1.setVisibility(View.GONE);
			copyButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}

	/** 显示或者隐藏网络切换提示 **/
	private void setNetworkBanner(boolean isShow) {
		// Shows the network banner in the tip-bar area with its own background and hides the
		// copy/clear row; the hide branch restores the normal background.
		if (isShow) {
			isChangeNetwork = true;
			titleBarDialog.setVisibility(View.VISIBLE);
			titleBarDialog.setBackgroundResource(R.drawable.network_change_bg);
			titleBarDialog2.setVisibility(View.VISIBLE);
			titleBarDialog1.setVisibility(View.GONE);
			// Network type 0 shows one message. Any other type shows a second message, switches
			// stored dial mode "1" to "3", turns off manual dialing, labels the right nav as
			// call-back and, in double-call mode, broadcasts the double-button intent.
			if (GlobalVariables.networkType == 0) {
				networkChangeText.setText(R.string.call_log_text19);
			} else {
				networkChangeText.setText(R.string.call_log_text16);
				if (KcUserConfig.getString(mActivity, "userDialValue", "3").equals("1")) {
					KcUserConfig.putString(mActivity, "userDialValue", "3");
					KcUserConfig.putString(mActivity, "hand_userdialvalue", "0");
				}
				navRightText.setText(R.string.call_back);
				handDialEnabled = false;
				if (CzMainActivity.isDoubleCall) {
					mActivity.sendBroadcast(doubleBtnIntent);
				}
			}
			// After 5 s message 104 runs; since isChangeNetwork is then true, it hides the banner.
			handler.sendEmptyMessageDelayed(104, 5000);
		} else {
			isChangeNetwork = false;
			titleBarDialog.setVisibility(View.GONE);
			titleBarDialog2.setVisibility(View.GONE);
			titleBarDialog1.setVisibility(View.GONE);
			titleBarDialog.setBackgroundResource(R.drawable.title_bar_diog_bg);
		}
	}

	/**
	 * 保存每次收到系统信息ID
	 * 
	 * @param msgid
	 */
	public void saveReadSysMsgId(String msgid) {
		// Only one id is stored; each call replaces the previous one.
		KcUserConfig.putString(mActivity, "ReadSysMsgID", msgid);
	}

	/**
	 * True only when msg_id equals the single most recently saved id.
	 */
	public boolean isSysMsgRead(String msg_id) {
		return KcUserConfig.getString(mActivity, "ReadSysMsgID").equals(msg_id);
	}

	/** 注册广播，获取用户是否注册信息 */
	private BroadcastReceiver regSendReceiver = new DialRegSendMoneyReceiver(this);

	/** 清除输入的内容 */
	private BroadcastReceiver clearInputReceiver = new DialClearInputReceiver(this);

	/**
	 * 关闭用户引导
	 */
	private BroadcastReceiver closeUserLeadReceiver = new DialCloseUserLeadReceiver(this);

	/** 注册广播，接收系统信息 */
	private BroadcastReceiver sysMsgReceiver = new DialSysMsgReceiver(this);

	/** 注册广播，接收信息通知 */
	private BroadcastReceiver infoOkReceiver = new DialInformationOkReceiver(this);

	/**
	 * 网络切换时的广播
	 */
	private BroadcastReceiver networkReceiver = new DialNetworkChangeReceiver(this);

	/** 注册广播，拨打电话 */
	private BroadcastReceiver dialReceiver = new DialCallReceiver(this);

	@Override
	public void onResume() {
		// Every return to the screen resets the input, refreshes the dial-mode label and rebuilds
		// the call-mode dialog so settings changed elsewhere are shown.
		super.onResume();
		resetDialInput();
		refreshDialType();
		initCallSettingDialog();
		// Replays a number passed by the launching activity with the same append-and-delete trick
		// as paste, so the search and nav run, then clears it so it runs only once.
		if (pendingCallNumber != null && !"".equals(pendingCallNumber)) {
			programmaticInput = true;
			LogUtil.d("kcdebug", "号码:" + pendingCallNumber);
			dialInput.setText(pendingCallNumber + "1");
			dialInput.setSelection(pendingCallNumber.length() + 1);
			applyKeyCode(KeyEvent.KEYCODE_DEL);
			mActivity.sendBroadcast(openCallIntent);
			setTitleBarExpanded(false);
			titleRightIcon.setImageResource(R.drawable.title_right_down);
			pendingCallNumber = "";
		}

		programmaticInput = false;
		titleBar.setClickable(true);
		// The keypad state saved by toggleKeyboard is restored; true is the default when nothing
		// is stored.
		keyboardShown = KcUserConfig.getBoolean(mActivity, "jkey_keybord_is_show", true);
		toggleKeyboard(keyboardShown);
		// A screen width of 0 means the screen size was never measured; after measuring, the
		// dialog is rebuilt so its width is not 0.
		if (GlobalVariables.screenWidth == 0) {
			LogUtil.d("beifen", "重新获取屏幕宽高");
			KcUtil.initScreenSize(getActivity());
			initCallSettingDialog();
		}

		/** 是否注册 **/
		if (isRegistered() == false) {
			// A bound phone comes last and overrides both prompts, hiding the panel and clearing
			// is_need_to_regist.
			registerButton.setText(R.string.login_register);
			newPeopleText.setText(R.string.msg_bind_btn_str1);
			setNewPeopleVisible(true);
			is_need_to_regist = true;
		} else if (KcUtil.isPhoneBound(mActivity) == false) {
			registerButton.setText(R.string.register_receive);
			if (KcUtil.isEmpty(bindPhoneHint)) {
				bindPhoneHint = "验证手机有惊喜";
			}
			newPeopleText.setText(bindPhoneHint);
			setNewPeopleVisible(true);
			is_need_to_regist = true;
		}
		if (KcUtil.isPhoneBound(mActivity)) {
			setNewPeopleVisible(false);
			is_need_to_regist = false;
		}

		/** 屏幕打开后处理倒计时状态 */
		countdownSeconds = KcUserConfig.getLong(mActivity, "JKey_start_time") - System.currentTimeMillis() / 1000;
		// Remaining time is recomputed from the stored deadline; with none stored, or once it has
		// passed, the value is zero or negative and the countdown icon is hidden.
		if (countdownSeconds <= 0) {
			navLeftIcon.setVisibility(View.GONE);
		}

		/** 键盘问题 **/
		if (keyboardLayout.getVisibility() == View.GONE) {
			// The toggle icon is shown only while the keypad itself is gone, so exactly one way to
			// open the keypad is visible.
			keyboardToggleIcon.setVisibility(View.VISIBLE);
		} else {
			keyboardToggleIcon.setVisibility(View.GONE);
		}

	}

	public boolean isRegistered() {
		return KcUtil.isLoggedIn(mActivity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The "HomeExit" flag is saved in the instance-state bundle.
		outState.putBoolean("HomeExit", true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static search results so a later instance does not start with stale
		// matches.
		KcPhoneCallHistory.searchResults.clear();

		// Marking the fragment invalid makes a later message 1 do nothing.
		fragmentState = "invalid";
		// 注销广播
		if (regSendReceiver != null)
			mActivity.unregisterReceiver(regSendReceiver);
		if (dialReceiver != null)
			mActivity.unregisterReceiver(dialReceiver);
		/** 清空输入框 **/
		if (clearInputReceiver != null)
			mActivity.unregisterReceiver(clearInputReceiver);
		// 注销广播，接收系统信息
		if (sysMsgReceiver != null)
			mActivity.unregisterReceiver(sysMsgReceiver);
		// 注销网络切换广播
		if (networkReceiver != null)
			mActivity.unregisterReceiver(networkReceiver);
		if (closeUserLeadReceiver != null)
			mActivity.unregisterReceiver(closeUserLeadReceiver);
		// 注销信息通知
		if (infoOkReceiver != null) {
			// Setting this receiver to null means a second onDestroy does not try to unregister it
			// again.
			mActivity.unregisterReceiver(infoOkReceiver);
			infoOkReceiver = null;
		}
		// Removing pending message 10 stops countdown ticks from running after destroy.
		handler.removeMessages(10);
		// Releases the tone generator under the same lock used at creation, then sets it to null.
		synchronized (toneLock) {
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}

	private void refreshNavLeft() {
		// The left button is hidden only when the typed number is valid and there are search
		// results; in every case it becomes an enabled add-contact icon with no text, and the
		// right arrow is hidden.
		if (KcUtil.isValidNumber(getDialNumber()) && KcPhoneCallHistory.searchResults.size() > 0) {
			navLeftLayout.setVisibility(View.GONE);
		} else {
			navLeftLayout.setVisibility(View.VISIBLE);
		}
		navLeftText.setVisibility(View.GONE);
		navLeftIcon.setVisibility(View.GONE);
		setLeftNavText("");
		setLeftNavDrawable(R.drawable.contact_add_selecter);
		titleRightIcon.setVisibility(View.GONE);
		navLeftLayout.setEnabled(true);
		navLeftText.setEnabled(true);
	}

	/** 拨号方式设置弹框 **/
	private void initCallSettingDialog() {
		// A new dialog is built on each call. The stored preferences pick the checked radio button
		// before the listener is attached, so setting it here does not fire the change listener.
		callSettingDialog = new Dialog(mActivity, R.style.CommonDialogStyle);
		View view = View.inflate(mActivity, R.layout.kc_call_setting, null);
		TextView tv_call_setting = (TextView)view.findViewById(R.id.tv_call_setting_content);
		tv_call_setting.setText(Html.fromHtml("<font color='#212121'>智能拨打</font><font color='#fe5a18'> (推荐)</font>"));
		rg_call_seting = (RadioGroup)view.findViewById(R.id.rg_call_setting);
		view.findViewById(R.id.rb_call_back);
		view.findViewById(R.id.rb_call_soft);
		view.findViewById(R.id.rb_call_can);
		view.findViewById(R.id.rb_call_hand);
		view.findViewById(R.id.rb_call_back_layout).setOnClickListener(this);
		view.findViewById(R.id.rb_call_soft_layout).setOnClickListener(this);
		view.findViewById(R.id.rb_call_can_layout).setOnClickListener(this);
		view.findViewById(R.id.rb_call_hand_layout).setOnClickListener(this);
		// Manual dialing "1" wins over userDialValue. Otherwise 1 checks soft, 2 checks can and 3
		// (the default) checks callback; any other value leaves no button checked.
		String handValue = KcUserConfig.getString(mActivity, "hand_userdialvalue", "0");
		String dialMode = KcUserConfig.getString(mActivity, "userDialValue", "3");
		if ("1".equals(handValue)) {
			rg_call_seting.check(R.id.rb_call_hand);
		} else if ("1".equals(dialMode)) {
			rg_call_seting.check(R.id.rb_call_soft);
		} else if ("2".equals(dialMode)) {
			rg_call_seting.check(R.id.rb_call_can);
		} else if ("3".equals(dialMode)) {
			rg_call_seting.check(R.id.rb_call_back);
		}
		rg_call_seting.setOnCheckedChangeListener(new DialCallSettingChangeListener(this));
		callSettingDialog.setContentView(view);
		callSettingDialog.setCanceledOnTouchOutside(true);
		callSettingDialog.setCancelable(true);

		Window window = callSettingDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		lp.x = 0;
		// Pinned 38 dp below the top, full width, 291 dp tall; at density 2.0 that is y = 76 px
		// and height = 582 px.
		lp.y = (int) (38 * GlobalVariables.density);

		lp.width = GlobalVariables.screenWidth; // 宽高可设置具体大小
		lp.height = (int) (291 * GlobalVariables.density);
		lp.alpha = 1.0f; // 透明度
		window.setAttributes(lp);
	}

	/** 根据拨号方式设置右侧文字 **/
	private void refreshDialType() {

		// Sets the right nav label from the same preferences as the dialog: manual "1",
		// userDialValue 1, 3 (default), or any other value, where canDirectDial picks between
		// direct and call-back.
		String handDial = KcUserConfig.getString(mActivity, "hand_userdialvalue", "0");
		String dialMode = KcUserConfig.getString(mActivity, "userDialValue", "3");
		if ("1".equals(handDial)) {
			setRightNavText(resources.getString(R.string.call_dial_my));
		} else if ("1".equals(dialMode)) {
			setRightNavText(resources.getString(R.string.call_dial));
		} else if ("3".equals(dialMode)) {
			setRightNavText(resources.getString(R.string.call_back));
		} else {
			if (KcUtil.canDirectDial(mActivity)) {
				setRightNavText(resources.getString(R.string.call_dial));
			} else {
				setRightNavText(resources.getString(R.string.call_back));
			}
		}
	}

	/** 隐藏键盘 **/
	private InputMethodManager inputMethodManager;

	private void hideSoftInput() {
		// The touch listener and the explicit hide keep the system soft keyboard closed, together
		// with the TYPE_NULL input type set earlier.
		dialInput.setOnTouchListener(new DialInputTouchListener(this));

		// 隐藏系统输入法
		inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(dialInput.getWindowToken(), 0);
	}

	/**
	 * Set from the launch intent's "callNumber" extra; it may be null when the extra is missing,
	 * which onResume checks for.
	 */
	private String pendingCallNumber = "";

	/** 系统消息弹框按钮点击 **/
	private void onSysMsgButtonClick(String type, String target, String url, Dialog dialog) {
		// Cancels the dialog and logs an analytics event. Type "in" opens the url inside the app,
		// "out" opens it externally, and any other type only closes the dialog.
		dialog.cancel();
		MobclickAgent.onEvent(mActivity, "Pro_AdvertismentDefine");
		if (type.equals("in")) {
			KcUtil.openInAppLink(url, mActivity, 0, null);
		} else if (type.equals("out")) {
			KcUtil.openExternalLink(url, mActivity);
		}
	}

	/** 获取弹窗提示信息 **/
	private View buildDialog(String title, String context, String text, final String type, final String target, final String url) {
		// Builds a new system-message dialog on each call and points the systemDialog field at it.
		// The window is sized like the new-user dialog, with 25 dp extra height, and
		// slideAnimation is replaced with a slide-down of that height.
		systemDialog = new Dialog(mActivity, R.style.CommonDialogStyle);
		View view = View.inflate(mActivity, R.layout.system_dlog, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dlog_title);
		TextView tv_context = (TextView) view.findViewById(R.id.tv_dlog_content);
		tv_title.setText(title);
		tv_context.setText(context);
		Button btn_obtain = (Button) view.findViewById(R.id.btn_dlog_obtain);
		btn_obtain.setText(text);
		// The button's listener captures type, target and url, and routes the click back through
		// the static onSysMsgButtonClick bridge.
		btn_obtain.setOnClickListener(new DialSysMsgClickListener(this, type, target, url));
		systemDialog.setContentView(view);
		systemDialog.setCanceledOnTouchOutside(true);
		systemDialog.setCancelable(true);
		Window window = systemDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		lp.x = 0;
		lp.y = 0;
		lp.width = GlobalVariables.screenWidth; // 宽高可设置具体大小
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// 重新测量
		view.measure(w, h);
		// Example: a measured height of 300 px at density 2.0 gives a window height of 350 px, and
		// the slide starts at −350.
		lp.height = view.getMeasuredHeight() + (int) (25 * GlobalVariables.density);
		lp.alpha = 1.0f; // 透明度
		window.setAttributes(lp);
		slideAnimation = new TranslateAnimation(0, 0, -lp.height, 0);
		slideAnimation.setDuration(500);
		return view;
	}

	/**
	 * 显示系统弹框
	 * 
	 * @param title
	 * @param context
	 * @param text
	 * @param type
	 * @param target
	 * @param url
	 */
	public void showSystemDialog(String title, String context, String text, String type, String target, String url) {
		// A new system message is dropped while one is already showing. Build and show errors are
		// printed and swallowed, so a failed dialog does not stop the caller.
		if (systemDialog == null || !systemDialog.isShowing()) {
			try {
				mDialogView = buildDialog(title, context, text, type, target, url);
				mDialogView.startAnimation(slideAnimation);
				systemDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Text from "JKey_BindPhoneNumberHint"; when the phone is not bound and the value is empty, a
	 * built-in fallback hint is used.
	 */
	private String bindPhoneHint;

	/** 新人弹框提示 **/
	public void showNewPeopleDialog() {
		// The view slides down as the dialog shows; the cancel listener is attached after show and
		// handles a tap outside or a back press.
		if (newPeopleDialog == null || !newPeopleDialog.isShowing()) {
			newPeopleView.startAnimation(slideAnimation);
			newPeopleDialog.show();
			newPeopleDialog.setOnCancelListener(new DialNewPeopleCancelListener(this));
		}
	}

	/** 显示拨号设置弹窗 **/
	public void showCallSetting(boolean isShowCall) {
		// Passing true always shows the dialog; false only dismisses it if it exists and is
		// showing.
		if (isShowCall) {
			callSettingDialog.show();
		} else {
			if (callSettingDialog != null && callSettingDialog.isShowing()) {
				callSettingDialog.dismiss();
			}
		}
	}

	/**
	 * 返回是否需要提示升级
	 * 
	 * @return
	 */
	public boolean shouldShowUpgradeTip() {
		// 从系统文件读取本地保存的升级提醒次数以及提示升级的日期
		// currentTimes 本地保存的提醒次数
		// day 提示升级的日期
		// today 当前的日期
		int currentTimes = 0;
		boolean isHave = false;
		// "jkey_upgradetipsnumber" must hold an integer string; Integer.parseInt throws
		// NumberFormatException otherwise, and nothing here catches it.
		int showCount = Integer.parseInt(KcUserConfig.getString(mActivity, "jkey_upgradetipsnumber"));
		String day = "";
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		day = KcUserConfig.getString(mActivity, "jkey_upgrade_day");
		// On the first ever call, today's date is saved so the comparison below matches.
		if (day.length() == 0) {
			day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			KcUserConfig.putString(mActivity, "jkey_upgrade_day", day);
		}
		// A new day saves today's date and resets the counter to 0; the same day reads the
		// counter.
		if (!today.equals(day)) {
			today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			KcUserConfig.putString(mActivity, "jkey_upgrade_day", today);
			KcUserConfig.putInt(mActivity, "jkey_upgradecurrenttipsnumber", 0);
		} else {
			currentTimes = KcUserConfig.getInt(mActivity, "jkey_upgradecurrenttipsnumber");
		}
		// 如果此时提醒次数没有达到系统下发的次数则继续增加提醒次数并且返回true
		// 反之返回false;
		if (currentTimes < showCount) {
			// Example: with showCount 2 the first two calls of a day return true and raise the
			// counter to 1, then 2; the third returns false until the date changes.
			KcUserConfig.putInt(mActivity, "jkey_upgradecurrenttipsnumber", currentTimes + 1);
			isHave = true;
		} else {
			isHave = false;
		}
		return isHave;

	}

	/** 拨号页广告 Banner: 有广告时在 AdWidget 中轮播, 否则隐藏 */
	public void loadAdData(String ads) {
		// Parses the ad payload into items; an empty list hides the ad container.
		ArrayList<CzAdConfigItem> adList = AdManager.getInstance().parseAdList(ads);
		AdWidget adWidget = (AdWidget) getView().findViewById(R.id.dial_adwidget);
		if (adList.size() == 0) {
			getView().findViewById(R.id.rl_dial_ad).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.rl_dial_ad).setVisibility(View.VISIBLE);
			adWidget.addAdData(adList);
			// Auto-scroll is started twice, once with no argument and once with this fragment's
			// tag.
			adWidget.startAutoScroll();
			adWidget.startAutoScroll(tag);
		}
	}

}
