/*
 * Runs the launch sequence. It aborts if the package name does not match, sets the URI scheme for
 * the flavor, starts a config fetch, initialises SDKs, copies config.properties into AppConfig,
 * starts CzCoreService, and then runs the splash flow. On a first launch, or after a version
 * change detected in loadConfig, it creates a shortcut and posts msgOpenGuide. Otherwise it shows
 * the splash image and then either a splash ad with a two-second timeout or a fixed 1.5 s delay
 * before navigateAfter posts the open-main or open-login message. SplashHandler receives these
 * messages and reads private state through the static accessors.
 */
package com.dorlevel.netPhone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.service.StartSDK;
import com.dorlevel.service.CzCoreService;
import com.dianyou.api.promotesdk.DYPromoteOpenApi;
import com.gl.v100.AdManager;
import com.gl.v100.AdSdkManager;
import com.gl.v100.AppConfig;
import com.gl.v100.AppUtil;
import com.gl.v100.ContactCache;
import com.gl.v100.DeviceUtil;
import com.gl.v100.GlobalVariables;
import com.gl.v100.Logger;
import com.gl.v100.PhoneUtil;
import com.gl.v100.RequestManager;
import com.gl.v100.SplashHandler;
import com.gl.v100.SplashSdkInitListener;
import com.gl.v100.UserConfig;
import com.keepc.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

@SuppressLint("NewApi")
public class SplashActivity extends Activity implements SplashADListener {
	private Context context;
	/******** 日志 ********/
	private String logTag = "SplashActivity";
	// 用户点击机型dialog的确认操作
	private final char msgOpenMain = 1;
	// 防止用户多次启动MainActivity
	private final char msgOpenGuide = 2;
	// 用户肯定没登录的情况下
	private final char msgOpenLogin = 3;
	private final char msgAdTimeout = 4;
	private Handler handler;

	private View appLogo;

	private ImageView splashImage;

	private ViewGroup splashContainer;

	private String messageLink;
	
    public boolean useSplashAd = true;
    
    /**
     * The handler is built in the constructor, so it exists before any lifecycle callback posts to
     * it.
     */
    public SplashActivity(){
    		handler = new SplashHandler(this);
    }

	public static Context getContext(SplashActivity activity) {
		return activity.context;
	}

	public static View getAppLogo(SplashActivity activity) {
		return activity.appLogo;
	}
	
	/******** oncreat ********/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// 渠道包名检测
		if (!getApplication().getPackageName().equals(AppConfig.packageName)) {
			// A package name other than AppConfig.packageName finishes at once and skips every
			// other step.
			finish();
		} else {
			if (AppConfig.flavor.equals("4g")) {
				AppConfig.uriScheme = "fourgadspace://";
			}else if(AppConfig.flavor.equals("3g")) {
				AppConfig.uriScheme = "threegadspace://";
			}
			RequestManager.getInstance(context).fetchConfig(null);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 检查联通开屏广告开关
			if ("yes".equals(UserConfig.getString(context, "JKEY_IS_UNICON_SPLASH_AD")))
				useSplashAd = true;
			else 
				useSplashAd = false;

			// 初始化第三方SDK
			initSdks();

			// 加载配置参数
			this.loadConfig();

			startService(new Intent(this, CzCoreService.class));
			// 拉取联系人，记录启动日期，进入闪屏流程
			this.initSplashFlow();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initSdks() {
		FeedbackAPI.init(getApplication(), AppConfig.appContext.getString(R.string.feedback_key));
		// 检查应用中心，游戏中心是否调用
		if(DYPromoteOpenApi.get().checkSDKLoaded(this)){
			DYPromoteOpenApi.get().deleteGameCenterShortcut(this);
		}
		AdSdkManager.getInstance().init(this, new SplashSdkInitListener(this));
		// StartSDK is registered only when the stored flag is exactly "yes".
		if ("yes".equals(UserConfig.getString(context, "JKEY_ISSHOW_STARTSDK")))
			StartSDK.getInstance(this).registerApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 JPushInterface.onResume(this);
		 String registrationID = JPushInterface.getRegistrationID(context);
	     Log.i(logTag, "registrationID:" + registrationID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	private void initSplashFlow() {
		updateStartDay();
		// 更新通讯录数据
		if (ContactCache.contacts == null || ContactCache.contacts.size() == 0) {
			ContactCache
					.load(context);
			UserConfig.putInt(context,
					"ContactLocalNum", PhoneUtil
							.getLocalContactCount(context));
		}
		ContactCache.refresh();

		try {
			// 是否是首次启动
			if (UserConfig.getBoolean(context,
					"jkey_frist_login_app", true)) {
				// 创建快捷桌面
				AppUtil.createShortcut(context,
						getString(R.string.app_name),
						R.drawable.icon);
				UserConfig.putBoolean(context,
						"jkey_frist_login_app", false);
				// The guide path never sets a content view; the handler takes over from here.
				handler.sendEmptyMessage(msgOpenGuide);
			} else {
				setContentView(R.layout.splashregister);

				splashImage = (ImageView) findViewById(R.id.splash_image);
				appLogo = findViewById(R.id.app_logo);
				// The logo starts hidden. SplashHandler can reach it through getAppLogo.
				appLogo.setVisibility(View.GONE);
				AdManager.getInstance().showSplashImage(context, splashImage);
				if (useSplashAd) {
					// 2秒之后广告还没有拉取到，直接使用本地默认闪屏，防止用户卡在闪屏页面
					handler.sendEmptyMessageDelayed(msgAdTimeout, 2000);
					// 设置广告容器view
					splashContainer = (ViewGroup) findViewById(R.id.splash_container);
					// This activity is the ad listener. A dismissed ad or no ad at all leads to
					// navigateAfter(500).
					new SplashAD(this, splashContainer, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this);
				}else {
					navigateAfter(1500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void navigateAfter(int delay) {
		boolean isLogin = AppUtil.isLoggedIn(context);
		// recordInstall is called only for logged-in users, and only while
		// "recordinstall_with_uid" is on, which it is by default.
		if (isLogin && UserConfig.getBoolean(context, "recordinstall_with_uid", true))
			RequestManager.getInstance(context).recordInstall();
		if (isLogin) {
			handler.sendEmptyMessageDelayed(msgOpenMain, delay);
		} else {
			handler.sendEmptyMessageDelayed(msgOpenLogin, delay);
		}
	}
	
	public static Uri getMessageUri(SplashActivity activity) {
		return activity.handleIntent();
	}

	private Uri handleIntent() {
		Intent splash_intent = getIntent();
		messageLink = splash_intent.getStringExtra("messagelink");
		// A non-empty "messagelink" extra opens that link and finishes the splash. The intent's
		// data URI, which may be null, is returned either way.
		if(messageLink!=null&&messageLink.length()>0){
			AppUtil.openLink(context, messageLink,null);
			finish();
		}
		return splash_intent.getData();
	}

	/**
	 * 加载配置
	 */
	private void loadConfig() {
		AppUtil.init(this);
		GlobalVariables.phoneModel = Build.MODEL;
		Logger.log(logTag, ("手机型号:"+GlobalVariables.phoneModel));
		GlobalVariables.deviceId = DeviceUtil.getDeviceId(context);
		Properties pro = new Properties();
		try {
			// If the asset cannot be read, the stack trace is printed and every property below
			// falls back to its default.
			pro.load(getAssets().open("config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// hideBalance is true when "isshowbalanceb" is "no" or absent. showContactWx is true
		// unless "contact_wx" holds something other than "yes".
		AppConfig.hideBalance = "no".equals(pro.getProperty("isshowbalanceb","no"));
		AppConfig.showContactWx = "yes".equals(pro.getProperty("contact_wx","yes"));
		AppConfig.invite = pro.getProperty("inviete", "5");
		AppConfig.versionName = AppUtil.getVersionName(context);
		UserConfig.putString(context, "invited", AppConfig.invite);
		
		// A version name that differs from the stored "DfineV" is saved and re-arms the
		// first-launch flag.
		if (!AppConfig.versionName.equals(UserConfig.getStringOrDefault(context,"DfineV", ""))) {
			UserConfig.putString(context, "DfineV", AppConfig.versionName);
			UserConfig.putBoolean(context,
					"jkey_frist_login_app", true);
		}
		
		// Debug logging is on only when "istestv" is "yes".
		boolean isTestV = pro.getProperty("istestv", "no").equals("yes");
		Logger.setDebug(isTestV);
		pro.clear();
	}

	@SuppressLint("NewApi")
	public void updateStartDay() {
		int oldDay = UserConfig.getInt(context, "NOW_START_TIME");
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
		// Compares day-of-year values, so any change of day sets the flag. For example, stored 45
		// and today 46 gives 1, and 365 against 1 at a year change gives 364; the same day gives 0
		// and leaves the flag alone.
		if (Math.abs(currentDay - oldDay) >= 1) {
			UserConfig
					.putBoolean(context, "Jkey_Show_message_bounced", true);
		}
		UserConfig
				.putInt(context, "NOW_START_TIME", currentDay);
	}
	
	@Override
	public void onADClicked() {
		
	}

	@Override
	public void onADDismissed() {
		navigateAfter(500);
	}

	@Override
	public void onADPresent() {
		
	}

	@Override
	public void onNoAD(int errorCode) {
		navigateAfter(500);
	}
}
