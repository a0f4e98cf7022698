/*
 * Shows the discover tab as a web page in a MyWebView, with pull-to-refresh and left and right
 * title-bar ads. onActivityCreated binds the views, configures WebSettings, and picks a cache mode
 * from the network type. It then applies stored ad data and starts the page behind a loading
 * panel. The download listener, web clients, scroll listener and error-click listener are all
 * built with this fragment, and the static accessors give them its handler, web view, timeout,
 * timer, pending and current URL, and swipe container. handleMessage reacts to delayed
 * fragmentHandler messages by starting the loading animation or switching between the loading,
 * error and web panels.
 */
package com.dorlevel.html;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlevel.fragment.CzBaseFragment;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.widgets.MySwipeRefreshLayout;
import com.dorlevel.widgets.MyWebView;
import com.gl.v100.AdManager;
import com.gl.v100.CzUtils;
import com.gl.v100.DeviceInfo;
import com.gl.v100.FoundDownloadListener;
import com.gl.v100.FoundErrorClickListener;
import com.gl.v100.FoundScrollListener;
import com.gl.v100.FoundWebChromeClient;
import com.gl.v100.FoundWebViewClient;
import com.gl.v100.LogUtil;
import com.gl.v100.NetUtil;
import com.gl.v100.PrefsUtil;
import com.keepc.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;

public class CzFoundFragment extends CzBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * The page index goes into the arguments so that it survives fragment recreation; getIndex
     * returns 0 when the key is absent.
     */
    public static CzFoundFragment newInstance(int page) {
        CzFoundFragment fragment = new CzFoundFragment();
        Bundle args = new Bundle();
        args.putInt("index", page);
        fragment.setArguments(args);
        return fragment;
    }

    public int getIndex() {
        return getArguments().getInt("index", 0);
    }

	private static final String TAG = "WeiViewActivity";

    private MyWebView webView;
	int loadCount = 0;
	private long timeout = 15000;
	private LinearLayout loadLayout, errorLayout;
	private ImageView loadImage;
	private TextView loadText;
	private View rootView;
	private AnimationDrawable loadingAnimation;
	Timer pollTimer;
	public TextView titleText;
	private final char pageMode = 'B';
	private final char flagA = 0x190;
	private final char flagB = 0x65;
	String status = "valid";
	private MySwipeRefreshLayout swipeContainer;

	private ArrayList<CzAdConfigItem> adItems;

	private String pendingUrl;

	private String currentUrl = "";

	/**
	 * Set in loadAdData from the ad titled "right" (leftAd from "left"); it stays null when no ad
	 * matches, and the null is passed to openAd on tap.
	 */
	private CzAdConfigItem rightAd = null;

	private CzAdConfigItem leftAd = null;

	private Timer timer;

    /**
     * These static accessors do no checks; webView and swipeContainer are null until
     * onActivityCreated has run.
     */
    public static Handler getHandler(CzFoundFragment fragment) {
        return fragment.fragmentHandler;
    }

    public static Activity getHostActivity(CzFoundFragment fragment) {
        return fragment.activity;
    }

    public static MyWebView getWebView(CzFoundFragment fragment) {
        return fragment.webView;
    }

    public static long getTimeout(CzFoundFragment fragment) {
        return fragment.timeout;
    }

    public static void setTimer(CzFoundFragment fragment, Timer timer) {
        fragment.timer = timer;
    }

    public static Timer getTimer(CzFoundFragment fragment) {
        return fragment.timer;
    }

    public static void setPendingUrl(CzFoundFragment fragment, String url) {
        fragment.pendingUrl = url;
    }

    public static String getPendingUrl(CzFoundFragment fragment) {
        return fragment.pendingUrl;
    }

    public static void setCurrentUrl(CzFoundFragment fragment, String url) {
        fragment.currentUrl = url;
    }

    public static String getCurrentUrl(CzFoundFragment fragment) {
        return fragment.currentUrl;
    }

    public static MySwipeRefreshLayout getSwipeContainer(CzFoundFragment fragment) {
        return fragment.swipeContainer;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with attachToRoot false, so the container supplies layout params without adding
		// the view.
		View rootView = inflater.inflate(R.layout.fragment_mall, container, false);
        try {
            // Requests hardware acceleration for the whole host window from API 11; any failure is
            // ignored and loading continues.
            if (Build.VERSION.SDK_INT >= 11) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = this.getView();
		initTitleBar(rootView);
		titleBarText.setText("发现");
		titleText = (TextView) rootView.findViewById(R.id.sys_title_txt);
		webView = (MyWebView) rootView.findViewById(R.id.cz_webview);
		// The web view starts hidden; the loading and error panels take its place until
		// handleMessage or the clients switch them.
		webView.setVisibility(View.GONE);
		loadImage = (ImageView) rootView.findViewById(R.id.load_img);
		loadImage.setImageResource(R.drawable.cz_loading);
		// The cast requires cz_loading to be an animation-list; the animation starts only when
		// H_GET_FOCUS_DELAY arrives.
		loadingAnimation = (AnimationDrawable) loadImage.getDrawable();
		loadText = (TextView) rootView.findViewById(R.id.load_text);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.load_error_ayout);
		swipeContainer = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

		loadText.setText("正在加载");

		errorLayout.setOnClickListener(errorClickListener);

		swipeContainer.setOnRefreshListener(this);

		swipeContainer.setTouchSlop(50);

		swipeContainer.setTag(true);
		webView.setScrollViewListener(new FoundScrollListener(this));
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);

		// File URLs are kept from reaching other origins, while JavaScript, DOM storage,
		// databases, app cache and geolocation are on. The cache directory serves as both the app
		// cache path and the geolocation database path.
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(16);
        webSettings.setGeolocationEnabled(true);
		webSettings.setSupportZoom(false);
		// 按网络类型选择缓存模式
		int netType = NetUtil
				.getNetworkType(activity);
		LogUtil.debug(TAG, "netType = " + netType);
		// Maps the codes from NetUtil.getNetworkType: 0 reads the cache before the network, 1
		// never reads the cache, and any other code uses the default policy.
		switch (netType) {
		case 0:
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			break;
		case 1:
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			break;
		default:
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			break;
		}
		// Ads are applied before the page starts loading.
		loadAdData(PrefsUtil.getString(activity, "jkey_addata_discover"));
		loadFoundPage();
	}

	/**
	 * Strings shorter than 3 characters count as no ads and leave both slots null. Each ad is
	 * matched by title, with "left" and "right" filling the slots; a later match replaces an
	 * earlier one and other titles are ignored. URLs ending in ".gif" or ".GIF" load as animated
	 * GIFs through Glide, so "a.gif" animates while "a.Gif" goes to AdManager.
	 */
	public void loadAdData(String ads) {
		if(ads.length() >= 3){
			adItems = AdManager.getInstance().parseAdList(ads);
			for (CzAdConfigItem item : adItems) {
				if ("left".equals(item.title)) {
					leftAd = item;
				} else if ("right".equals(item.title)) {
					rightAd = item;
				}
			}


            if (rightAd != null && !TextUtils.isEmpty(rightAd.title)) {
				showRightImage(R.color.white);
                if (rightAd.imageUrl.endsWith(".gif") || rightAd.imageUrl.endsWith(".GIF")) {
                    Glide.with(getActivity()).load(rightAd.imageUrl).asGif().into(rightImage);
                }
                else {
                    AdManager.getInstance().loadImage(rightImage, rightAd.imageUrl);
                }
			}
			if (leftAd != null && !TextUtils.isEmpty(leftAd.title)) {
				showLeftImage(R.color.white);
                if (leftAd.imageUrl.endsWith(".gif") || leftAd.imageUrl.endsWith(".GIF")) {
                    Glide.with(getActivity()).load(leftAd.imageUrl).asGif().into(leftImage);
                }
                else {
                    AdManager.getInstance().loadImage(leftImage, leftAd.imageUrl);
                }
			}
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Clears the web view's cache and stored data when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        clearWebCache();
	}

	@Override
	public void onClick(View v) {
	}
    @Override
    public void onResume() {
        super.onResume();
    }

	/**
	 * Logs an analytics event and opens the left ad; unlike onRightClick, it does not call the
	 * base implementation first.
	 */
	@Override
	protected void onLeftClick() {
		 MobclickAgent.onEvent(activity, "CzFound_Recharge");
			AdManager.getInstance().openAd(leftAd, activity);
	}
	@Override
	protected void onRightClick() {
		super.onRightClick();
		MobclickAgent.onEvent(activity, "CzFound_RightJump");
		AdManager.getInstance().openAd(rightAd,
				activity);
	}
	/**
	 * Shows the loading panel, then loads the stored discover URL as rewritten by
	 * CzUtils.buildUrl. The listener and clients are attached in the same call, and
	 * H_GET_FOCUS_DELAY is posted for 500 ms later to start the loading animation.
	 */
	private void loadFoundPage() {
		showLoading();
		String url = PrefsUtil.getString(activity, "JKEY_FOUND_URL");
		webView.loadUrl(CzUtils.buildUrl(url, activity));
		webView.setDownloadListener(new FoundDownloadListener(this));
		webView.setWebViewClient(new FoundWebViewClient(this));
		webView.setWebChromeClient(new FoundWebChromeClient(this));
		fragmentHandler.sendEmptyMessageDelayed(H_GET_FOCUS_DELAY, 500);
	}

    /**
     * Also clears currentUrl, so each new load or back navigation starts with no current URL
     * recorded.
     */
    public void showLoading() {
        currentUrl = "";
		webView.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
    }

    public void showError() {
        webView.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Codes for fragmentHandler messages. The names do not match what each one does, so go by the
     * cases in handleMessage.
     */
    private final static int H_WEB_VIEW_PAGE_LOAD = 101;
    private final static int H_LOAD_DELAY = 66;
    private final static int H_GET_FOCUS_DELAY = 400;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
        // Checks progress when this message arrives: below 100 the error panel replaces the
        // loading one, and at 100 nothing changes.
        case H_WEB_VIEW_PAGE_LOAD:
            if (webView != null && webView.getProgress() < 100) {
                showError();
            }
            break;
        case H_GET_FOCUS_DELAY:
            loadingAnimation.start();
            break;
		// Hides only the loading panel; the web view's visibility is left unchanged.
		case H_LOAD_DELAY:
			loadLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Built when the fragment is constructed, before any view exists, and attached to the error
	 * panel in onActivityCreated.
	 */
	private View.OnClickListener errorClickListener = new FoundErrorClickListener(this);

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.debug(TAG, "ondestory");
		status = "invalid";
	}

    /**
     * Clears SSL choices, form data, history, the cache including disk files, and find-in-page
     * matches. On sdkVersion above 11 with an attached activity, it also deletes the two webview
     * databases. Exceptions are printed and ignored. onRefresh calls this too, so after a
     * pull-to-refresh the back key has no history to return to.
     */
    @SuppressWarnings("deprecation")
	public void clearWebCache() {
        try {
            if (webView != null) {
                webView.clearSslPreferences();
                webView.clearFormData();
                webView.clearHistory();
                webView.clearCache(true);

                webView.clearMatches();

                if (DeviceInfo.sdkVersion > 11 && getActivity() != null) {
                    getActivity().deleteDatabase("webview.db");
                    getActivity().deleteDatabase("webviewCache.db");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses reflection on the WebView class imported here, walking its private mWebViewCore and
     * mBrowserFrame field types to the static sConfigCallback, then replacing that object's
     * mWindowManager with wm. It returns early when the static is null, and any exception, such as
     * a missing field, is swallowed, so the call does nothing.
     */
    public void injectWindowManager(WindowManager wm) {
        try {
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Field mBrowserFrameField = mWebViewCoreField.getType().getDeclaredField("mBrowserFrame");
            Field sConfigCallbackField = mBrowserFrameField.getType().getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallback = sConfigCallbackField.get(null);

            if (sConfigCallback == null) {
                return;
            }

            Field mWindowManagerField = sConfigCallbackField.getType().getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(sConfigCallback, wm);
        } catch (Exception e) {
        }
    }

    /**
     * Form-encodes as UTF-8, so "a b/c" becomes "a+b%2Fc"; UTF-8 is always supported, so the
     * RuntimeException branch is not expected to run.
     */
    public String encodeUrl(String uri) {
        try {
            return URLEncoder.encode(uri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** 按返回键时走这个事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With web history, back shows the loading panel, navigates back and consumes the key;
		// otherwise the base class handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			showLoading();
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the cache and history before reloading, then stops the refresh spinner immediately
	 * rather than when the page finishes.
	 */
	@Override
	public void onRefresh() {
        clearWebCache();
        webView.reload();
        swipeContainer.setRefreshing(false);
	}
}
