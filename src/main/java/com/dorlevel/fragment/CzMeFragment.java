/*
 * Builds the profile tab. onActivityCreated binds the rows and sends every tap to onClick. It
 * shows a red dot when a stored flag is set and the shared MessageCache holds messages, then asks
 * RequestManager for data, with replies going to this fragment's handler. onResume refreshes the
 * avatar and the user name, and onHiddenChanged shows or hides the love and game rows from stored
 * URL values. MessageLoadTask fetches messages on a worker thread, then on the main thread may
 * turn on the red dot and open a bulletin, gated by messagePattern. loadDiscoverAd fills the
 * discover row and keeps the parsed ads for the discover screen.
 */
package com.dorlevel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.discover.CzDiscoverActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.me.CzBalanceActivity;
import com.dorlevel.me.CzDisplayPhonoActivity;
import com.dorlevel.me.CzHelpFeedActivity;
import com.dorlevel.me.CzUserDataActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.gl.v100.AdManager;
import com.gl.v100.AppGlobals;
import com.gl.v100.AvatarUtil;
import com.gl.v100.CzUtils;
import com.gl.v100.JsonUtil;
import com.gl.v100.MeFragmentHandler;
import com.gl.v100.MessageCache;
import com.gl.v100.PrefsUtil;
import com.gl.v100.RequestManager;
import com.gl.v100.RichMessageItem;
import com.gl.v100.RichMessageNotice;
import com.gl.v100.WebLauncher;
import com.keepc.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CzMeFragment extends CzBaseFragment implements View.OnClickListener {
	/**
	 * Host activity, cast in onActivityCreated and used to toggle the red dot on the bottom
	 * indicator; it is null before that, and onClick and MessageLoadTask both dereference it.
	 */
	private CzMainActivity mainActivity;
	private RelativeLayout informationLayout, rechargeLayout, loveLayout,
			gameLayout;
	private RelativeLayout balanceLayout, helpLayout, aboutLayout, msgLayout;
	private View discoverLayout;
	private TextView userName;
	private TextView gameTitle;
	private ImageView settingsImage, redHatImage;
	private ImageView userGotoImage;
	/**
	 * Filled by loadDiscoverAd and put into the discover screen's intent; it is still null if
	 * loadDiscoverAd has not run, and then the extra is null.
	 */
	private ArrayList<CzAdConfigItem> adList;
	private RelativeLayout openToShowLayout;
	private ImageView userImage;
	private TextView discoverInfo;
	private ImageView discoverImage;
	/** 消息弹窗配置 */
	private String messagePattern;
	/**
	 * Given to RequestManager and MessageCache so that their replies are delivered back to this
	 * fragment.
	 */
	Handler handler = new MeFragmentHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the root element of cz_me_layout are
		// not applied.
		View rootView = inflater.inflate(R.layout.cz_me_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// From API 21 the top spacer view is shown; below that it is removed from layout.
		if(Build.VERSION.SDK_INT >= 21){
			getView().findViewById(R.id.me_top_v).setVisibility(View.VISIBLE);
		}else{
			getView().findViewById(R.id.me_top_v).setVisibility(View.GONE);
		}
		// Read here, before any MessageLoadTask can reach shouldShowMessageDialog. A null value or
		// any value other than "0", "1" and "-1" falls into the counter branch there.
		messagePattern = PrefsUtil.getString(activity, "MESSAGE_PATTERN_BOX");
		mainActivity = (CzMainActivity) getActivity();
		// Must run before the red dot check below, because redHatImage is assigned in initViews.
		initViews();
		// 展示提示消息红点
		if (PrefsUtil.getBoolean(getActivity(), "jkey_show_message_me", false)
				&& MessageCache.messages.size() > 0) {
			redHatImage.setVisibility(View.VISIBLE);
			mainActivity.indicator.isShowMeRedHot(true);
		}
		// The reply is delivered to handler and is not handled in this method.
		RequestManager.getInstance(activity).requestData(handler);
	}

	/**
	 * Looks up every row from the inflated view and sends all taps to onClick, which tells them
	 * apart by view id. The discover text and image are looked up later in loadDiscoverAd, and the
	 * arrow icon is tinted white.
	 */
	private void initViews() {
		informationLayout = (RelativeLayout) getView().findViewById(
				R.id.me_information_layout);
		balanceLayout = (RelativeLayout) getView().findViewById(
				R.id.me_balance_layout);
		helpLayout = (RelativeLayout) getView().findViewById(
				R.id.me_help_layout);
		aboutLayout = (RelativeLayout) getView()
				.findViewById(R.id.me_about_layout);
		discoverLayout = getView().findViewById(R.id.me_discover_layout);
		userName = (TextView) getView().findViewById(R.id.me_uesr_name);
		openToShowLayout = (RelativeLayout) getView().findViewById(
				R.id.me_open_toshow);
		userImage = (ImageView) getView().findViewById(R.id.me_user_img);
		rechargeLayout = (RelativeLayout) getView().findViewById(
				R.id.me_rechage_layout);
		loveLayout = (RelativeLayout) getView()
				.findViewById(R.id.me_love_layout);
		gameLayout = (RelativeLayout) getView()
				.findViewById(R.id.me_game_layout);
		gameTitle = (TextView) getView().findViewById(R.id.me_game_title);
		settingsImage = (ImageView) getView().findViewById(R.id.me_set_img);
		redHatImage = (ImageView) getView().findViewById(R.id.me_redhat);
		msgLayout = (RelativeLayout) getView().findViewById(R.id.me_msg_ll);
		userGotoImage = (ImageView) getView().findViewById(R.id.me_user_goto);
		userGotoImage.setImageDrawable(CzUtils.getTintedDrawable(activity,
				R.drawable.go_to_img, R.color.white));
		informationLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		openToShowLayout.setOnClickListener(this);
		discoverLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		loveLayout.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		settingsImage.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		getView().findViewById(R.id.me_test_layout).setOnClickListener(this);
	}

	/**
	 * Runs only when the fragment is hidden or shown again, not on first display, so both rows
	 * keep their layout defaults until the first toggle.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Any stored value shorter than 10 characters counts as missing and hides the row. For
		// example, a 9-character value hides it and a 10-character value shows it; when tapped,
		// the value is appended to AppGlobals.baseUrl.
		if (PrefsUtil.getString(activity, "JKEY_LOVE_URL").length() < 10) {
			loveLayout.setVisibility(View.GONE);
		} else {
			loveLayout.setVisibility(View.VISIBLE);
		}
		String gameApkUrl = PrefsUtil.getString(activity, "game_center_url");
		if (gameApkUrl.length() < 10) {
			gameLayout.setVisibility(View.GONE);
		} else {
			JSONObject jsonObject;
			try {
				// The stored value is JSON after a "wap?param=" prefix. Stripping the prefix lets
				// it parse: "wap?param={\"title\":\"Games\"}" becomes {"title":"Games"}, and the
				// row title becomes Games. On a parse error the trace is printed and the row is
				// still shown with its previous title.
				gameApkUrl = gameApkUrl.replace("wap?param=", "");
				jsonObject = new JSONObject(gameApkUrl);
				String titleText = JsonUtil.getString(jsonObject,
						"title");
				gameTitle.setText(titleText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			gameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows only the first parsed ad: its title goes into the info text and its image into the
	 * icon. With no ads the image is hidden and the text is left unchanged. getView() must be
	 * non-null, so this only works after the view exists.
	 */
	public void loadDiscoverAd(String adDataString) throws Exception {
		discoverInfo = (TextView) getView().findViewById(R.id.me_discover_info);
		discoverImage = (ImageView) getView()
				.findViewById(R.id.me_discover_img);
		adList = AdManager.getInstance().parseAdList(adDataString);
		if (adList.size() > 0) {
			CzAdConfigItem adItem = adList.get(0);
			discoverInfo.setText(adItem.title);
			AdManager.getInstance().loadImage(discoverImage, adItem.imageUrl);
		}else{
			discoverImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by every branch; rows handled by jumpByCode or WebLauncher leave it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.me_information_layout:// 用户资料
			intent.setClass(getActivity(), CzUserDataActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.me_rechage_layout:// 话费充值
			// Recharge, settings and messages navigate through CzUtils.jumpByCode with a code
			// string instead of an explicit activity class.
			CzUtils.jumpByCode(activity, "2000", null);
			break;
		case R.id.me_love_layout:// 公益
			MobclickAgent.onEvent(activity, "Czme_love");
			WebLauncher.openUrl(
					AppGlobals.baseUrl
							+ PrefsUtil.getString(activity, "JKEY_LOVE_URL"), activity, 0, null);
			break;
		case R.id.me_game_layout:// 游戏
			MobclickAgent.onEvent(activity, "Czme_game");
			WebLauncher.openUrl(
					AppGlobals.baseUrl
							+ PrefsUtil.getString(activity, "game_center_url"), activity, 0, null);
			break;
		case R.id.me_set_img:// 设置
			CzUtils.jumpByCode(activity,
					"3011", null);
			break;
		case R.id.me_msg_ll:// 个人消息
			// The stored flag is cleared along with both red dots, so the dot does not come back
			// on the next onActivityCreated.
			PrefsUtil.putBoolean(getActivity(), "jkey_show_message_me", false);
			redHatImage.setVisibility(View.GONE);
			mainActivity.indicator.isShowMeRedHot(false);
			CzUtils.jumpByCode(activity, "4002",
					null);
			break;
		case R.id.me_discover_layout:// 发现
			intent.setClass(getActivity(), CzDiscoverActivity.class);
			// An ArrayList matches the Serializable overload of putExtra, so the whole list
			// travels with the intent.
			intent.putExtra("adList", adList);
			getActivity().startActivity(intent);
			break;
		case R.id.me_balance_layout:// 余额详情
			MobclickAgent.onEvent(activity, "Acc_Balance");
			intent.setClass(getActivity(), CzBalanceActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.me_open_toshow:// 公开显号
			MobclickAgent.onEvent(activity, "Me_ToShow");
			intent.setClass(getActivity(), CzDisplayPhonoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.me_help_layout:// 帮助与反馈
			MobclickAgent.onEvent(activity, "Me_HelpFeed");
			intent.setClass(getActivity(), CzHelpFeedActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.me_about_layout:// 关于
			MobclickAgent.onEvent(activity, "Me_About");
			intent.setClass(getActivity(), CzAboutActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.me_test_layout:// 测试入口
			WebLauncher.openUrlWithTitle("http://172.16.1.72/client", "测试", mainActivity, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on every return to the fragment, so avatar and name edits made in other screens show
	 * up. A saved avatar is drawn as a rounded drawable with corner radius 360 and margin 5; with
	 * no avatar the default user image is used. An empty name shows the placeholder string.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Bitmap userIcon = AvatarUtil.loadAvatar(activity,
				AvatarUtil.getAvatarPath(activity));
		if (userIcon != null) {
			userImage.setBackgroundDrawable(new RoundedBitmapDisplayer.RoundedDrawable(userIcon, 360,
					5));
		} else {
			userImage.setBackgroundResource(R.drawable.call_user_img);
		}
		String userNameStr = PrefsUtil.getString(activity, "JKEY_USER_NAME");
		userName.setText(TextUtils.isEmpty(userNameStr) ? AppGlobals.appContext
				.getString(R.string.user_no_tv) : userNameStr);
	}

	/**
	 * 展示消息弹窗
	 * 
	 * @param messages
	 * @throws Exception
	 */
	private void showMessageDialog(ArrayList<ArrayList<Object>> messages,
			boolean isNewRichMessage) throws Exception {
		// Uses only the first message. Its entry 0 is cast to RichMessageNotice, and entry 1 to a
		// list whose first RichMessageItem is shown. It returns quietly on a null or empty outer
		// list, a null message, a null notice or an empty item list. A wrong element type throws
		// ClassCastException to the caller.
		if (messages != null && messages.size() != 0) {
			CzMainActivity activity = (CzMainActivity) getActivity();
			ArrayList<Object> richmedia = messages.get(0);
			if (richmedia == null) {
				return;
			}
			RichMessageNotice notice = (RichMessageNotice) richmedia.get(0);
			if (notice == null) {
				return;
			}
			ArrayList<RichMessageItem> list = (ArrayList<RichMessageItem>) richmedia.get(1);
			if (list.size() == 0) {
				return;
			}
			RichMessageItem item = list.get(0);
			// The bounce flag is set before shouldShowMessageDialog reads it, so under pattern "1"
			// a new rich message is shown once.
			if (isNewRichMessage) {
				PrefsUtil.putBoolean(getActivity(), "Jkey_Show_message_bounced",
						true);
			}
			if (notice != null && item != null) {
				// shouldShowMessageDialog runs whether or not the notice is valid. Its side
				// effects therefore happen even when nothing is displayed: clearing the flag under
				// "1", or using up one count.
				boolean isValid = CzUtils
						.isValid(notice.getValidity());
				if (shouldShowMessageDialog()) {
					if (isValid) {
						/** 显示消息 */
						activity.showBulletin(item, notice);
					}
				}
			}
		}
	}
	/**
	 * Besides deciding, this method changes stored state. Pattern "1" clears the flag on every
	 * call, and its default is true, so the first call on a fresh install returns true. The
	 * counter branch decrements SHOW_MSG_DIALOG_NUM: a stored 3 returns true and stores 2, while a
	 * stored 0 returns false and stays 0.
	 */
	private boolean shouldShowMessageDialog(){
		/**
		 * 消息弹窗策略
		 * -1 	每次显示
		 * 0	不显示
		 * 1	弹窗标记存在时显示一次，随后清除标记
		 * 其他	剩余弹窗次数大于0时显示，并减少一次
		 */
		boolean shouldDialogShow = false;
		if(!"0".equals(messagePattern)){
			if("1".equals(messagePattern)){
				shouldDialogShow = PrefsUtil.getBoolean(getActivity(),
						"Jkey_Show_message_bounced", true);
				PrefsUtil.putBoolean(getActivity(), "Jkey_Show_message_bounced", false);
			}else if("-1".equals(messagePattern)){
				//显示消息框
				shouldDialogShow = true;
			}else{
				
				int messageNum = PrefsUtil.getInt(activity, "SHOW_MSG_DIALOG_NUM");
				if(messageNum>0){
					PrefsUtil.putInt(activity, "SHOW_MSG_DIALOG_NUM", messageNum-1);
					shouldDialogShow = true;
				}
			}
		}
		return shouldDialogShow;
	}

	/**
	 * Runs on the fragment's activity, handler and views, which are all set in onActivityCreated;
	 * doInBackground runs on a worker thread and onPostExecute on the main thread.
	 */
	public class MessageLoadTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Read once when the task is constructed, not when it executes.
		 */
		boolean isNewRichMessage = PrefsUtil.getBoolean(activity, "kc_is_new_richmessage", false);

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Void... params) {
			return loadMessages(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Unchecked cast; the result is null when the cache already held messages or a fetched
			// entry was null.
			handleMessages((ArrayList<ArrayList<Object>>) result);
		}

		/**
		 * Fetches only when the shared cache is empty, so the size passed as an argument is always
		 * 0 here. It reads MessageCache.messages straight after the call. It returns null if any
		 * entry is null; otherwise it returns the cache list itself, not a copy.
		 */
		protected ArrayList<ArrayList<Object>> loadMessages(Void... params) {
			ArrayList<ArrayList<Object>> list = null;
			if(MessageCache.messages.size() == 0){
				MessageCache.fetchMessages(activity, handler,
						(MessageCache.messages != null) ? MessageCache.messages.size() : 0, 1);
				ArrayList<ArrayList<Object>> LastServerMessage = MessageCache.messages;
				if (LastServerMessage.size() > 0) {
					for (int i = 0; i < LastServerMessage.size(); i++) {
						if (LastServerMessage.get(i) == null) {
							return list;
						}
					}
				}
				list = LastServerMessage;
			}
			return list;
		}

		/**
		 * If the new-message flag was set and the cache is not empty, both red dots are turned on.
		 * Both flags are stored so the dot survives into the next onActivityCreated and the
		 * pattern "1" gate opens. Any exception, including one from showMessageDialog, is printed
		 * and dropped.
		 */
		protected void handleMessages(ArrayList<ArrayList<Object>> messages) {
			super.onPostExecute(messages);
			try {
				if (isNewRichMessage) {
					if (MessageCache.messages.size() > 0) {
						mainActivity.indicator.isShowMeRedHot(true);
						PrefsUtil.putBoolean(getActivity(),
								"Jkey_Show_message_bounced", true);
						PrefsUtil.putBoolean(getActivity(),
								"jkey_show_message_me", true);
						redHatImage.setVisibility(View.VISIBLE);
					}
				}
				showMessageDialog(messages, isNewRichMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
