/*
 * Base fragment that keeps the host activity from onCreate, a toast helper and the title bar's
 * navigation views, which subclasses assign. onStart wires the right navigation layout to
 * onNavRightClick when a subclass has set it. The static dialCall lets outside code trigger a
 * subclass's onDialCall. The hooks declared here do nothing until they are overridden.
 */
package com.zalrara.base.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.v100.DialogHelper;

/** 拨号页的基类: 宿主界面, 提示, 标题栏左右导航 */
public class KcBaseFragment extends Fragment {
	protected Activity mActivity;
	protected ToastUtil toastUtil = new ToastUtil();
	protected LinearLayout navLeftLayout, navRightLayout;
	protected TextView navLeftText, navRightText;
	protected ImageView titleLineLeft, titleLineRight;
	protected RelativeLayout smallTitleLayout;

	protected class ToastUtil {
		public void show(String text, int duration) {
			// Must run after onCreate, because mActivity is null before it.
			Toast.makeText(mActivity, text, duration).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped when no subclass assigned the layout; it runs on every start, so the listener is
		// set again each time.
		if (navRightLayout != null)
			navRightLayout.setOnClickListener(v -> onNavRightClick());
	}

	protected void initTitleView(View view) {
	}

	protected void onNavRightClick() {
	}

	/** 拨打输入的号码 */
	protected void onDialCall() {
	}

	/** 拨号广播没带号码时拨打输入的号码 */
	public static void dialCall(KcBaseFragment fragment) {
		fragment.onDialCall();
	}

	public void handleMessage(Message msg) {
	}

	/**
	 * Requires the subclass to have assigned navLeftText first.
	 */
	protected void setLeftNavText(String text) {
		navLeftText.setText(text);
	}

	protected void setLeftNavDrawable(int res) {
		// Puts the icon left of the text at its own size; the zeros leave the other sides without
		// a drawable.
		navLeftText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	public void setRightNavText(String text) {
		navRightText.setText(text);
	}

	protected void showUpgradeDialog(String title, String info, DialogInterface.OnClickListener right, DialogInterface.OnClickListener left,
			DialogInterface.OnCancelListener exit) {
		// Passes the listeners to DialogHelper in the order right, left, then cancel.
		DialogHelper.getInstance().showDialog(mActivity, title, info, right, left, exit);
	}
}
