/*
 * Shows a swipeable guide of pages in a ScrollLayout, with one indicator dot per page, then leaves
 * for the main screen or the login screen and finishes. onCreate fixes goToMain once from the
 * login state and the force-login flag, and both the three "go" buttons and swiping past the last
 * page use it to choose the destination. The ScrollLayout reports through OnViewChange: true means
 * a page settled, false means the end was passed.
 */
package com.dorlevel.netPhone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.application.CzApplication;
import com.dorlevel.start.CzLoginActivity;
import com.dorlevel.widgets.OnViewChangeListener;
import com.dorlevel.widgets.ScrollLayout;
import com.gl.v100.AppUtil;
import com.gl.v100.UserConfig;
import com.keepc.R;
import com.umeng.analytics.MobclickAgent;

public class SlideActivity extends Activity implements View.OnClickListener,
		OnViewChangeListener {

	private ScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;
	private ImageView[] pageIndicators;
	private int pageCount;
	private int currentPage;
	private Button goToButton11;
	private Button goToButton12;
	private Button goToButton13;
	private Context context;
	// 当前是否需要跳转至主页
	private boolean goToMain = false;
	/**
	 * Counts end-of-guide callbacks when the user is not logged in, so the login screen is
	 * launched at most once.
	 */
	int redirectCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vs_viewpager_image);
		context = this;
		initViews();
		MobclickAgent.onEvent(context, "Sta_StartScreen1");
		goToMain = AppUtil.isLoggedIn(context);
		// A set force-login flag sends even logged-in users to the login screen.
		goToMain &= !UserConfig.getBoolean(context, UserConfig.KEY_FORCE_LOGIN, false);
		CzApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
		scrollLayout.SetOnViewChangeListener(this);
		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];
		// Assumes the dot layout has an ImageView child for every scroll page. A disabled dot
		// marks the current page and enabled dots mark the others.
		for (int i = 0; i < pageCount; i++) {
			pageIndicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setTag(i);
		}
		currentPage = 0;
		pageIndicators[currentPage].setEnabled(false);
		scrollLayout.SetOnViewChangeListener(this);
		goToButton11 = (Button) findViewById(R.id.go_to_btn_11);
		goToButton12 = (Button) findViewById(R.id.go_to_btn_12);
		goToButton13 = (Button) findViewById(R.id.go_to_btn_13);
		goToButton11.setOnClickListener(this);
		goToButton12.setOnClickListener(this);
		goToButton13.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnViewChange(int position, boolean isSlideTo) {
		handlePageChange(position, isSlideTo);
	}

	private void handlePageChange(int position, boolean isSlideLast) {
		if (isSlideLast) {
			// Positions outside 0 to pageCount-1 are ignored.
			if (position < 0 || position > pageCount - 1) {
				return;
			}
			if (currentPage != position) {
				// Page 0's analytics event is sent in onCreate; pages 1 and 2 report here the
				// first time each is settled on.
				if (position == 1)
					MobclickAgent.onEvent(context, "Sta_StartScreen2");
				else if (position == 2)
					MobclickAgent.onEvent(context, "Sta_StartScreen3");
				pageIndicators[currentPage].setEnabled(true);
				pageIndicators[position].setEnabled(false);
				currentPage = position;
			}
		} else {// 滑动到最后回调此方法
			// Logged-in users reach the main screen on every such callback, and the guide finishes
			// either way.
			if (goToMain == true)
				launchActivity(this, CzMainActivity.class);
			else {
				// 当可能出现两次以上调站时,终止调转
				if (redirectCount < 1) {
					launchActivity(this, CzLoginActivity.class);
				}
				redirectCount++;
			}
			finish();
		}
	}

	private void launchActivity(Activity activity,
			Class<? extends Activity> clazz) {
		Intent intent = new Intent(activity, clazz);
		startIntent(activity, intent);
	}

	private void startIntent(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three buttons share one action: go to main when logged in, else to login, then close
		// the guide.
		case R.id.go_to_btn_11:
		case R.id.go_to_btn_12:
		case R.id.go_to_btn_13:
			// 已经登录
			if (goToMain == true)
				launchActivity(this, CzMainActivity.class);
			else
				launchActivity(this, CzLoginActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
}
