/*
 * Rotating ad banner. addAdData replaces the list and shows the first ad at once. run advances
 * current cyclically, loads that ad's image, and reposts itself every four seconds while there is
 * more than one ad and the view is attached. A tap opens the ad whose image is shown, and
 * detaching cancels the pending step.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlevel.item.CzAdConfigItem;
import com.gl.v100.AdManager;
import com.gl.v100.Logger;

import java.util.ArrayList;

/** 广告位: 轮流显示广告图片, 点击打开当前广告 */
public class AdWidget extends FrameLayout implements Runnable, View.OnClickListener {
	private static final long INTERVAL = 4000;
	private final ImageView imageView;
	private final ArrayList<CzAdConfigItem> ads = new ArrayList<CzAdConfigItem>();
	private int current;

	public AdWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(this);
	}

	public void addAdData(ArrayList<CzAdConfigItem> list) {
		ads.clear();
		ads.addAll(list);
		// Set to -1 so that the run call below advances to index 0.
		current = -1;
		run();
	}

	/** 多于一张时定时轮换 */
	public void startAutoScroll() {
		// Cancels any pending step first, so a repeated call does not queue a second one.
		removeCallbacks(this);
		if (ads.size() > 1)
			postDelayed(this, INTERVAL);
	}

	public void startAutoScroll(String page) {
		Logger.log("AdWidget", page + " ads: " + ads.size());
		startAutoScroll();
	}

	@Override
	public void run() {
		if (ads.isEmpty())
			return;
		// For example, with three ads current goes 0, 1, 2, 0.
		current = (current + 1) % ads.size();
		AdManager.getInstance().loadImage(imageView, ads.get(current).imageUrl);
		if (getHandler() != null && ads.size() > 1)
			postDelayed(this, INTERVAL);
	}

	@Override
	public void onClick(View v) {
		if (current >= 0 && current < ads.size())
			AdManager.getInstance().openAd(ads.get(current), getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
