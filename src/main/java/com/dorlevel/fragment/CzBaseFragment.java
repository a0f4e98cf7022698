/*
 * Shared base for the tab fragments. onCreate stores the host activity as both activity and
 * context and registers fragmentHandler with RequestManager, so messages arrive on the main
 * looper. They reach the subclass's handleMessage only while the fragment is added. initTitleBar
 * must be called with a root that holds the cz_title views before showLeftImage, showRightImage or
 * title updates; it routes the two image taps to onLeftClick and onRightClick.
 */
package com.dorlevel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.v100.RequestManager;
import com.keepc.R;

/** Base of the tab fragments: host activity, a handler registered for the config flags, and the title bar. */
public class CzBaseFragment extends Fragment {
	protected Activity activity;
	protected Context context;
	/**
	 * Defaults to the concrete subclass name, for example "CzContactsFragment".
	 */
	protected String pageKey = getClass().getSimpleName();
	protected Handler fragmentHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Drops messages that arrive while the fragment is not attached to an activity.
			if (isAdded())
				CzBaseFragment.this.handleMessage(msg);
		}
	};
	protected TextView titleView, titleBarText;
	protected ImageView leftImage, rightImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity;
		RequestManager.getInstance(context).registerHandler(fragmentHandler);
	}

	protected void handleMessage(Message msg) {
	}

	protected void initTitleBar(View root) {
		titleView = titleBarText = (TextView) root.findViewById(R.id.cz_title_text);
		leftImage = (ImageView) root.findViewById(R.id.cz_title_left);
		rightImage = (ImageView) root.findViewById(R.id.cz_title_right);
		leftImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onLeftClick();
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onRightClick();
			}
		});
	}

	protected void showLeftImage(int res) {
		leftImage.setImageResource(res);
		leftImage.setVisibility(View.VISIBLE);
	}

	protected void showRightImage(int res) {
		rightImage.setImageResource(res);
		rightImage.setVisibility(View.VISIBLE);
	}

	protected void onLeftClick() {
	}

	protected void onRightClick() {
	}

	/**
	 * Default is to leave the key unhandled; subclasses may override it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
