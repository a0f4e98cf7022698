/*
 * Bottom bar of four equal-width tabs, each an icon over a label; a tap reports the tab's index, 0
 * to 3, to the OnIndicateListener. The bar also listens for "action_open_call_btn" and
 * "action_close_call_btn" and keeps the state in callOpen. While the host shows tab 0, it asks the
 * host to switch the dial tab's icon and label. The host context must therefore be a
 * CzMainActivity.
 */
package com.dorlevel.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.netPhone.CzMainActivity;
import com.keepc.R;

/** 底部四个标签: 拨号, 通讯录, 发现, 我 */
public class FragmentIndicator extends LinearLayout {
	private static final int[] ICONS = { android.R.drawable.ic_dialog_dialer, android.R.drawable.ic_menu_agenda,
			android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_myplaces };
	private static final int[] TEXTS = { R.string.cz_tab_dial, R.string.cz_tab_contacts, R.string.cz_tab_found,
			R.string.cz_tab_me };
	private final ImageView[] images = new ImageView[4];
	private final TextView[] texts = new TextView[4];
	private final View redDot;
	private OnIndicateListener listener;
	/** 拨号页有可拨号码 (action_open_call_btn / action_close_call_btn) */
	private boolean callOpen;

	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Holds the last tab created, the fourth, so the red dot can be placed on it after the
		// loop.
		FrameLayout tab = null;
		for (int i = 0; i < 4; i++) {
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(VERTICAL);
			item.setGravity(Gravity.CENTER);
			images[i] = new ImageView(context);
			images[i].setImageResource(ICONS[i]);
			texts[i] = new TextView(context);
			texts[i].setText(TEXTS[i]);
			item.addView(images[i]);
			item.addView(texts[i]);
			tab = new FrameLayout(context);
			tab.addView(item);
			tab.setOnClickListener(new TabClick(i));
			// Width 0 with weight 1 splits the bar evenly across the four tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		redDot = new View(context);
		redDot.setBackgroundResource(R.color.red);
		redDot.setVisibility(GONE);
		// A 20-pixel square pinned to the top right corner of the fourth tab; isShowMeRedHot
		// toggles it.
		tab.addView(redDot, new FrameLayout.LayoutParams(20, 20, Gravity.TOP | Gravity.RIGHT));
		// registered here, before the dial tab's first resume sends its state
		IntentFilter filter = new IntentFilter("action_open_call_btn");
		filter.addAction("action_close_call_btn");
		context.registerReceiver(callReceiver, filter);
	}

	class TabClick implements OnClickListener {
		private final int which;

		TabClick(int which) {
			this.which = which;
		}

		public void onClick(View v) {
			// Taps made before a listener is set are ignored.
			if (listener != null)
				listener.onIndicate(v, which);
		}
	}

	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Any action other than the open one, which here can only be the close action, clears
			// callOpen.
			callOpen = "action_open_call_btn".equals(intent.getAction());
			CzMainActivity activity = (CzMainActivity) getContext();
			// On other tabs only callOpen changes, and the state stays readable through
			// isCallOpen.
			if (activity.currentTab == 0) {
				activity.sendTabImageMessage(callOpen);
				activity.sendTabTextMessage(callOpen);
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with the registration in the constructor, so the receiver is released when the
		// view detaches.
		getContext().unregisterReceiver(callReceiver);
		super.onDetachedFromWindow();
	}

	public boolean isCallOpen() {
		return callOpen;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		this.listener = listener;
	}

	/** 选中标签高亮 */
	public void setIndicator(int which) {
		for (int i = 0; i < 4; i++) {
			images[i].setSelected(i == which);
			// Only the selected tab's label is blue; every other label goes gray.
			texts[i].setTextColor(getResources().getColor(i == which ? R.color.blue : R.color.gray));
		}
	}

	/** 拨号标签获得焦点时的图标 */
	public void setTabImageFouse(boolean isopen) {
		images[0].setSelected(true);
		setTabImage(isopen);
	}

	/** 拨号标签图标: 可呼叫时为电话, 否则为拨号盘 */
	public void setTabImage(boolean isopen) {
		images[0].setImageResource(isopen ? android.R.drawable.ic_menu_call : ICONS[0]);
	}

	public void setTabText(boolean isopen) {
		texts[0].setText(isopen ? R.string.cz_tab_call : R.string.cz_tab_dial);
	}

	public void isShowMeRedHot(boolean show) {
		redDot.setVisibility(show ? VISIBLE : GONE);
	}
}
